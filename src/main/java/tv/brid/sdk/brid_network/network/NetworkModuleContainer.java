/*
 * Builds Retrofit ApiService instances that parse JSON with a Gson carrying custom adapters for
 * Snapshots, AdTagVO, Source and AdSchedule. getModel runs the model function, which asks
 * retrofitBuilder for a Retrofit bound to one of two base URLs and creates the ApiService from it.
 * No service is cached: every getModel call builds a fresh Retrofit and a fresh OkHttpClient from
 * the shared builder.
 */
package tv.brid.sdk.brid_network.network;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import tv.brid.domain.Snapshots;
import tv.brid.domain.Source;
import tv.brid.sdk.brid_network.domain.AdSchedule;
import tv.brid.sdk.brid_network.domain.AdTagVO;

@Keep
public final class NetworkModuleContainer implements ModelProvider {
    /**
     * Shared by every Retrofit this container builds, so an adapter registered here applies to all
     * responses.
     */
    private final Gson customGson = new GsonBuilder()
            .registerTypeAdapter(Snapshots.class, new SnapshotDeserializer())
            .registerTypeAdapter(AdTagVO.class, new AdDeserializer())
            .registerTypeAdapter(Source.class, new SourceDeserializer())
            .registerTypeAdapter(AdSchedule.class, new AdScheduleDeserializer())
            .create();
    /**
     * Each build() call on this builder yields a new client made from the builder's current
     * settings.
     */
    private final OkHttpClient.Builder okHttp = new OkHttpClient.Builder();

    private final Function1<Integer, Retrofit> retrofitBuilder = new Function1<Integer, Retrofit>() {
        @Override
        public Retrofit invoke(Integer playerId) {
            Retrofit retrofit = new Retrofit.Builder()
                    // The system properties point the two bases elsewhere, e.g. at a local server
                    .baseUrl(playerId == null?
                            System.getProperty("brid.services.url", "https://services.player-vendor.example/services/get/"):
                            System.getProperty("brid.stats.url", "https://stats-dev.player-vendor.example/")
                    )
                    .addConverterFactory(GsonConverterFactory.create(customGson))
                    .client(okHttp.build())
                    .build();

            // Throws NullPointerException with the given message if the builder returned null.
            Intrinsics.checkNotNullExpressionValue(retrofit, "Builder()\n            .b…d())\n            .build()");
            return retrofit;
        }
    };

    private final Function1<Integer, ApiService> model = new Function1<Integer, ApiService>() {
        @Override
        public ApiService invoke(Integer playerId) {
            ApiService apiService = retrofitBuilder.invoke(playerId).create(ApiService.class);
            Intrinsics.checkNotNullExpressionValue(apiService, "retrofitBuilder.invoke(i…create(Model::class.java)");
            return apiService;
        }
    };

    @Override
    public ApiService getModel(Integer playerId) {
        return model.invoke(playerId);
    }
}
