/*
 * Drives a PlayerController built in an Activity against a local MediaServer and checks the live
 * indicator in its controls. A /live/ stream shows a "Live" frame with an active dot in place of
 * the position text; seeking away turns it into a grey "Back to Live" with an idle dot, and
 * tapping it returns to position 0. A non-live file, or reset(), brings the time texts back and
 * hides the frame. In TV mode a separate TV frame carries the same texts.
 */
package app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLooper.idleUntil;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import app.player2.PlayerBuilder;
import app.player2.PlayerController;
import app.theme.DrawableIds;
import app.theme.ViewIds;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.media.MediaServer;
import stubs.media.Tone;
import tv.brid.domain.Source;
import tv.brid.domain.Video;
import ui.AdContainerIds;

/** The live indicators as the player shows them for a live stream (MediaServer's /live/). */
@RunWith(RobolectricTestRunner.class)
public class LiveIndicatorTest {
  private MediaServer server;
  private Activity activity;
  private PlayerController player;

  @Before
  public void setUp() throws Exception {
    Path media = Files.createTempDirectory("live");
    // A two-second tone is the non-live video, used to switch the controls from the live layout
    // back to time texts.
    Tone.write(media.resolve("vod.wav"), 2);
    server = MediaServer.start(media);
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    player = (PlayerController) new PlayerBuilder(activity, new FrameLayout(activity)).build();
  }

  @After
  public void tearDown() {
    player.release();
    server.close();
  }

  private void play(String path) throws InterruptedException {
    player.playVideo(new Video("v", "V", null, null, null, null, null,
        new Source(server.url(path), null, null, null, null, null), null, null), 0, null);
    // Every play waits for readiness, so the visibility checks see the state after the media has
    // loaded.
    idleUntil(player::isReady);
  }

  private View view(int id) {
    return player.getControlsView(true).findViewById(id);
  }

  private String liveText(int frame) {
    return ((TextView) view(frame).findViewById(ViewIds.liveText)).getText().toString();
  }

  @Test
  public void phoneShowsLiveBackToLiveAndTheTimeBar() throws Exception {
    play("/live/a");
    assertTrue(player.isLive());
    View frame = view(ViewIds.liveStreamFrame);
    View position = view(androidx.media3.ui.R.id.exo_position);
    assertEquals(View.VISIBLE, frame.getVisibility());
    // On a live stream the elapsed-position text is hidden while the time bar stays visible.
    assertEquals(View.GONE, position.getVisibility());
    assertEquals(View.VISIBLE, view(AdContainerIds.timeBar).getVisibility());
    assertEquals("Live", liveText(ViewIds.liveStreamFrame));
    assertEquals(DrawableIds.liveDotActive,
        shadowOf(frame.findViewById(ViewIds.liveDot).getBackground()).getCreatedFromResId());

    // Away from where it went live: Back to Live, grey, its dot pulsing.
    player.seekTo(1500);
    assertEquals("Back to Live", liveText(ViewIds.liveStreamFrame));
    TextView text = frame.findViewById(ViewIds.liveText);
    // 0xFF777777 is an opaque grey in ARGB, the colour the test expects for the Back to Live text.
    assertEquals(0xFF777777, text.getCurrentTextColor());
    assertEquals(DrawableIds.liveDotIdle,
        shadowOf(frame.findViewById(ViewIds.liveDot).getBackground()).getCreatedFromResId());

    // A tap goes back to live, with the spinner; no pulse of an earlier Back to Live runs on.
    player.seekTo(1800);
    // The tap follows a second seek, so an idle-dot pulse scheduled by an earlier Back to Live
    // could still be pending; the 100 ms of looper time below lets any such leftover run before
    // the dot is checked.
    frame.performClick();
    assertEquals("Live", liveText(ViewIds.liveStreamFrame));
    assertEquals(0, player.getCurrentPosition());
    // The buffering spinner is already visible right after the tap, before the looper is idled.
    assertEquals(View.VISIBLE, player.getPlayerView().findViewById(androidx.media3.ui.R.id.exo_buffering).getVisibility());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals(DrawableIds.liveDotActive,
        shadowOf(frame.findViewById(ViewIds.liveDot).getBackground()).getCreatedFromResId());

    // A video that is not live: the time texts and no live frame; so after reset().
    play("/vod.wav");
    // Switching to a non-live file hides the live frame and shows the position text again.
    assertEquals(View.GONE, frame.getVisibility());
    assertEquals(View.VISIBLE, position.getVisibility());
    // The live stream is played again so that reset(), not a file switch, is what has to restore
    // the non-live layout.
    play("/live/a");
    assertEquals(View.GONE, position.getVisibility());
    player.reset();
    assertEquals(View.GONE, frame.getVisibility());
    assertEquals(View.VISIBLE, position.getVisibility());
  }

  @Test
  public void tvShowsItsLiveLayout() throws Exception {
    UiModeManager uiMode = (UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE);
    // Robolectric's UiModeManager shadow reports a television, which leads the player to show its
    // TV live layout instead of the phone frame.
    shadowOf(uiMode).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
    play("/live/b");
    assertEquals(View.VISIBLE, view(ViewIds.liveTvLayout).getVisibility());
    assertEquals("Live", liveText(ViewIds.liveStreamFrameTv));
    assertEquals(View.GONE, view(ViewIds.liveStreamFrame).getVisibility());
    player.seekTo(1500);
    player.seekTo(1800);
    assertEquals("Back to Live", liveText(ViewIds.liveStreamFrameTv));
    // Seeking back to 0 counts as live again; after 100 ms of looper time the TV frame's dot is
    // the active one.
    player.seekTo(0);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals(DrawableIds.liveDotActive, shadowOf(view(ViewIds.liveStreamFrameTv)
        .findViewById(ViewIds.liveDot).getBackground()).getCreatedFromResId());
  }
}
