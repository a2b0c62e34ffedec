/*
 * Stand-in for IMA's side of the player SDK's ads under Robolectric (no ad server, no web ad
 * rendering here): an AdsManager that it hands the ad player, the AdEvents and ad errors that IMA
 * would send, and IMA's calls on the ad player's VideoAdPlayer. Used by AdsTest and PlayerExample.
 */
package ads;

import ads.player.AdPlayerController;
import ads.playback.AdPlaybackRegistry;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * calls holds what the ad player asked of the AdsManager and IMA's callback.
 */
public final class ImaDriver {
  public final List<String> calls = new ArrayList<>();
  /** The ad player's VideoAdPlayer, on which IMA calls loadAd, playAd, pauseAd and stopAd. */
  public final VideoAdPlayer videoAdPlayer;
  private AdEvent.AdEventListener events;
  private AdErrorEvent.AdErrorListener errors;

  /** For the ad player the player registered last. */
  public ImaDriver() throws Exception {
    AdPlayerController ads = (AdPlayerController) AdPlaybackRegistry.getInstance().getListener();
    videoAdPlayer = (VideoAdPlayer) field(ads, "videoAdPlayer");
    videoAdPlayer.addCallback(proxy(VideoAdPlayer.VideoAdPlayerCallback.class));
    AdsManager manager = proxy(AdsManager.class);
    AdsManagerLoadedEvent loaded = proxy(AdsManagerLoadedEvent.class, manager);
    ((AdsLoader.AdsLoadedListener) field(ads, "adsLoadedHandler")).onAdsManagerLoaded(loaded);
  }

  static Object field(Object owner, String name) throws Exception {
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }

  @SuppressWarnings("unchecked")
  private <T> T proxy(Class<T> type, Object... result) {
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
      String name = method.getName();
      if (name.equals("addAdEventListener")) {
        events = (AdEvent.AdEventListener) args[0];
      } else if (name.equals("addAdErrorListener")) {
        errors = (AdErrorEvent.AdErrorListener) args[0];
      } else if (!name.startsWith("get") && !name.equals("onAdProgress")) {
        calls.add(name);
      }
      if (result.length > 0) {
        return result[0];
      }
      Class<?> returns = method.getReturnType();
      if (returns == VideoProgressUpdate.class) {
        return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
      }
      return returns == boolean.class ? false : returns.isPrimitive() && returns != void.class ? 0 : null;
    });
  }

  public void send(AdEvent.AdEventType type) {
    events.onAdEvent(proxy(AdEvent.class, type));
  }

  public void error() {
    AdError error = new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.VAST_LOAD_TIMEOUT, "no ad");
    errors.onAdError(proxy(AdErrorEvent.class, error));
  }

  /** IMA loads and plays the ad's media file. */
  public void play(String url) {
    AdMediaInfo media = new AdMediaInfo(url);
    videoAdPlayer.loadAd(media, null);
    videoAdPlayer.playAd(media);
  }
}
