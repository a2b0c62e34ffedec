package ads.scheduler;

import java.util.List;

/**
 * The ad side of the player's contract (AdScheduler's adProvider): the scheduler hands each ad
 * tag to loadAds and ends a run with onAdsCompleted.
 */
public interface AdProvider {
    /**
     * True where the player builds its own ad buttons (not on TV).
     */
    boolean hasCustomAdControls();

    /**
     * Told once by the AdScheduler constructor.
     */
    void onSchedulerCreated();

    /**
     * adTags holds one AdTagVO or PrebidData to play.
     */
    void loadAds(List adTags, AdEventListener adEventListener);

    /**
     * adType 0 preroll, 1 midroll, 2 other; noAdFound when the run ended without an ad.
     */
    void onAdsCompleted(int adType, boolean noAdFound);
}
