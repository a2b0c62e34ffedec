/*
 * Runs the API interface against a local content server that serves stub files, checking that each
 * endpoint's JSON arrives as domain objects. startServer starts the server on a free port and
 * points the API at it with useForApi. stopServer shuts the server down and clears the services
 * and stats URL properties, so no later test inherits them.
 */
package tv.brid.sdk.brid_network.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import adtag.AdTagResult;
import java.nio.file.Path;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubs.content.ContentServer;
import tv.brid.domain.Api;
import tv.brid.domain.Video;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
  private ContentServer server;

  @Before
  public void startServer() throws Exception {
    // Port 0 lets the system choose a free port.
    server = new ContentServer(0, Path.of("stubs/main/stubs/content/data"));
    server.useForApi();
  }

  @After
  public void stopServer() {
    server.stop();
    System.clearProperty("brid.services.url");
    System.clearProperty("brid.stats.url");
  }

  @Test
  public void callsReachTheContentApiAndComeBackAsApiObjects() throws Exception {
    // The model built with null answers the content calls; the one built with 1 below is used for
    // tracking.
    ApiService api = new NetworkModuleProxy().getModel(null);

    Api config = api.getConfig(1).execute().body();
    assertEquals(Boolean.TRUE, config.getPlayer().getCogwheel());
    assertEquals("50", config.getAdSchedule().getData().getMidrollData().getCuepoints());
    // ad tags go through AdDeserializer, which keeps id and url only
    assertNull(config.getPartner().getAdScheduleBackfill().getPrerolls().get(0).getMobile().getAdSources().get(0).getAd().getName());
    assertEquals(Integer.valueOf(11), config.getPartner().getAds().get(0).getId());

    Api page = api.getPlaylistPage(1, 10, 2, 2).execute().body();
    assertEquals(Integer.valueOf(5), page.getPlaylist().getItems());
    assertEquals("Featured", page.getPlaylist().getName());

    Video video = api.getVideo(1, 101).execute().body().getVideos().get(0);
    assertEquals("https://media.player-vendor.example/101/hd.mp4", video.getDefaultVideoUrl());
    assertEquals("https://media.player-vendor.example/101/ld.jpg", video.getSnapshots().getLd());

    // The playlist, latest, channel and tag lists come back as API objects with their videos.
    for (Call<Api> list : List.of(api.getPlaylist(1, 10), api.getLatestVideos(1, 1, 2),
        api.getChannelVideos(1, 5, 1, 10), api.getTagVideos(1, "city", 2, 1))) {
      assertFalse(list.execute().body().getVideos().isEmpty());
    }

    // The relative event path is resolved under the stats base, so the server records it with
    // /stats/ in front.
    new NetworkModuleProxy().getModel(1).trackUrl("event?e=play&v=101").execute();
    assertEquals(List.of("/stats/event?e=play&v=101"), server.trackingHits());

    // The builder requires a base URL, but it is not used, because fetchAdTags receives the
    // server's full URL.
    AdTagApi adTags = new Retrofit.Builder().baseUrl("https://unused.example/")
        .addConverterFactory(GsonConverterFactory.create()).build().create(AdTagApi.class);
    AdTagResult result = adTags.fetchAdTags(server.url() + "adtag/1.json").execute().body();
    assertEquals(Integer.valueOf(4), result.getAdTags().get(0).getCpm());
  }
}
