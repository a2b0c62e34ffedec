/*
 * Single no-argument callback; GeoLocationFetcher implements it to start its request.
 */
package tv.brid.sdk.brid_network.network;

public interface Action {
    void call();
}
