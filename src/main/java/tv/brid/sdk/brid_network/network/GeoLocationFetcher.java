/*
 * Requests the device's geolocation on each call() and passes the parsed GeoLocation to the
 * FetchData receiver given at construction. Each instance owns its own NetworkModuleContainer.
 * call() asks it for a service with a null player id, then queries the URL read from the
 * brid.geolocation.url system property, so the container's base path is not used for this request.
 * The request runs asynchronously through Retrofit's enqueue.
 */
package tv.brid.sdk.brid_network.network;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.brid.sdk.brid_network.network.location.GeoLocation;

public final class GeoLocationFetcher implements Action {
    private final FetchData fetchData;
    private NetworkModuleContainer moduleContainer;

    public NetworkModuleContainer getModuleContainer() {
        return moduleContainer;
    }

    @Override
    public void call() {
        final FetchData locationReceiver = this.getFetchData();
        this.getModuleContainer().getModel(null).getGeoLocation(System.getProperty("brid.geolocation.url", "https://api.clarifyip.com/?key=YOUR_API_KEYapp=1")).enqueue(new Callback<GeoLocation>() {
            @Override
            public void onFailure(Call<GeoLocation> call, Throwable t) {
                // Failures are dropped: the receiver is not told and simply never gets onLocation.
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
            }

            @Override
            public void onResponse(Call<GeoLocation> call, Response<GeoLocation> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                // Non-2xx responses are ignored the same way as failures.
                if (response.isSuccessful()) {
                    if (locationReceiver != null) {
                        GeoLocation body = response.body();
                        // A successful response with an empty body throws here instead of reaching
                        // the receiver.
                        Intrinsics.checkNotNull(body);
                        locationReceiver.onLocation(body);
                    }
                }
            }
        });
    }

    public GeoLocationFetcher(FetchData fetchData) {
        this.fetchData = fetchData;
        this.moduleContainer = new NetworkModuleContainer();
    }

    public FetchData getFetchData() {
        return this.fetchData;
    }
}
