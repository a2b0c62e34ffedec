/*
 * Tests the views that PlayerBuilder builds inside a Robolectric activity: controls, spinner,
 * fullscreen, share screen, logo overlay, poster, age gate, touch handling and picture in picture.
 * Before each test, build creates a fresh activity, container and controller, and it records every
 * event the player reports in events. The main looper is idled after actions that post work,
 * because the views update through posted messages and animations. Each test finds the views it
 * checks by id in the container or the player view.
 */
package player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.media3.ui.R;
import app.player2.AgeVerificationView;
import app.player2.PlayerBuilder;
import app.player2.PlayerController;
import app.player2.PosterView;
import app.theme.ViewIds;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import tv.brid.domain.Player;
import tv.brid.domain.Video;
import tv.brid.sdk.player.BridStyledPlayerView;
import ui.AdContainerIds;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h400dp-port")
public class PlayerViewsTest {

  private Activity activity;
  private FrameLayout container;
  private PlayerController player;
  /**
   * Filled by the listener set up in build; the fullscreen test expects exactly pinit, fsreq,
   * fsendreq.
   */
  private final List<String> events = new ArrayList<>();

  @Before
  public void build() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    container = new FrameLayout(activity);
    // Gives the player's container a fixed 640 by 360 px size inside the 640dp by 400dp portrait
    // screen from the config.
    activity.setContentView(container, new ViewGroup.LayoutParams(640, 360));
    // The cast relies on build returning a PlayerController; controls are enabled so the control
    // views exist.
    player = (PlayerController) new PlayerBuilder(activity, container).setControlsEnabled(true).build();
    player.addPlayerListener((event, id) -> events.add(event));
    // Runs the posted setup work; by then the player has reported pinit, which the fullscreen test
    // expects first.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void controlsSpinnerFullscreenAndShareScreen() {
    // The true form is expected to hold the time views, while the false form is the FrameLayout
    // root that takes the back key and hosts the overlay.
    View controls = player.getControlsView(true);
    assertTrue(controls.findViewById(AdContainerIds.timeViewGroup) != null && controls.findViewById(AdContainerIds.timeBar) != null);
    player.showControls();
    // One second covers the controller's show animation, so visibility is checked after it ends.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertTrue(player.getPlayerView().isControllerFullyVisible());
    player.hideControls();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertFalse(player.getPlayerView().isControllerFullyVisible());
    player.showSpinner();
    assertEquals(View.VISIBLE, player.getPlayerView().findViewById(R.id.exo_buffering).getVisibility());

