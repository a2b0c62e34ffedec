/*
 * Drives the React Native video player view the way the host does. The package's view manager
 * creates each view from a props map and updates it with partial maps, while a JsSide stub records
 * the events the view sends to JS. A local media server serves short WAV tones plus info and ad
 * responses. The main looper is advanced in small slices so the ExoPlayer and the ads loader can
 * make progress. The manager's per-view controller and its ExoPlayer are reached by reflection so
 * player state can be checked directly. Each test gives its views their own tags, keeping events
 * and controllers apart.
 */
package com.valletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.PlayerView;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ViewManager;
import com.google.ads.interactivemedia.v3.api.AdError;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.media.MediaServer;
import stubs.media.Tone;
import stubs.react.JsSide;

/** The RN video player view, driven as React Native's host drives it, against the media server. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {
  /**
   * Shared by all tests: started once before them and closed once after them.
   */
  private static MediaServer server;
  private Activity activity;
  private JsSide js;
  private ViewManager<View, ?> manager;

  @BeforeClass
  public static void startServer() throws Exception {
    // A 3-second content clip and a 1-second ad; the clip is also copied as 3104.wav, the name
    // whose info check reports code 3104 below.
    Path media = Files.createTempDirectory("valletia");
    Tone.write(media.resolve("clip.wav"), 3);
    Tone.write(media.resolve("ad.wav"), 1);
    Files.copy(media.resolve("clip.wav"), media.resolve("3104.wav"));
    server = MediaServer.start(media);
  }

  @AfterClass
  public static void stopServer() {
    server.close();
  }

  @Before
  @SuppressWarnings({"rawtypes", "unchecked"})
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    js = new JsSide(activity);
    // The package's first view manager is the one for VideoPlayerView; the raw cast lets
    // createView and updateProperties be called with plain views.
    manager = (ViewManager) new RNVideoPlayerPackage().createViewManagers(js).get(0);
  }

  @Test
  public void propsReachTheViewAndTheManagerKeepsOneControllerPerView() throws Exception {
    // Props after the URI override the defaults that show builds.
    VideoPlayerView view = show(21, "/clip.wav?player=progressive", "localization", "de", "isBrid", true,
        "bridInfoUrl", server.url("/info/clip.wav"), "currentPortal", "ns");
    assertEquals("de", view.getLocalization());
    assertTrue(view.isPaused());
    assertTrue(view.isBrid());
    assertEquals(server.url("/info/clip.wav"), view.getBridInfoUrl());
    assertEquals(server.url("/clip.wav?player=progressive"), view.getVideoUri());
    // The URI already has a query, so the session is appended with '&'.
    assertTrue(view.getVideoUriWithSession().startsWith(view.getVideoUri() + "&session="));
    assertEquals(server.url("/ads/preroll.xml"), view.getAdUri());
    assertEquals("ns", view.getCurrentPortal());

    // The manager keeps one controller per view id, and updating an unrelated prop reuses it.
    Object controller = controller(view);
    assertNotNull(controller);
    update(view, "isBack", false);
    assertSame(controller, controller(view));

    ExoPlayer player = player(view);
    // forceCleanup drops the controller and releases its player, and a later prop update does not
    // create a new one.
    update(view, "forceCleanup", true);
    assertNull(controller(view));
    assertTrue(player.isReleased());
    update(view, "localization", "fr");
    assertNull(controller(view));
  }

  @Test
  public void playsPausesMutesAndGoesFullscreen() throws Exception {
    VideoPlayerView view = show(22, "/clip.wav?player=progressive");
    ExoPlayer player = player(view);
    // Icon texts are compared with string resources rather than literal glyphs.
    FontIconView playButton = view.findViewById(ResourceIdsView.playButtonId);
    assertEquals(activity.getString(R.string.valletia_play), playButton.getText().toString());
    // The media item loads the session URI, and its ads configuration carries the ad tag.
    assertEquals(view.getVideoUriWithSession(), player.getCurrentMediaItem().localConfiguration.uri.toString());
    assertEquals(view.getAdUri(),
        player.getCurrentMediaItem().localConfiguration.adsConfiguration.adTagUri.toString());

    update(view, "isPaused", false);
    // Unpausing sends onPlayerStateChange true within 5 s, and pausing sends false at once.
    assertTrue(js.await("onPlayerStateChange", 0, 5000).params.getBoolean("event"));
    // Taking the event count first makes the next await consider only later events.
    int from = js.events.size();
    update(view, "isPaused", true);
    assertFalse(js.await("onPlayerStateChange", from, 0).params.getBoolean("event"));
    assertFalse(player.getPlayWhenReady());
    from = js.events.size();
    playButton.performClick();
    awaitPlaying(from);
    // The player then reports 3000 ms, the length of the 3-second tone.
    assertEquals(3000, player.getDuration());

    FontIconView volumeButton = view.findViewById(ResourceIdsView.volumeButtonId);
    // Muting sets volume 0 and switches the icon, and a second click restores volume 1.
    volumeButton.performClick();
    assertEquals(0f, player.getVolume(), 0f);
    assertEquals(activity.getString(R.string.valletia_muted), volumeButton.getText().toString());
    volumeButton.performClick();
    assertEquals(1f, player.getVolume(), 0f);
    assertEquals(activity.getString(R.string.valletia_volume), volumeButton.getText().toString());

    PlayerView playerView = view.findViewById(ResourceIdsView.playerViewId);
    ViewGroup rootLayout = view.findViewById(ResourceIdsView.rootLayoutId);
    // Fullscreen moves the PlayerView into the activity's content view, and isBack true returns it
    // to the root layout without releasing the player.
    view.findViewById(ResourceIdsView.fullscreenButtonId).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    JsSide.Event entered = js.await("onFullscreenChange", 0, 0);
    assertTrue(entered.params.getBoolean("event"));
    assertSame(activity.findViewById(android.R.id.content), playerView.getParent());
    update(view, "isBack", true);
    shadowOf(Looper.getMainLooper()).idle();
    // Searching from just after the entry event finds the exit event rather than the entry again.
    assertFalse(js.await("onFullscreenChange", js.events.indexOf(entered) + 1, 0).params.getBoolean("event"));
    assertSame(rootLayout, playerView.getParent());
    assertFalse(player.isReleased());

    // Off the window and back, outside fullscreen: a new player.
    activity.setContentView(new View(activity));
    // Taking the view off the window releases its player.
    assertTrue(player.isReleased());
    activity.setContentView(view, new ViewGroup.LayoutParams(640, 360));
    // Putting it back gives the view a fresh, unreleased player.
    ExoPlayer back = player(view);
    assertFalse(back.isReleased());
    // Fullscreen in and out after that keeps the player that came back.
    for (int click = 0; click < 2; click++) {
      // Two clicks enter and leave fullscreen.
      view.findViewById(ResourceIdsView.fullscreenButtonId).performClick();
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertSame(rootLayout, playerView.getParent());
    assertSame(back, player(view));
    assertFalse(back.isReleased());
  }

  @Test
  public void aLiveVideoStoppedByAPausePlaysAgainFromItsButton() throws Exception {
    // A live path: pausing leaves the player idle instead of merely paused, and the play button
    // must prepare it again.
    VideoPlayerView view = show(32, "/live/a?player=progressive", "isBrid", true,
        "bridInfoUrl", server.url("/info/clip.wav"));
    ExoPlayer player = player(view);
    update(view, "isPaused", false);
    // Returns as soon as the player is playing, or after 5 s of looper time.
    runFor(5000, player::isPlaying);
    update(view, "isPaused", true);
    assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    view.findViewById(ResourceIdsView.playButtonId).performClick();
    // It loads again, to play (under Robolectric the audio may run ahead of the live stream).
    assertNotEquals(Player.STATE_IDLE, player.getPlaybackState());
    assertTrue(player.getPlayWhenReady());
  }

  @Test
  public void aPlayerErrorChecksTheInfoAgainBeforeReportingTheServersCode() throws Exception {
    // The server has no gone.wav, so loading it fails with 404.
    VideoPlayerView view = show(23, "/gone.wav?player=progressive");
    update(view, "isPaused", false);
    // Up to 20 s are allowed, because the info check and a reload of the content come before the
    // error reaches JS.
    JsSide.Event error = js.await("onVideoError", 0, 20000);
    assertEquals("404", error.params.getString("code"));
    assertEquals("videoNotPlayable", error.params.getString("reason"));
    // The first info check answered 404, so the content was reloaded with a new session.
    String uri = player(view).getCurrentMediaItem().localConfiguration.uri.toString();
    // The reloaded item is the base URI with a session, and it differs from what
    // getVideoUriWithSession still returns.
    assertTrue(uri.startsWith(view.getVideoUri() + "&session="));
    assertNotEquals(view.getVideoUriWithSession(), uri);
  }

  @Test
  public void pausingStopsThePendingInfoChecks() throws Exception {
    VideoPlayerView view = show(30, "/gone.wav?player=progressive");
    update(view, "isPaused", false);
    ExoPlayer player = player(view);
    // The info check answered 404 and the content reloaded with a new session failed as well.
    BooleanSupplier failedAgain = () -> player.getPlayerError() != null
        && !view.getVideoUriWithSession().equals(player.getCurrentMediaItem().localConfiguration.uri.toString());
    runFor(5000, failedAgain);
    assertTrue(failedAgain.getAsBoolean());
    update(view, "isPaused", true);
    // Twelve seconds of looper time with nothing to wait for, long enough for pending info checks
    // to fire, yet none may send onVideoError.
    runFor(12000, () -> false);
    assertTrue(js.events.stream().noneMatch(event -> event.name.equals("onVideoError")));
  }

  @Test
  public void infoAndAddressErrorsReportTheirCodes() throws Exception {
    // Each case yields its own code: protected content 3104, an info address with no resource
    // 4234, an info address serving the clip itself 4235, and a file URI that does not exist 4236
    // with reason badUrl.
    assertError(show(24, "/clip.wav?player=progressive", "isBrid", true, "bridInfoUrl", server.url("/info/3104.wav")),
        "3104", "videoHasProtectedContent");
    assertError(show(25, "/clip.wav?player=progressive", "isBrid", true, "bridInfoUrl", server.url("/info/gone.wav")),
        "4234", "videoNotPlayable");
    assertError(show(26, "/clip.wav?player=progressive", "isBrid", true, "bridInfoUrl", server.url("/clip.wav")),
        "4235", "videoNotPlayable");
    assertError(show(27, "file:///no/such/clip.wav?player=progressive"), "4236", "badUrl");

    // The info check of a video whose server can't be reached: at once, not after the player's checks.
    int port;
    // Binds a free port and closes it at once, so nothing is listening there when the view
    // connects.
    try (ServerSocket closed = new ServerSocket(0)) {
      port = closed.getLocalPort();
    }
    VideoPlayerView offline = show(33, "http://127.0.0.1:" + port + "/clip.wav?player=progressive");
    int from = js.events.size();
    update(offline, "isPaused", false);
    // Starting from from excludes the events of the views shown earlier in this test.
    assertEquals("streamingError", js.await("onVideoError", from, 1000).params.getString("reason"));
  }

  @Test
  public void aMissingAdIsReportedAndAnAdThatPlaysSwitchesTheControls() throws Exception {
    VideoPlayerView missing = show(28, "/clip.wav?player=progressive");
    // The default ad tag answers 404, so an ad error carrying the view's id is sent. A timeout of
    // 0 means it must already have been recorded while show waited.
    JsSide.Event error = js.await("onAdError", 0, 0);
    assertEquals(missing.getId(), error.viewId);
    assertEquals(String.valueOf(AdError.AdErrorCode.VIDEO_PLAY_ERROR.getErrorNumber()), error.params.getString("code"));
    assertEquals("Response code: 404", error.params.getString("message"));
    assertEquals("adError", error.params.getString("reason"));
    assertTrue(error.params.getBoolean("isAdError"));

    // Here the ad URI points at the playable 1-second tone, so an ad really plays.
    VideoPlayerView view = show(31, "/clip.wav?player=progressive", "source", JavaOnlyMap.of(
        "videoURI", server.url("/clip.wav?player=progressive"), "adURI", server.url("/ad.wav")));
    PlayerView playerView = view.findViewById(ResourceIdsView.playerViewId);
    boolean controllerShown = playerView.isControllerFullyVisible();
    // Clicking the ad overlay toggles the controller's visibility, and one second of looper time
    // lets the change settle.
    playerView.getAdViewGroup().performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertNotEquals(controllerShown, playerView.isControllerFullyVisible());

    // The ad may play out within one turn of the looper, so the bars are read as it starts (the
    // player calls this listener after the view's and the ads loader's).
    ExoPlayer player = player(view);
    ProgressBar adProgress = view.findViewById(ResourceIdsView.adProgressId);
    View controlBar = view.findViewById(androidx.media3.ui.R.id.exo_time);
    boolean[] adShown = {false};
    player.addListener(new Player.Listener() {
      @Override
      public void onIsPlayingChanged(boolean isPlaying) {
        // Records only while an ad is playing: the ad progress bar visible and the time bar gone.
        if (isPlaying && player.isPlayingAd()) {
          adShown[0] = adProgress.getVisibility() == View.VISIBLE && controlBar.getVisibility() == View.GONE;
        }
      }
    });
    int from = js.events.size();
    update(view, "isPaused", false);
    // The inner call finds the first play event, and the outer call finds the next one, after the
    // ad has ended.
    awaitPlaying(awaitPlaying(from)); // played, and played again once the ad has ended
    assertTrue(adShown[0]);
    assertEquals(1000, adProgress.getMax()); // the ad's duration
    // Once the ad is over, the ad bar is hidden and the time bar is back.
    assertEquals(View.GONE, adProgress.getVisibility());
    assertEquals(View.VISIBLE, controlBar.getVisibility());
  }

  @Test
  public void scrubbingShowsTheTimeBoxAndTheButtonsUseThePortalsFont() throws Exception {
    VideoPlayerView view = show(29, "/clip.wav?player=progressive", "currentPortal", "sk");
    FontIconView playButton = view.findViewById(ResourceIdsView.playButtonId);
    // The sk portal gives the buttons its own icon font.
    assertSame(ResourcesCompat.getFont(activity, PortalIcons.skFont), playButton.getTypeface());
    update(view, "isPaused", false);
    js.await("onPlayerStateChange", 0, 5000);
    ExoPlayer player = player(view);
    runFor(5000, () -> player.getDuration() > 0); // the time bar takes touches once it has a duration

    DefaultTimeBar timeBar = view.findViewById(androidx.media3.ui.R.id.exo_progress);
    TimeBox timeBox = view.findViewById(ResourceIdsView.timeBoxId);
    int from = js.events.size();
    // A touch in the middle of the 3-second bar lands near 1.5 s, shown as 00:01. It hides the
    // play button and pauses playback, so the state event is false.
    touch(timeBar, MotionEvent.ACTION_DOWN);
    assertEquals(View.VISIBLE, timeBox.getVisibility());
    assertEquals(View.GONE, playButton.getVisibility());
    assertEquals("00:01", timeBox.<TextView>findViewById(ResourceIdsView.timeTextId).getText().toString());
    assertFalse(js.await("onPlayerStateChange", from, 0).params.getBoolean("event"));
    assertEquals(activity.getString(R.string.valletia_play), playButton.getText().toString());

    from = js.events.size();
    // Releasing hides the time box, shows the play button again and resumes playback.
    touch(timeBar, MotionEvent.ACTION_UP);
    assertEquals(View.GONE, timeBox.getVisibility());
    assertEquals(View.VISIBLE, playButton.getVisibility());
    awaitPlaying(from);
  }

  /**
   * Creates the view with the props JS passes first (paused, a source on the media server unless
   * the video URI is a whole one), as the host does, in the activity. The player loads the ad
   * first: the default one is missing, and media3 tries it for some 3 s before the content loads,
   * so this waits (at most 5 s) until the player is ready.
   */
  private VideoPlayerView show(int tag, String video, Object... props) throws Exception {
    // Paths starting with '/' resolve on the media server; anything else, such as a file: URI or
    // another host, is used as given.
    String videoUri = video.startsWith("/") ? server.url(video) : video;
    JavaOnlyMap map = JavaOnlyMap.of("localization", "en", "isPaused", true, "forceCleanup", false,
        "source", JavaOnlyMap.of("videoURI", videoUri, "adURI", server.url("/ads/preroll.xml")));
    // merge overwrites the defaults with the caller's props, for example isBrid or a replacement
    // source.
    map.merge(JavaOnlyMap.of(props));
    VideoPlayerView view = (VideoPlayerView) manager.createView(tag, js.themed, new ReactStylesDiffMap(map), null, null);
    // The fixed 640 by 360 size gives the controls and the time bar real dimensions after layout.
    activity.setContentView(view, new ViewGroup.LayoutParams(640, 360));
    shadowOf(Looper.getMainLooper()).idle();
    ExoPlayer player = player(view);
    // Returns once the player is ready, or after 5 s even if it is not.
    runFor(5000, () -> player.getPlaybackState() == Player.STATE_READY);
    return view;
  }

  private void update(View view, Object... props) {
    // Only the given props are sent, as the host sends only changed ones.
    manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of(props)));
  }

  private void assertError(VideoPlayerView view, String code, String reason) throws Exception {
    // The search for the error starts after the events that came before this update.
    int from = js.events.size();
    update(view, "isPaused", false);
    JsSide.Event error = js.await("onVideoError", from, 5000);
    assertEquals(view.getId(), error.viewId);
    assertEquals(code, error.params.getString("code"));
    assertEquals(reason, error.params.getString("reason"));
  }

  /**
   * Waits for onPlayerStateChange {event: true} at or after index from, and returns the index after
   * it. Under Robolectric the audio of the clip plays out at once, so the pause at its end may come
   * first.
   */
  private int awaitPlaying(int from) throws InterruptedException {
    JsSide.Event event;
    do {
      event = js.await("onPlayerStateChange", from, 5000);
      // Each pass searches after the event just seen, so false events are stepped over until a
      // true one is found.
      from = js.events.indexOf(event) + 1;
    } while (!event.params.getBoolean("event"));
    return from;
  }

  /** Runs the main looper (and the players on it) for at most ms of its time, until the condition holds. */
  private static void runFor(long ms, BooleanSupplier until) throws InterruptedException {
    // Each step advances the looper 10 ms and sleeps 2 ms of real time so player threads can post
    // back. ms counts looper time, so 5000 allows at most 500 steps.
    for (long run = 0; run < ms && !until.getAsBoolean(); run += 10) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      Thread.sleep(2);
    }
  }

  private Object controller(View view) throws Exception {
    // Reads the manager's private map of controllers keyed by view id, which gives null when the
    // view has none.
    Field controllers = RNVideoPlayerViewManager.class.getDeclaredField("imaControllerMap");
    controllers.setAccessible(true);
    return ((Map<?, ?>) controllers.get(manager)).get(view.getId());
  }

  private ExoPlayer player(View view) throws Exception {
    Object controller = controller(view);
    // The player field is looked up on the controller's runtime class.
    Field player = controller.getClass().getDeclaredField("player");
    player.setAccessible(true);
    return (ExoPlayer) player.get(controller);
  }

  private static void touch(View view, int action) {
    long now = SystemClock.uptimeMillis();
    // A single event at the view's centre, with both its down time and event time set to now.
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
  }
}
