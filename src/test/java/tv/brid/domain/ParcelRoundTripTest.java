/*
 * Checks that the domain types read the API's key names through Gson, such as prebid_variable for
 * getPrebidVariable and kadfloor for getKadFloor. It also checks that the types come back equal
 * after a Parcel round trip. PARTNER is one partner whose backfill schedule nests a full prebid
 * configuration, so a single parse reaches the deepest getters. roundTrip writes a value, rewinds,
 * reads the value back through the type's CREATOR and asserts that the read used exactly the bytes
 * written.
 */
package tv.brid.domain;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.brid.sdk.brid_network.domain.Branding;
import tv.brid.sdk.brid_network.domain.PrebidData;

@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {

  /** A partner whose backfill schedule holds every domain type, in the API's key names. */
  private static final String PARTNER = "{\"id\":\"7\",\"brand\":true,\"paid\":false,\"domain_short\":\"demo\","
      + "\"program\":{\"mobile\":[{\"id\":11,\"name\":\"house\",\"url\":\"u11\",\"cpm\":3}]},"
      + "\"AdSchedule\":{\"data\":{\"midroll\":{\"cuepoints\":\"50\",\"adTimeType\":\"%\"}},"
      + "\"preroll\":[{\"mobile\":{\"adSources\":[{\"ad\":{\"id\":11,\"url\":\"u11\"}},{\"id\":4,\"prebid\":"
      + "{\"id\":5,\"prebid_variable\":\"pbjs\",\"js_file\":\"pb.js\",\"sellers_file\":\"s.json\",\"use_dfp\":true,"
      + "\"mediation_layer\":2,\"global_config\":{\"cache\":{\"url\":\"c\"},\"priceGranularity\":\"dense\","
      + "\"prebid_timeout\":900,\"userSync\":{\"auctionDelay\":1,\"syncDelay\":2,\"syncEnabled\":true,"
      + "\"syncsPerBidder\":3,\"filterSettings\":{\"iframe\":{\"bidders\":\"*\",\"filter\":\"include\"}},"
      + "\"userIds\":[{\"name\":\"id5\",\"storage\":{\"expires\":30,\"name\":\"id5id\",\"type\":\"html5\"}}]},"
      + "\"consentManagement\":{\"gdpr\":{\"cmpApi\":\"iab\",\"timeout\":\"800\",\"allowAuctionWithoutConsent\":true}}},"
      + "\"mobile\":{\"iu\":\"/1/v\",\"bids\":[{\"bidder\":\"b\",\"params\":{\"unit\":\"u\",\"kadfloor\":\"0.5\","
      + "\"accountId\":4,\"video\":{\"language\":\"en\"}}}],\"media_types\":{\"context\":\"instream\","
      + "\"playerSize\":[640,480],\"mimes\":[\"video/mp4\"],\"protocols\":[2,3],\"api\":[2],\"minduration\":1,"
      + "\"maxduration\":30,\"linearity\":1,\"w\":640,\"h\":480,\"startdelay\":0,\"placement\":1,\"skip\":1,"
      + "\"playbackmethod\":[2]}}}}]}}],\"midroll\":[]},\"jsonObject\":\"{}\"}";

  private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
    Parcel parcel = Parcel.obtain();
    // Flag 0 writes the value with no special write flags.
    value.writeToParcel(parcel, 0);
    // Without rewinding, reading would start at the end of the written data.
    parcel.setDataPosition(0);
    T back = creator.createFromParcel(parcel);
    // Matching size and position catches a reader that reads more or fewer fields than the writer
    // wrote, which equals alone could miss.
    assertEquals("everything written is read", parcel.dataSize(), parcel.dataPosition());
    parcel.recycle();
    return back;
  }

  @Test
  public void readsTheApiKeysAndComesBackEqualThroughAParcel() {
    Partner partner = new Gson().fromJson(PARTNER, Partner.class);
    // The second ad source (index 1) carries the prebid block; the first holds a plain ad.
    PrebidData prebid = partner.getAdScheduleBackfill().getPrerolls().get(0).getMobile().getAdSources().get(1).getPrebid();
    assertEquals("pbjs", prebid.getPrebidVariable());
    assertEquals(900, prebid.getGlobalConfig().getPrebidTimeout());
    // kadfloor is kept as the string "0.5", not parsed as a number.
    assertEquals("0.5", prebid.getMobile().getBids().get(0).getParams().getKadFloor());
    assertEquals(List.of(2), prebid.getMobile().getMediaTypes().getPlaybackMethod());
    // midroll under AdSchedule.data is read through getMidrollData, and its "%" time type is kept
    // as given.
    assertEquals("%", partner.getAdScheduleBackfill().getData().getMidrollData().getAdTimeType());
    // The program.mobile list is what getAds returns, so its first entry is named house.
    assertEquals("house", partner.getAds().get(0).getName());

    assertEquals(partner, roundTrip(partner, Partner.CREATOR));
    // The null last field checks that nulls survive the parcel too.
    Playlist playlist = new Playlist(5, 2, "Featured", null);
    assertEquals(playlist, roundTrip(playlist, Playlist.CREATOR));
    Track track = new Track("captions", "en.vtt");
    assertEquals(track, roundTrip(track, Track.CREATOR));
    Branding branding = new Branding("logo.png", "https://brand", 2, "Brand");
    assertEquals(branding, roundTrip(branding, Branding.CREATOR));
  }
}
