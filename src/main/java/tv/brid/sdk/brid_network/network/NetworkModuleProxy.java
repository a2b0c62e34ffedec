/*
 * Delegates getModel to the one NetworkModuleContainer created with the proxy, so every service it
 * returns uses that container's Gson and client builder.
 */
package tv.brid.sdk.brid_network.network;

import androidx.annotation.Keep;

@Keep
public final class NetworkModuleProxy implements ModelProvider {
    private final NetworkModuleContainer networkModuleContainer;

    public NetworkModuleProxy() {
        this.networkModuleContainer = new NetworkModuleContainer();
    }

    @Override
    public ApiService getModel(Integer playerId) {
        return networkModuleContainer.getModel(playerId);
    }
}
