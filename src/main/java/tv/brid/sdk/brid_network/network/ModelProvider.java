/*
 * Supplies an ApiService; NetworkModuleContainer uses the player id to choose the base URL.
 */
package tv.brid.sdk.brid_network.network;

public interface ModelProvider {
    ApiService getModel(Integer playerId);
}
