/*
 * Stand-in for media3's ImaAdsLoader (artifact media3-exoplayer-ima, which no registry serves). It
 * is no IMA: it reads no VAST, asks no ad server and uses none of the IMA settings or the media
 * load timeout its builder keeps. It plays what the ad URI points at as one preroll, through
 * media3's own ad playback: each ads media source that starts it gets an ad playback state with one
 * ad group at 0 whose one ad is the ad URI. It follows that ad on the player given to setPlayer and
 * calls the listeners the player's code hands its builder:
 *   - video-ad-player callback: onPlay when the ad starts playing, onAdProgress every 200 ms while
 *     it plays, onEnded when the content follows it (the ad is then marked played);
 *   - ad error listener: an ad that can't be loaded is marked failed and reported as a LOAD error
 *     (the content then plays);
 *   - ad event listener: LOADED, STARTED, COMPLETED and CONTENT_RESUME_REQUESTED as they happen,
 *     and TAPPED for a tap on the ad view group.
 */
package androidx.media3.exoplayer.ima;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import java.io.IOException;
import java.util.Map;

public final class ImaAdsLoader implements AdsLoader {

  public static final class Builder {
    private final Context context;
    private ImaSdkSettings imaSdkSettings;
    private int mediaLoadTimeoutMs;
    private AdEvent.AdEventListener adEventListener;
    private AdErrorEvent.AdErrorListener adErrorListener;
    private VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback;

    public Builder(Context context) {
      this.context = context.getApplicationContext();
    }

    public Builder setImaSdkSettings(ImaSdkSettings imaSdkSettings) {
      this.imaSdkSettings = imaSdkSettings;
      return this;
    }

    public Builder setMediaLoadTimeoutMs(int mediaLoadTimeoutMs) {
      this.mediaLoadTimeoutMs = mediaLoadTimeoutMs;
      return this;
    }

    public Builder setAdEventListener(AdEvent.AdEventListener adEventListener) {
      this.adEventListener = adEventListener;
      return this;
    }

    public Builder setAdErrorListener(AdErrorEvent.AdErrorListener adErrorListener) {
      this.adErrorListener = adErrorListener;
      return this;
    }

    public Builder setVideoAdPlayerCallback(VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
      this.videoAdPlayerCallback = videoAdPlayerCallback;
      return this;
    }

    public ImaAdsLoader build() {
      return new ImaAdsLoader(this);
    }
  }

  private static final int PROGRESS_INTERVAL_MS = 200;

  private final Builder configuration;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private Player player;
  private EventListener eventListener;
  private AdPlaybackState adPlaybackState;
  private AdMediaInfo adMediaInfo;
  private boolean adStarted;

  /** Reports the ad's position and duration while it plays. */
  private final Runnable progress = new Runnable() {
    @Override
    public void run() {
      configuration.videoAdPlayerCallback.onAdProgress(adMediaInfo,
          new VideoProgressUpdate(player.getCurrentPosition(), player.getDuration()));
      handler.postDelayed(this, PROGRESS_INTERVAL_MS);
    }
  };

  private final Player.Listener playerListener = new Player.Listener() {
    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
      if (isPlaying && player.isPlayingAd() && !adStarted) {
        adStarted = true;
        configuration.videoAdPlayerCallback.onPlay(adMediaInfo);
        send(AdEvent.AdEventType.STARTED);
        progress.run();
      }
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition,
        int reason) {
      // The ad played to its end and the content follows.
      if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION && oldPosition.adGroupIndex != C.INDEX_UNSET) {
        handler.removeCallbacks(progress);
        configuration.videoAdPlayerCallback.onEnded(adMediaInfo);
        update(adPlaybackState.withPlayedAd(oldPosition.adGroupIndex, oldPosition.adIndexInAdGroup));
        send(AdEvent.AdEventType.COMPLETED);
        send(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED);
      }
    }
  };

  private ImaAdsLoader(Builder configuration) {
    this.configuration = configuration;
  }

  @Override
  public void setPlayer(Player player) {
    this.player = player;
    player.addListener(playerListener);
  }

  @Override
  public void release() {
    handler.removeCallbacks(progress);
    if (player != null) player.removeListener(playerListener);
    player = null;
  }

  @Override
  public void setSupportedContentTypes(int... contentTypes) {}

  @Override
  public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
      AdViewProvider adViewProvider, EventListener eventListener) {
    this.eventListener = eventListener;
    adViewProvider.getAdViewGroup().setOnClickListener(view -> send(AdEvent.AdEventType.TAPPED));
    // A source started again for the same ads (after the player's stop) keeps the ad's state, so
    // the preroll plays once.
    if (adPlaybackState == null || !adsId.equals(adPlaybackState.adsId)) {
      adMediaInfo = new AdMediaInfo(adTagDataSpec.uri.toString());
      adStarted = false;
      adPlaybackState = new AdPlaybackState(adsId, 0).withAdCount(0, 1)
          .withAvailableAdMediaItem(0, 0, MediaItem.fromUri(adTagDataSpec.uri));
    }
    update(adPlaybackState);
  }

  @Override
  public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {}

  @Override
  public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    send(AdEvent.AdEventType.LOADED);
  }

  @Override
  public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup,
      IOException exception) {
    update(adPlaybackState.withAdLoadError(adGroupIndex, adIndexInAdGroup));
    AdError error =
        new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.VIDEO_PLAY_ERROR, exception.getMessage());
    configuration.adErrorListener.onAdError(new AdErrorEvent() {
      @Override public AdError getError() { return error; }
      @Override public Object getUserRequestContext() { return null; }
    });
  }

  private void update(AdPlaybackState adPlaybackState) {
    this.adPlaybackState = adPlaybackState;
    eventListener.onAdPlaybackState(adPlaybackState);
  }

  private void send(AdEvent.AdEventType type) {
    configuration.adEventListener.onAdEvent(new AdEvent() {
      @Override public AdEventType getType() { return type; }
      @Override public Ad getAd() { return null; }
      @Override public Map<String, String> getAdData() { return null; }
    });
  }
}
