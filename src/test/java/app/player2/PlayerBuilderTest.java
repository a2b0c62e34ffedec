/*
 * Checks that PlayerBuilder.build puts a BridStyledPlayerView, wrapped in a FrameLayout, into the
 * given container, backed by an ExoPlayer. It also checks that the builder's settings reach the
 * player and view: language, controls off, resize mode, full volume, hide-on-touch and autoplay.
 */
package app.player2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import androidx.media3.ui.AspectRatioFrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import tv.brid.domain.Source;
import tv.brid.domain.Video;
import tv.brid.sdk.player.BridStyledPlayerView;

@RunWith(RobolectricTestRunner.class)
public class PlayerBuilderTest {

  @Test
  public void buildPutsAPlayerInTheContainerWithTheSettings() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FrameLayout container = new FrameLayout(activity);
    PlayerBuilder builder = new PlayerBuilder(activity, container).setControlsEnabled(false).setLanguage("de")
        .setAutoPlayEnabled(true);
    // aspectMode is set directly on the field rather than through a setter; the view's resize mode
    // must still follow it.
    builder.aspectMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM;
    PlayerController player = (PlayerController) builder.build();

    BridStyledPlayerView view = player.getPlayerView();
    assertSame(container, ((FrameLayout) view.getParent()).getParent());
    assertTrue(view.getPlayer() instanceof androidx.media3.exoplayer.ExoPlayer);
    assertEquals("de", player.getLanguage());
    assertFalse(view.getUseController());
    assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, view.getResizeMode());
    assertEquals(1f, view.getPlayer().getVolume(), 0f);
    assertTrue(view.getControllerHideOnTouch());
    // Autoplay shows as playWhenReady being set right after playVideo, even for a file url that
    // does not exist, so this check does not depend on the media loading.
    player.playVideo(new Video("1", "One", null, null, null, null, null,
        new Source(null, null, "file:///no/clip.wav", null, null, null), null, null), 0, null);
    assertTrue(view.getPlayer().getPlayWhenReady());
  }
}
