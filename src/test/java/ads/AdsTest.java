package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.player.AdPlayerController;
import ads.scheduler.AdScheduleStore;
import ads.scheduler.AdScheduler;
import app.live.AdRefreshScheduler;
import androidx.media3.exoplayer.ExoPlayer;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import java.lang.reflect.Method;
import java.util.Collections;
import ads.playback.AdPlaybackRegistry;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import androidx.media3.common.Player;
import app.player2.PlayerBuilder;
import app.player2.PlayerController;
import app.theme.ViewIds;
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType;
import java.nio.file.Files;
import java.time.Duration;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testing.MainLooper;
import stubs.content.ContentServer;
import stubs.media.MediaServer;
import stubs.media.Tone;
import tv.brid.domain.AdSource;
import tv.brid.domain.Mobile;
import tv.brid.domain.Source;
import tv.brid.domain.Video;
import tv.brid.sdk.brid_network.domain.AdSchedule;
import tv.brid.sdk.brid_network.domain.AdSlot;
import tv.brid.sdk.brid_network.domain.AdTagVO;
import tv.brid.sdk.brid_network.domain.MidrollData;

/** The ads joined to the player: IMA's part is played by ImaDriver, the ad is a short tone. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
  private MediaServer server;
  private ContentServer content;
  private PlayerController player;
  private final List<String> events = new ArrayList<>();

  @Before
  public void setUp() throws Exception {
    Path media = Files.createTempDirectory("ads");
    Tone.write(media.resolve("content.wav"), 3);
    Tone.write(media.resolve("ad.wav"), 1);
    server = MediaServer.start(media);
    // The player asks the content API stand-in's /geo for the location as it is built.
    content = new ContentServer(0, Path.of("stubs/main/stubs/content/data"));
    content.useForApi();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    player = (PlayerController) new PlayerBuilder(activity, new FrameLayout(activity)).build();
    player.addPlayerListener((event, id) -> events.add(event));
    player.playVideo(new Video("c", "C", null, null, null, null, null,
        new Source(null, null, server.url("/content.wav"), null, null, null), null, null), 0, null);
  }

  @After
  public void tearDown() {
    player.release();
    server.close();
    content.stop();
  }

  private void idleUntil(BooleanSupplier done) throws InterruptedException {
    MainLooper.idleUntil(2000, done, events::toString);
  }

  private AdSlot slot(int... tagIds) {
    List<AdSource> sources = new ArrayList<>();
    for (int id : tagIds) {
      sources.add(new AdSource(new AdTagVO(id, "tag" + id, server.url("/vast" + id + ".xml"), null), null, null));
    }
    return new AdSlot(new Mobile(sources));
  }

  /** Tags requested so far: every request sends "r", the ad player's creation one more. */
  private long requests() {
    return events.stream().filter("r"::equals).count() - 1;
  }

  @Test
  public void prerollWaterfallFallsThroughToContent() throws Exception {
    player.playAds(new AdSchedule(null, List.of(slot(1, 2)), null, null), null);
    assertEquals(1, requests());
    ImaDriver ima = new ImaDriver();
    ima.error();
    assertEquals(2, requests());
    assertFalse(player.isPlaying());
    ima.error();
    assertEquals(2, requests());
    idleUntil(() -> events.contains("play"));

    // A second schedule walks its own waterfall (its ad player sends one more "r").
    events.clear();
    player.playAds(new AdSchedule(null, List.of(slot(3, 4)), null, null), null);
    new ImaDriver().error();
    assertEquals(2, requests());

    // A scheduler with source overrides adds them to a slot's waterfall once.
    AdSlot slot = slot(5);
    AdSource own = slot.getMobile().getAdSources().get(0);
    AdSource override = slot(6).getMobile().getAdSources().get(0);
    new AdScheduler(null, player, true, List.of(override), false, 0).checkMidrollAds(List.of(slot));
    assertEquals(List.of(own, override), slot.getMobile().getAdSources());
  }

  @Test
  public void midrollIsRequestedAtItsCuepoint() throws Exception {
    player.playAds(new AdSchedule(null, null, List.of(slot(3)), null), new MidrollData("1", "s"));
    idleUntil(() -> !AdScheduleStore.getEntries().isEmpty());
    assertEquals(1, AdScheduleStore.getEntries().size());
    assertEquals(1000L, (long) AdScheduleStore.getEntries().get(0).getScheduleTime());
    // The tone plays faster than real time here: from the start again, past the cuepoint (the
    // trigger may also come late from the first pass).
    player.seekTo(0);
    idleUntil(() -> requests() == 1);
    assertFalse(player.isPlaying());
    // IMA places breaks by the content's time, not the ad player's.
    Method contentProgress = AdPlayerController.class.getDeclaredMethod("getContentProgress");
    contentProgress.setAccessible(true);
    VideoProgressUpdate progress = (VideoProgressUpdate) contentProgress.invoke(AdPlaybackRegistry.getInstance().getListener());
    assertEquals(3000, progress.getDurationMs());
  }

  @Test
  public void prerollPlaysOnTheAdPlayerThenContent() throws Exception {
    player.playAds(new AdSchedule(null, List.of(slot(1)), null, null), null);
    ImaDriver ima = new ImaDriver();
    ima.send(AdEventType.LOADED);
    ima.send(AdEventType.CONTENT_PAUSE_REQUESTED);
    ima.play(server.url("/ad.wav"));
    ima.send(AdEventType.STARTED);
    // The tone may play out within one turn of the looper: the ad's buttons are pressed as it starts.
    View playPause = player.getPlayerView().findViewById(ViewIds.adPlayPauseButton);
    View mute = player.getPlayerView().findViewById(ViewIds.adMuteButton);
    Player ad = player.getPlayerView().getPlayer();
    List<Object> asTheAdStarts = new ArrayList<>();
    ad.addListener(new Player.Listener() {
      @Override
      public void onIsPlayingChanged(boolean isPlaying) {
        if (isPlaying && asTheAdStarts.isEmpty()) {
          asTheAdStarts.add(player.isPlaying());
          playPause.performClick();
          playPause.performClick();
          // The first tap on the ad's mute button mutes it, the second gives the sound back.
          mute.performClick();
          asTheAdStarts.add(ad.getVolume());
          mute.performClick();
          asTheAdStarts.add(ad.getVolume());
        }
      }
    });
    idleUntil(() -> ima.calls.contains("onEnded"));
    assertEquals(List.of(false, 0f, 0.7f), asTheAdStarts);
    ima.send(AdEventType.COMPLETED);
    ima.send(AdEventType.CONTENT_RESUME_REQUESTED);
    ima.send(AdEventType.ALL_ADS_COMPLETED);
    idleUntil(() -> events.contains("play"));
    // Content's play comes from its own player thread, before or after the last ad events.
    events.remove("play");
    assertEquals(List.of("r", "adstart", "adstart", "i", "p", "res", "v", "v", "ares", "v"),
        events.subList(events.indexOf("r") + 2, events.indexOf("v") + 4));
    assertEquals(List.of("init", "start", "onEnded"), ima.calls);
  }

  @Test
  public void imaPausesResumesAndReplacesTheAd() throws Exception {
    player.playAds(new AdSchedule(null, List.of(slot(1)), null, null), null);
    ImaDriver ima = new ImaDriver();
    ExoPlayer ad = (ExoPlayer) ImaDriver.field(AdPlaybackRegistry.getInstance().getListener(), "adPlayer");
    AdMediaInfo first = new AdMediaInfo(server.url("/ad.wav"));
    ima.videoAdPlayer.loadAd(first, null);
    ima.videoAdPlayer.playAd(first);
    // A pause while the ad loads keeps it paused; playAd resumes it.
    ima.videoAdPlayer.pauseAd(first);
    assertFalse(ad.getPlayWhenReady());
    ima.videoAdPlayer.playAd(first);
    assertTrue(ad.getPlayWhenReady());
    // IMA stops it before its end and plays the next: only that one ends.
    ima.videoAdPlayer.stopAd(first);
    ima.play(server.url("/ad.wav"));
    idleUntil(() -> ima.calls.contains("onEnded"));
    assertEquals(1, Collections.frequency(ima.calls, "onEnded"));
    // The next schedule releases this ad player: no progress loop of it runs on.
    player.playAds(new AdSchedule(null, List.of(slot(2)), null, null), null);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
  }

  @Test
  public void adTagsCarryTheLocationOnceItCameBack() throws Exception {
    for (int i = 0; i < 1000 && ImaDriver.field(player, "location") == null; i++) {
      Thread.sleep(10);
    }
    AdTagVO tag = new AdTagVO(5, "geo", server.url("/vast.xml?lat=[latitude]&lon=[longitude]"), null);
    player.playAds(new AdSchedule(null, List.of(new AdSlot(new Mobile(List.of(new AdSource(tag, null, null))))),
        null, null), null);
    assertEquals(server.url("/vast.xml?lat=44.8125&lon=20.4612"),
        ImaDriver.field(AdPlaybackRegistry.getInstance().getListener(), "adTagUrl"));
  }

  private void playLive(String interval) throws InterruptedException {
    player.playVideo(new Video("l", "L", null, null, null, null, null,
        new Source(server.url("/live/l"), null, null, null, null, null), null, null), 0, null);
    player.playAds(new AdSchedule(null, null, List.of(slot(4)), null), new MidrollData(interval, "s"));
    idleUntil(() -> events.contains("play"));
  }

  @Test
  public void liveRefreshAsksForMidrollsEveryInterval() throws Exception {
    playLive("1");
    idleUntil(() -> requests() == 1);
    assertFalse(player.isPlaying());
    // The ad errs, content plays on, and the next interval asks again.
    new ImaDriver().error();
    idleUntil(() -> requests() == 2);
  }

  @Test
  public void adRefreshStartsAgainAndTakesANewInterval() throws Exception {
    AdRefreshScheduler refresh = new AdRefreshScheduler(1,
        new AdScheduler(null, player, false, null, false, null), List.of(slot(7)));
    refresh.start();
    refresh.stop();
    refresh.start();
    idleUntil(() -> requests() == 1);
    refresh.onIntervalChanged(2);
    idleUntil(() -> requests() == 2);
    assertEquals(2000, refresh.getRemainingTime());
  }

  @Test
  public void liveRefreshStopsWhileTheOnScreenButtonPauses() throws Exception {
    player.setControlsEnabled(true);
    playLive("2");
    // Once the countdown has begun: AdRefreshScheduler restarts only a countdown that has ticked.
    long begun = System.currentTimeMillis() + 500;
    idleUntil(() -> System.currentTimeMillis() > begun);
    View playPause = player.getPlayerView().findViewById(androidx.media3.ui.R.id.exo_play_pause);
    playPause.performClick();
    long end = System.currentTimeMillis() + 3000;
    idleUntil(() -> System.currentTimeMillis() > end);
    assertFalse(events.contains("r"));
    playPause.performClick();
    idleUntil(() -> requests() == 1);
  }
}
