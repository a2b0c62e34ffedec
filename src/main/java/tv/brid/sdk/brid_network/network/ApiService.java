/*
 * Retrofit interface for the player's JSON endpoints: config, playlists, single videos, latest,
 * channel and tag listings, a tracking ping and a geolocation lookup. Relative paths resolve
 * against the base URL that NetworkModuleContainer picks from whether the player id is null.
 * Methods taking @Url use the string as given.
 */
package tv.brid.sdk.brid_network.network;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Url;

import tv.brid.domain.Api;
import tv.brid.sdk.brid_network.network.location.GeoLocation;

import retrofit2.Call;

public interface ApiService {
    @GET("config/{playerId}.json")
    Call<Api> getConfig(@Path("playerId") int playerId);

    @GET("playlist/{playerId}/{playlistId}.json")
    Call<Api> getPlaylist(@Path("playerId") int playerId, @Path("playlistId") int playlistId);

    @GET("latest/{playerId}/0/{page}/{item}/0.json")
    Call<Api> getLatestVideos(@Path("playerId") int playerId, @Path("page") int page, @Path("item") int item);

    /**
     * Page and item are boxed here, but Retrofit rejects a null path value with
     * IllegalArgumentException, so callers must pass both.
     */
    @GET("playlist/{playerId}/{playlistId}/{page}/{item}/0.json")
    Call<Api> getPlaylistPage(
            @Path("playerId") int playerId,
            @Path("playlistId") int playlistId,
            @Path("page") Integer page,
            @Path("item") Integer item
    );

    @GET("video/{playerId}/{videoId}.json")
    Call<Api> getVideo(@Path("playerId") int playerId, @Path("videoId") int videoId);

    @GET("channel/{playerId}/{channelId}/{page}/{item}/0.json")
    Call<Api> getChannelVideos(@Path("playerId") int playerId, @Path("channelId") int channelId, @Path("page") int page, @Path("item") int item);

    /**
     * The response body is discarded; VoidCallback is the matching callback that ignores the
     * outcome.
     */
    @GET
    Call<Void> trackUrl(@Url String trackingUrl);

    @GET("tag/{playerId}/{tagType}/{page}/{item}/0.json")
    Call<Api> getTagVideos(
            @Path("playerId") int playerId,
            @Path("tagType") String tagType,
            @Path("page") int page,
            @Path("item") int item
    );

    @GET
    Call<GeoLocation> getGeoLocation(@Url String url);
}