    // Clicking the button also checks its wiring; entering and leaving fullscreen sets and clears
    // FLAG_FULLSCREEN on the window.
    container.findViewById(ViewIds.fullscreenButton).performClick();
    assertTrue(player.isFullscreen());
    assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    player.exitFullscreen();
    assertFalse((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    // pinit comes from setup, fsreq from the click and fsendreq from exitFullscreen, with nothing
    // in between.
    assertEquals(List.of("pinit", "fsreq", "fsendreq"), events);

    View share = container.findViewById(ViewIds.shareScreen);
    container.findViewById(ViewIds.shareButton).performClick();
    assertEquals(View.VISIBLE, share.getVisibility());
    View root = player.getControlsView(false);
    // Back is consumed (returns true) while the share screen is open, and it closes the screen.
    assertTrue(root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertEquals(View.GONE, share.getVisibility());
  }

  @Test
  public void overlayShowsTheLogoWithItsLinkAndTheButtonsThePlayerAllows() {
    PlayerOverlay overlay = new PlayerOverlay(activity, (FrameLayout) player.getControlsView(false), player.getControlsView(true));
    // Position 3 puts the logo at the bottom right, as the gravity check shows; the link becomes
    // the data of the activity opened on click.
    overlay.showLogo(3, null, "https://example.org/");
    View logo = container.findViewById(ViewIds.logo);
    assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ((FrameLayout.LayoutParams) logo.getLayoutParams()).gravity);
    logo.performClick();
    Intent opened = shadowOf(activity).getNextStartedActivity();
    assertEquals("https://example.org/", opened.getDataString());

    // With this set of Player flags, exactly two controls count as enabled.
    assertEquals(2, player.getPlayerView().countEnabledControls(new Player(null, null, null, null, false, true, null, false, true)));
  }

  @Test
  public void posterReportsTheBoundVideo() {
    PosterView poster = new PosterView(activity, null);
    Video video = new Video("7", "Seven", null, null, null, null, null, null, null, null);
    List<Video> clicked = new ArrayList<>();
    poster.setBridPosterListener(clicked::add);
    poster.setShowPlayButton(true);
    poster.bindVideo(null, video);
    poster.loadPoster(0, 100);
    poster.getPlayButton().performClick();
    assertEquals("Seven", ((TextView) poster.findViewById(ViewIds.posterTitle)).getText().toString());
    assertEquals(List.of(video), clicked);
    poster.setShowPlayButton(false);
    // Binding again after turning the play button off hides it, so the button's visibility is
    // applied at bind time.
    poster.bindVideo(null, video);
    assertEquals(View.GONE, poster.getPlayButton().getVisibility());
  }

  @Test
  public void ageGateNeedsSeventeenForRatingTwoAndEighteenForThree() {
    // Born 17 years and a day ago: rating 3 needs 18, so the gate stays shown with the refusal
    // message.
    AgeVerificationView strict = gate(3, 17);
    strict.findViewById(ViewIds.confirmButton).performClick();
    assertEquals(View.VISIBLE, strict.getVisibility());
    assertEquals("You are not old enough to watch this video.",
        ((TextView) strict.findViewById(ViewIds.ageMessage)).getText().toString());

    // The same age passes rating 2, which hides the gate and sets the player to play when ready.
    AgeVerificationView gate = gate(2, 17);
    gate.findViewById(ViewIds.confirmButton).performClick();
    assertEquals(View.GONE, gate.getVisibility());
    assertTrue(player.getPlayerView().getPlayer().getPlayWhenReady());
  }

  /**
   * Sets the picker to age years and one day before today, so the age is exactly age with the
   * birthday just past.
   */
  private AgeVerificationView gate(int rating, int age) {
    AgeVerificationView gate = new AgeVerificationView(activity, rating, player);
    Calendar born = Calendar.getInstance();
    born.add(Calendar.YEAR, -age);
    born.add(Calendar.DAY_OF_MONTH, -1);
    ((DatePicker) gate.findViewById(ViewIds.datePicker)).updateDate(
        born.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DAY_OF_MONTH));
    return gate;
  }

  @Test
  public void playerViewSendsDoubleTapsAndTouchesAndFallsBackFromPictureInPicture() {
    BridStyledPlayerView view = player.getPlayerView();
    List<Float> doubleTaps = new ArrayList<>();
    int[] touches = {0};
    // The controller gets the x of a double tap; the touch listener counts every tap.
    view.setController((x, y) -> doubleTaps.add(x));
    view.setTouchListener(() -> touches[0]++);
    long t = SystemClock.uptimeMillis();
    // Two taps at (40, 50), 100 ms apart, each 20 ms long: this yields one double tap at x 40 and
    // two touches.
    for (long at : new long[] {t, t + 100}) {
      view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 40, 50, 0));
      view.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, 40, 50, 0));
    }
    assertEquals(List.of(40f), doubleTaps);
    assertEquals(2, touches[0]);

    View seekText = view.findViewById(ViewIds.seekText);
    View adContainer = view.findViewById(AdContainerIds.adContainer);
    // With the ad container 100 px wide, the seek ratio is expected to be the remaining width
    // divided by the seek text width, in integer division.
    adContainer.getLayoutParams().width = 100;
    player.showControls();
    view.requestLayout();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals((view.getWidth() - 100) / seekText.getWidth(), view.calculateSeekRatio());

    // A zero height leaves no valid aspect ratio, so picture in picture is refused with the toast.
    container.getLayoutParams().height = 0;
    container.requestLayout();
    shadowOf(Looper.getMainLooper()).idle();
    view.enterPictureInPicture();
    assertEquals("Player aspect ratio is not valid or video not loaded", ShadowToast.getTextOfLatestToast());

    // A player built with a theme around the activity finds the activity for picture in picture.
    ContextThemeWrapper themed = new ContextThemeWrapper(activity, android.R.style.Theme_Material);
    FrameLayout frame = new FrameLayout(themed);
    // The frame replaces the first container as content, so this themed player is the one laid
    // out.
    activity.setContentView(frame, new ViewGroup.LayoutParams(640, 360));
    PlayerController themedPlayer = (PlayerController) new PlayerBuilder(themed, frame).build();
    shadowOf(Looper.getMainLooper()).idle();
    themedPlayer.getPlayerView().enterPictureInPicture();
    assertTrue(activity.isInPictureInPictureMode());
  }
}
