/*
 * Tests parts of a PlayerController that is built into an Activity's content view and fed
 * two-second tones from a local MediaServer. The parts are the quality popup and cogwheel label
 * driven by a Player config, the TV settings panel that changes playback speed and closes on BACK,
 * the autoplay controller with a monetized strategy, and the quartile events sent to listeners.
 * Listener events are recorded as "event:videoId" strings, so a test can check both which event
 * came and for which video.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLooper.idleUntil;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.player2.PlayerBuilder;
import app.player2.PlayerController;
import app.theme.ViewIds;
import autoplay.AutoplayMode;
import com.google.gson.Gson;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.media.MediaServer;
import stubs.media.Tone;
import tv.brid.domain.Player;
import tv.brid.domain.Source;
import tv.brid.domain.Video;

@RunWith(RobolectricTestRunner.class)
public class PlayerPartsTest {

  private MediaServer server;
  private Activity activity;
  private PlayerController player;
  private final List<String> events = new ArrayList<>();

  @Before
  public void setUp() throws Exception {
    Path media = Files.createTempDirectory("parts");
    Tone.write(media.resolve("sd.wav"), 2);
    Tone.write(media.resolve("hd.wav"), 2);
    server = MediaServer.start(media);
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    FrameLayout container = new FrameLayout(activity);
    // The container is made the content view so the player view gets a real size; the popup test
    // compares the popup's size with the player view's.
    activity.setContentView(container);
    player = (PlayerController) new PlayerBuilder(activity, container).build();
    player.addPlayerListener((event, id) -> events.add(event + ":" + id));
  }

  @After
  public void tearDown() {
    player.release();
    server.close();
  }

  /**
   * Each video has the SD url in the third Source slot and the HD url in the fifth, which the
   * quality test expects as 360p and 720p; monetize is the last Video argument.
   */
  private Video video(String id, Boolean monetize) {
    return new Video(id, id, null, null, null, null, null,
        new Source(null, null, server.url("/sd.wav"), null, server.url("/hd.wav"), null), null, monetize);
  }

  private Uri playing() {
    // Reads the URI of the media item the ExoPlayer is on, to see which quality file a selection
    // switched to.
    return player.getPlayerView().getPlayer().getCurrentMediaItem().localConfiguration.uri;
  }

  @Test
  public void configShowsItsButtonsAndTheSettingsPopupInsideThePlayerChangesTheQuality() {
    // The flags in this Player config lead to a hidden fullscreen button and a visible cogwheel
    // label, as the asserts below expect.
    player.autoplay(new Player(null, null, null, null, true, false, true, true, true), video("a", null), List.of(),
        AutoplayMode.ONLY_AUTOPLAY);
    shadowOf(Looper.getMainLooper()).idle();
    View controls = player.getControlsView(true);
    assertEquals(View.GONE, controls.findViewById(ViewIds.fullscreenButton).getVisibility());
    View settings = controls.findViewById(ViewIds.cogwheelLabel);
    assertEquals(View.VISIBLE, settings.getVisibility());
    assertEquals(Map.of("360p", server.url("/sd.wav"), "720p", server.url("/hd.wav")),
        player.getQualityInfo().getQualities());
    // 720p is the starting quality, so choosing the 360p row below is a real change.
    assertEquals("720p", player.getQualityInfo().getCurrentQuality());

    // Portrait: the cogwheel label opens the quality popup, which fits inside the player.
    settings.performClick();
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    View playerView = player.getPlayerView();
    assertTrue(popup.isShowing() && popup.getWidth() > 0 && popup.getWidth() < playerView.getWidth()
        && popup.getHeight() > 0 && popup.getHeight() < playerView.getHeight());
    RecyclerView list = (RecyclerView) popup.getContentView();
    // The popup's list is laid out by hand so its two rows exist as children that can be clicked.
    list.layout(0, 0, popup.getWidth(), popup.getHeight());
    assertEquals(2, list.getChildCount());
    // Row 1 is the 360p entry: clicking it both swaps the media item to the SD url and updates the
    // reported current quality.
    list.getChildAt(1).performClick();
    assertEquals(server.url("/sd.wav"), playing().toString());
    assertEquals("360p", player.getQualityInfo().getCurrentQuality());
  }

  /** On a TV the settings button opens one panel at a time; BACK on its buttons closes it. */
  @Test
  public void tvSettingsPanelChangesTheSpeedAndBackClosesIt() {
    UiModeManager uiMode = (UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE);
    shadowOf(uiMode).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
    player.playVideo(video("a", null), 0, null);
    ViewGroup root = (ViewGroup) player.getControlsView(false);
    // The child count is taken before opening, so the panel must be the one child added; two
    // clicks on the cogwheel still add only one panel, at index views.
    int views = root.getChildCount();
    root.findViewById(ViewIds.cogwheelButton).performClick();
    root.findViewById(ViewIds.cogwheelButton).performClick();
    assertEquals(views + 1, root.getChildCount());
    View panel = root.getChildAt(views);
    View speedButton = panel.findViewById(ViewIds.speedButton);
    speedButton.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView list = panel.findViewById(ViewIds.optionList);
    list.measure(0, 0);
    // A manual layout at 320x600 gives adapter position 5 a view holder that can be clicked.
    list.layout(0, 0, 320, 600);

    // Position 5 is the 1.5x entry, as the playback speed and the button's value text checked
    // below show.
    View row = list.findViewHolderForAdapterPosition(5).itemView;
    row.performClick();
    assertEquals(1.5f, player.getExoPlayer().getPlaybackParameters().speed, 0f);
    assertEquals("1.5x", ((TextView) speedButton.findViewById(ViewIds.valueText)).getText().toString());

    list.layout(0, 0, 320, 600);
    row = list.findViewHolderForAdapterPosition(5).itemView;
    row.requestFocus();
    // BACK on a focused row closes the option list and shows the speed button again; BACK on that
    // button then removes the whole panel, bringing the child count back to what it was.
    row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertEquals(View.GONE, list.getVisibility());
    assertEquals(View.VISIBLE, speedButton.getVisibility());
    speedButton.requestFocus();
    shadowOf(Looper.getMainLooper()).idle();
    speedButton.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertEquals(views, root.getChildCount());
  }

  @Test
  public void autoplayRunsTheStrategyAndTellsTheListeners() {
    // Gson builds a Player whose JSON sets only monetize.
    Player monetized = new Gson().fromJson("{\"monetize\":true}", Player.class);
    // Keep-screen-on is set before autoplay, so the asserts below can show it survives the switch
    // to the autoplayed video.
    player.setKeepScreenOn(true);
    player.setAutoPlay(true);
    player.playVideo(video("a", null), 0, null);
    AutoplayController autoplay = player.autoplay(monetized, video("b", true), List.of(), AutoplayMode.ONLY_AUTOPLAY);
    // The monetized strategy pauses (an ad would play first); the player tells of the autoplay.
    assertFalse(player.getPlayerView().getPlayer().getPlayWhenReady());
    assertTrue(events.contains("videoautoplay:b"));
    // The place in the queue goes to the next and previous buttons: screen-on and subtitles stay.
    player.setAutoPlay(false);
    // previous() moves within the queue autoplay built, then reload() plays the controller's video
    // again: b is expected to be current, with screen-on kept and text tracks not disabled.
    player.previous();
    autoplay.reload();
    assertEquals("b", player.getVideoId());
    assertTrue(player.getPlayerView().getKeepScreenOn());
    assertFalse(player.getPlayerView().getPlayer().getTrackSelectionParameters().disabledTrackTypes
        .contains(androidx.media3.common.C.TRACK_TYPE_TEXT));
  }

  @Test
  public void quartilesReachTheListeners() throws Exception {
    player.playVideo(video("a", null), 0, null);
    player.play();
    // Waits for the third quartile of the two-second tone; the regex keeps only the fq, sq and tq
    // events, which must come in that order for video a.
    idleUntil(() -> events.contains("tq:a"));
    assertEquals(List.of("fq:a", "sq:a", "tq:a"),
        events.stream().filter(event -> event.matches("[fst]q:.")).toList());
  }
}
