/*
 * Retrofit callback for requests with no body, such as tracking pings. It checks that its
 * arguments are non-null and otherwise ignores both success and failure.
 */
package tv.brid.sdk.brid_network.network;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VoidCallback implements Callback<Void> {

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // The result is discarded, so a non-2xx status has no effect.
        response.isSuccessful();
    }
}
