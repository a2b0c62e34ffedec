package brid;

import java.nio.file.Path;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.content.ContentServer;
import tv.brid.domain.Api;
import tv.brid.sdk.brid_network.network.ApiService;
import tv.brid.sdk.brid_network.network.NetworkModuleProxy;

/**
 * The network layer's caller: starts the content API replacement on loopback, then fetches a
 * player's config, a playlist page and one video through NetworkModuleProxy and prints them.
 * Run: mvn -B test -Dtest=NetworkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkExample {

  @Test
  public void fetchConfigPlaylistPageAndVideo() throws Exception {
    ContentServer server = new ContentServer(0, Path.of("stubs/main/stubs/content/data"));
    server.useForApi();
    try {
      ApiService api = new NetworkModuleProxy().getModel(null);
      Api config = api.getConfig(1).execute().body();
      System.out.println("Player 1: " + config.getPlayer());
      System.out.println("Partner: " + config.getPartner());
      System.out.println("Ad schedule: " + config.getAdSchedule());
      Api page = api.getPlaylistPage(1, 10, 1, 2).execute().body();
      System.out.println("Playlist page: " + page.getPlaylist());
      page.getVideos().forEach(video -> System.out.println("  " + video.getName() + " (" + video.getDuration() + " s)"));
      Api video = api.getVideo(1, 102).execute().body();
      System.out.println("Video 102: " + video.getVideos().get(0));
      System.out.println("  plays " + video.getVideos().get(0).getDefaultVideoUrl());
    } finally {
      server.stop();
    }
  }
}
