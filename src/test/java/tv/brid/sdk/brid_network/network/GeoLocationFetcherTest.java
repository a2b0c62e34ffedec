/*
 * Checks that GeoLocationFetcher passes a location to its callback only when the request succeeds.
 * First the stub server answers, then an unknown path gives a 404, and last a stopped server makes
 * the call fail. The target URL is read from a system property set before each call, and results
 * land in a queue that the test polls with a timeout.
 */
package tv.brid.sdk.brid_network.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.file.Path;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.content.ContentServer;
import tv.brid.sdk.brid_network.network.location.GeoLocation;

@RunWith(RobolectricTestRunner.class)
public class GeoLocationFetcherTest {
  private final LinkedBlockingQueue<GeoLocation> located = new LinkedBlockingQueue<>();

  @Test
  public void handsOnlyASuccessfulLocationToItsFetchData() throws Exception {
    ContentServer server = new ContentServer(0, Path.of("stubs/main/stubs/content/data"));
    try {
      System.setProperty("brid.geolocation.url", server.url() + "geo?app=1");
      new GeoLocationFetcher(located::add).call();
      GeoLocation location = located.poll(10, TimeUnit.SECONDS);
      assertEquals(Double.valueOf(44.8125), location.getLocation().getLatitude());
      assertEquals(Double.valueOf(20.4612), location.getLocation().getLongitude());

      System.setProperty("brid.geolocation.url", server.url() + "nowhere");
      new GeoLocationFetcher(located::add).call();
      // One second of silence counts as nothing handed on.
      assertNull("a 404 hands nothing on", located.poll(1, TimeUnit.SECONDS));
    } finally {
      server.stop();
    }
    // The server is stopped, so the same URL now fails to connect.
    new GeoLocationFetcher(located::add).call();
    assertNull("a failed call hands nothing on", located.poll(1, TimeUnit.SECONDS));
  }
}
