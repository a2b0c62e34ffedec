/*
 * Checks the static helpers of PlayerUtils under Robolectric against exact expected values. The
 * helpers cover macro substitution in ad URLs, duration and language formatting, URL encoding, and
 * the dp-to-pixel conversion. They also cover an age check read from a DatePicker, SVG parsing
 * into drawables, the play/pause button icon, and localized error texts with their fallbacks. The
 * expected strings serve as the precise format each helper must keep.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.DatePicker;
import android.widget.ImageButton;
import java.util.Calendar;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tv.brid.domain.Player;
import tv.brid.domain.Video;
import tv.brid.sdk.brid_network.network.location.Location;

@RunWith(RobolectricTestRunner.class)
public class PlayerUtilsTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void replaceMacrosFillsEveryMacroAndTheMapWins() {
    // The title contains '&' and '=' so the expected URL shows them percent-encoded as %26 and %3D
    // instead of splitting the query.
    Video video = new Video("7", "A Clip&x=1", "About it", "605", null, null, null, null, "upload", null);
    Player player = new Player("42", true, false, null, null, null, null, null, null);
    HashMap<String, String> macros = new HashMap<>();
    // The map's player_width of 999 wins over the width argument 640, and custom fills a macro
    // that has no built-in value.
    macros.put("player_width", "999");
    macros.put("custom", "x");
    String url = PlayerUtils.replaceMacros(context,
        "https://ads.test/?v=[video_id]&p=[player_id]&t=[video_title]&d=[video_duration]&m=[vpmute]"
            + "&a=[autoplay]&o=[video_origin]&w=[player_width]&h=[player_height]&b=[app_bundle]"
            + "&n=[app_name]&ts=[timestamp]&lat=[latitude]&lon=[longitude]&s=[app_store_url]&c=[custom]"
            + "&ds=[description]",
        macros, 123L, 640, 360, video, player, new Location(44.8, 20.4));
    // Traced: video_duration stays the raw 605, vpmute and autoplay come from the Player's boolean
    // flags, height is the 360 argument, timestamp the 123 argument, and app_store_url becomes
    // empty.
    assertEquals("https://ads.test/?v=7&p=42&t=A%20Clip%26x%3D1&d=605&m=false&a=true&o=upload&w=999&h=360"
        + "&b=com.jalvetro&n=jalvetro&ts=123&lat=44.8&lon=20.4&s=&c=x&ds=About%20it", url);
  }

  @Test
  public void formatsAndConvertsValues() {
    // Under a minute the text reads in seconds; 605 s is 10 min 5 s and 3725 s is 1 h 2 min 5 s; a
    // non-numeric string gives "0".
    assertEquals("45 sec", PlayerUtils.formatDuration("45"));
    assertEquals("10:05", PlayerUtils.formatDuration("605"));
    assertEquals("1:02:05", PlayerUtils.formatDuration("3725"));
    assertEquals("0", PlayerUtils.formatDuration("soon"));
    assertEquals("de", PlayerUtils.normalizeLanguage("de"));
    // An unsupported language code falls back to English.
    assertEquals("en", PlayerUtils.normalizeLanguage("xx"));
    assertEquals("a/b.jpg", PlayerUtils.thumbnailFromVtt("a/b.vtt"));
    // A space becomes %20 and '*' becomes %2A, while '~' is left literal.
    assertEquals("a%20b%2A~", PlayerUtils.urlEncode("a b*~"));
    // The expected value is dp * densityDpi / 160, rounded, so at 160 dpi 24 dp is 24 px.
    assertEquals(Math.round(24 * context.getResources().getDisplayMetrics().densityDpi / 160f),
        PlayerUtils.dpToPx(24, context));

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    DatePicker picker = new DatePicker(activity);
    Calendar now = Calendar.getInstance();
    // A birth date exactly 18 years back passes the check; the same date one day later does not.
    picker.updateDate(now.get(Calendar.YEAR) - 18, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    assertTrue(PlayerUtils.isAgeAtLeast(picker, 18));
    picker.updateDate(now.get(Calendar.YEAR) - 18, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH) + 1);
    assertFalse(PlayerUtils.isAgeAtLeast(picker, 18));
  }

  @Test
  public void readsResources() {
    // The 24-unit viewBox makes the drawable's intrinsic width equal to 24 dp in pixels.
    Drawable svg = PlayerUtils.svgToDrawable(
        "<svg version=\"1.1\" viewBox=\"0 0 24 24\"><rect width=\"24\" height=\"24\" fill=\"red\"/></svg>", context);
    assertNotNull(svg);
    assertEquals(PlayerUtils.dpToPx(24, context), svg.getIntrinsicWidth());
    // Truncated XML gives null, as does well-formed SVG without the version and viewBox
    // attributes.
    assertNull(PlayerUtils.svgToDrawable("<svg version=\"1.1\"><rect", context));
    assertNull(PlayerUtils.svgToDrawable("<svg><rect/></svg>", context));

    int[] shown = new int[1];
    // Overrides setImageResource to record which resource id the helper passes.
    ImageButton button = new ImageButton(context) {
      @Override public void setImageResource(int resId) {
        shown[0] = resId;
        super.setImageResource(resId);
      }
    };
    PlayerUtils.setPlayPauseButton(true, context, button);
    assertEquals(DrawableIds.drawablePause, shown[0]);
    assertNotNull(button.getDrawable());
    // Switching to the playing state also starts an animation on the button.
    assertNotNull(button.getAnimation());
    PlayerUtils.setPlayPauseButton(false, context, button);
    assertEquals(DrawableIds.drawablePlay, shown[0]);

    // A known key in English gives its text, and an unknown key falls back to the network error
    // string. An unsupported language returns the key unchanged.
    assertEquals("Confirm", PlayerUtils.getLocalizedError(context, "confirm", "en"));
    assertEquals(context.getString(com.jalvetro.R.string.network_error_en),
        PlayerUtils.getLocalizedError(context, "no_such_text", "en"));
    assertEquals("confirm", PlayerUtils.getLocalizedError(context, "confirm", "xx"));
  }
}
