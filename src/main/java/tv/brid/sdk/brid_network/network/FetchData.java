package tv.brid.sdk.brid_network.network;

import tv.brid.sdk.brid_network.network.location.GeoLocation;

/**
 * Receives what a fetch brings back.
 */
public interface FetchData {
    void onLocation(GeoLocation geoLocation);
}
