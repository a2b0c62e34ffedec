/*
 * Runs ad playback requests for one schedule: checkAd, checkPrerollAds, checkMidrollAds and
 * processAdSlots each reset noAdFound, set adType and build a list of slots, which dispatchSlots
 * may merge with sourceOverrides before sendAdSlots starts a new batch at its first tag.
 * playNextAd advances to the next tag and resendLastAds replays the current one, and any of these
 * paths that finds no tag calls onAdsCompleted instead of loadAds. State shared across calls is
 * the current batch, adType, attemptIndex, noAdFound and the static AdScheduleStore entry list,
 * which midroll checks read and which playNextAd and resendLastAds trim from the front in midroll
 * runs. A check has to start a batch first; before that, playNextAd and resendLastAds report
 * completion without loading anything.
 */
package ads.scheduler;

import kotlin.NotImplementedError;
import kotlin.Triple;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

import android.util.Log;

import app.theme.PlayerUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.brid.domain.AdSource;
import tv.brid.domain.Mobile;
import tv.brid.sdk.brid_network.domain.AdSlot;
import tv.brid.sdk.brid_network.domain.AdTagVO;
import tv.brid.sdk.brid_network.domain.PrebidData;

/**
 * Turns ad slots into AdSlotBatch runs and passes each tag to adProvider.loadAds, ending a run with
 * onAdsCompleted. adType is -1 until a check runs. It is then 0 for prerolls, 1 for midroll
 * checks, or 2 from processAdSlots when singlePlay is set or no store entry is due.
 */
public final class AdScheduler implements AdCheckListener {

    /**
     * Number of slots in the last dispatch made with overrideSources on, or -1 before one. When
     * playNextAd raises attemptIndex to this count, it replaces the batch with one built from
     * sourceOverrides alone.
     */
    private int slotCount;
    private final AdProvider adProvider;
    /**
     * When true, dispatchSlots adds sourceOverrides to each slot and playNextAd can fall back to
     * them; when false, slotCount stays -1 and dispatchSlots never resets attemptIndex.
     */
    private final boolean overrideSources;
    /**
     * May be null only while overrideSources is false, since dispatchSlots asserts it non-null
     * when merging. Its ids are also matched against AdTagVO ids to set isFromAdService.
     */
    private final List<AdSource> sourceOverrides;
    private int adType;
    /**
     * Counts playNextAd calls since the last dispatch with overrides, which sets it to 0;
     * resendLastAds sets it to -1.
     */
    private int attemptIndex;
    /**
     * Current batch, null until the first sendAdSlots; the three Boolean getters return null while
     * it is null.
     */
    private AdSlotBatch adResult;
    private final boolean singlePlay;
    private final String adScheduleId;
    /**
     * Value passed to onAdsCompleted by the batch paths: false after a check or resendLastAds,
     * true once playNextAd has run.
     */
    private boolean noAdFound;
    /**
     * Chance out of 100, drawn per slot, that overrides go before a slot's own sources; it must be
     * non-null whenever overrideSources is true and a slot is dispatched.
     */
    private final Integer percentage;

    public AdScheduler(String adScheduleId,
            AdProvider adProvider, boolean overrideSources, List<AdSource> sourceOverrides,
            boolean singlePlay, Integer percentage) {

        this.adScheduleId = adScheduleId;
        this.adProvider = adProvider;
        this.overrideSources = overrideSources;
        this.sourceOverrides = sourceOverrides;
        this.singlePlay = singlePlay;
        this.percentage = percentage;
        // -1 marks that no dispatch or check has happened yet; getAdType returns -1 until a check
        // runs.
        this.slotCount = -1;
        this.adType = -1;
        // The adProvider is notified during construction, before any slot is scheduled.
        adProvider.onSchedulerCreated();
    }

    /**
     * Applies source overrides if enabled, then starts the batch. The passed AdSlot objects have
     * their Mobile sources replaced through setAdSources rather than being copied first.
     */
    private final void dispatchSlots(List<AdSlot> adSlots) {
        if (overrideSources) {
            // Both branches give the list size, 0 for an empty list; this count is the playNextAd
            // target for switching to the override-only batch.
            if (!adSlots.isEmpty()) {
                slotCount = adSlots.size();
            } else {
                slotCount = 0;
            }
            for (AdSlot adSlot : adSlots) {
                // Checked per slot, so a null percentage throws on the first slot, before any slot
                // is changed.
                Intrinsics.checkNotNull(percentage);
                // A fresh draw for each slot, so one dispatch can mix both orders.
                if (isWithinPercentage(percentage)) {
                    Mobile mobile = adSlot.getMobile();
                    List<AdSource> slotSources = sourceOverrides;
                    Intrinsics.checkNotNull(slotSources);
                    // Overrides first, then the slot's own sources: overrides [A] with sources [X,
                    // Y] give [A, X, Y].
                    List<AdSource> updatedSources = CollectionsKt.plus(slotSources,
                            adSlot.getMobile().getAdSources());
                    mobile.setAdSources(updatedSources);
                } else {
                    Mobile mobile = adSlot.getMobile();
                    List<AdSource> slotSources = adSlot.getMobile().getAdSources();
                    List<AdSource> overrideSourceList = sourceOverrides;
                    Intrinsics.checkNotNull(overrideSourceList);
                    // Own sources first and overrides after, giving [X, Y, A] for the same
                    // example.
                    List<AdSource> updatedSources = CollectionsKt.plus(slotSources,
                            overrideSourceList);
                    mobile.setAdSources(updatedSources);
                }
            }
            // Restarts the attempt count for the new slots, so playNextAd counts up toward
            // slotCount from zero.
            attemptIndex = 0;
        }
        sendAdSlots(adSlots);
    }

    /**
     * Replaces any previous batch, so currentAdTag and nextAdTag then refer to these slots. The
     * triple's first is the tag; its second and third go into secondsFromBeginning and timeSchedule.
     */
    private final void sendAdSlots(List<AdSlot> adSlots) {
        AdSlotBatch adResult = new AdSlotBatch(adSlots);
        this.adResult = adResult;
        Triple<Object, Integer, Integer> adTagTriple = adResult.firstAdTag();
        // A null triple means the batch has no first tag; the check after the branches then
        // reports completion instead of loading.
        if (adTagTriple != null) {
            Object adTagObject = adTagTriple.getFirst();
            if (adTagObject instanceof AdTagVO) {
                AdTagVO adTagVO = (AdTagVO) adTagObject;
                AdSource overrideAdSource = null;
                if (sourceOverrides != null) {
                    // Takes the first override source whose id equals the tag's id; a match marks
                    // the load as coming from the ad service.
                    for (AdSource adSource : sourceOverrides) {
                        if (Intrinsics.areEqual(adSource.getId(), adTagVO.getId())) {
                            overrideAdSource = adSource;
                            break;
                        }
                    }
                }

                if (overrideAdSource != null && attemptIndex <= 0) {
                    throw new NotImplementedError();
                } else {
                    ArrayList adTags = CollectionsKt.arrayListOf(adTagObject);
                    boolean isFromAdService = overrideAdSource != null;
                    int secondsFromBeginning = adTagTriple.getSecond();
                    int timeSchedule = adTagTriple.getThird();
                    Integer id = adTagVO.getId();
                    // A tag without an id throws here, before loadAds is called.
                    Intrinsics.checkNotNull(id);
                    int adId = id;
                    adProvider.loadAds(adTags, new AdEventListener(adType, isFromAdService,
                            secondsFromBeginning, timeSchedule, adId, adScheduleId));
                }
            } else if (adTagObject instanceof PrebidData) {
                PrebidData prebidData = (PrebidData) adTagObject;
                ArrayList adTags = CollectionsKt.arrayListOf(adTagObject);
                // Prebid tags are never matched against overrides, so they are reported as not
                // from the ad service.
                boolean isFromAdService = false;
                int secondsFromBeginning = adTagTriple.getSecond();
                int timeSchedule = adTagTriple.getThird();
                int adId = prebidData.getId();
                adProvider.loadAds(adTags, new AdEventListener(adType, isFromAdService,
                        secondsFromBeginning, timeSchedule, adId, adScheduleId));
            } else {
                // Only logged: neither loadAds nor onAdsCompleted runs, so the run waits for
                // playNextAd or resendLastAds.
                PlayerUtils.log(AdScheduler.class, "Unsupported adTag type: " + adTagObject.getClass());
            }
        }
        if (adTagTriple == null) {
            // Reports the current noAdFound, which a fresh check has just set to false but which
            // is true when reached from the override fallback in playNextAd.
            adProvider.onAdsCompleted(adType, noAdFound);
        }
    }

    @Override
    public void checkAd(long positionMs, Integer tag) {
        if (!singlePlay) {
            checkAdForParams(positionMs);
        }
        else {
            checkSinglePlayAd(positionMs);
        }
    }

    /**
     * Replays the batch's current tag rather than advancing; with no batch it only reports
     * completion.
     */
    public final void resendLastAds() {
        // Set to -1 so the next playNextAd brings the count back to 0, as right after a dispatch.
        attemptIndex = -1;
        noAdFound = false;
        // In a midroll run, drops the store's first entry, the same trim playNextAd does at a run
        // end; an empty list is left as it is.
        if (adType == 1) {
            CollectionsKt.removeFirstOrNull(AdScheduleStore.getEntries());
        }
        AdSlotBatch adResult = this.adResult;
        // currentAdTag rather than nextAdTag, so the same tag is loaded again.
        Triple<Object, Integer, Integer> adTagTriple = adResult != null ? adResult.currentAdTag() : null;
        if (adTagTriple != null) {
            Object adTagObject = adTagTriple.getFirst();
            if (adTagObject instanceof AdTagVO) {
                AdTagVO adTagVO = (AdTagVO) adTagObject;
                AdSource overrideAdSource = null;
                if (sourceOverrides != null) {
                    for (AdSource adSource : sourceOverrides) {
                        if (Intrinsics.areEqual(adSource.getId(), adTagVO.getId())) {
                            overrideAdSource = adSource;
                            break;
                        }
                    }
                }

                if (overrideAdSource != null && attemptIndex <= 0) {
                    throw new NotImplementedError();
                } else {
                    ArrayList adTags = CollectionsKt.arrayListOf(adTagObject);
                    boolean isFromAdService = overrideAdSource != null;
                    int secondsFromBeginning = adTagTriple.getSecond();
                    int timeSchedule = adTagTriple.getThird();
                    Integer id = adTagVO.getId();
                    Intrinsics.checkNotNull(id);
                    int adId = id;
                    adProvider.loadAds(adTags, new AdEventListener(adType, isFromAdService,
                            secondsFromBeginning, timeSchedule, adId, adScheduleId));
                }
            } else if (adTagObject instanceof PrebidData) {
                PrebidData prebidData = (PrebidData) adTagObject;
                Log.d("PREBID", "OVO JE PREBID");
                ArrayList adTags = CollectionsKt.arrayListOf(adTagObject);
                boolean isFromAdService = false;
                int secondsFromBeginning = adTagTriple.getSecond();
                int timeSchedule = adTagTriple.getThird();
                int adId = prebidData.getId();
                adProvider.loadAds(adTags, new AdEventListener(adType, isFromAdService,
                        secondsFromBeginning, timeSchedule, adId, adScheduleId));
            } else {
                PlayerUtils.log(AdScheduler.class, "Unsupported adTag type: " + adTagObject.getClass());
            }
        }

        if (adTagTriple == null) {
            // Reached with no batch or no current tag, reporting false because noAdFound was just
            // cleared.
            adProvider.onAdsCompleted(this.adType, noAdFound);
        }
    }

    /**
     * Collects every store entry whose time has been reached, turns each into at most one slot and
     * dispatches them together as a midroll run. This method does not remove entries from the
     * store.
     */
    public final void checkAdForParams(long positionMs) {
        PlayerUtils.log(AdScheduler.class, "checkAdForParams " + positionMs);

        noAdFound = false;

        adType = 1;
        Iterable entryList = AdScheduleStore.getEntries();
        
        ArrayList<AdScheduleEntry> filteredEntries = new ArrayList<>();
        for (Object entryObject : entryList) {
            AdScheduleEntry entry = (AdScheduleEntry) entryObject;
            // Due means the position is at or past the entry time, with a null time counting as 0.
            // Example: entries at 30000 and 60000 with position 45000 keep only the first.
            if (positionMs >= (entry.getScheduleTime() != null
                    ? entry.getScheduleTime().longValue() 
                    : 0L)) {
                filteredEntries.add(entry);
            }
        }

        if (!filteredEntries.isEmpty()) {
            List adSlots = new ArrayList();
            for (AdScheduleEntry scheduleEntry : filteredEntries) {
                List adTagsList = scheduleEntry.getAdTagsList();
                if (!adTagsList.isEmpty()) {
                    ArrayList<AdSource> sources = new ArrayList<>();
                    for (Object adTag : adTagsList) {
                        if (adTag instanceof AdSlot) {
                            AdSlot adSlot = (AdSlot) adTag;
                            // Each source is copied keeping only its ad or, failing that, its
                            // prebid; a source with neither is logged and dropped.
                            for (AdSource adSource : adSlot.getMobile().getAdSources()) {
                                if (adSource.getAd() != null) {
                                    sources.add(new AdSource(adSource.getAd(), null, null));
                                } else if (adSource.getPrebid() != null) {
                                    sources.add(new AdSource(null, adSource.getPrebid(), null));
                                } else {
                                    PlayerUtils.log(AdScheduler.class, "Unsupported adSource type: " + AdSource.class);
                                }
                            }
                        } else {
                            // Tags that are not AdSlot are only logged and skipped.
                            PlayerUtils.log(AdScheduler.class, "adTag is not of type AdSlot: " + adTag.getClass());
                        }
                    }
                    // An entry that yields no sources adds no slot, so adSlots can end up empty
                    // even when entries are due.
                    if (!sources.isEmpty()) {
                        Mobile mobile = new Mobile(sources);
                        adSlots.add(new AdSlot(mobile));
                    }
                }
            }
            dispatchSlots(adSlots);

        }
        else {
            // No entry is due yet, so completion is reported with noAdFound true.
            adProvider.onAdsCompleted(adType, true);
        }
    }

    /**
     * The slots handed on are rebuilt from the list, so overrides leave the caller's Mobile objects
     * alone.
     */
    public final void processAdSlots(long videoPositionMs, List<AdSlot> adSlots) {
        // A null list throws here, before any state changes.
        Intrinsics.checkNotNullParameter(adSlots, "adSlots");
        
        noAdFound = false;

        List validAdSlots = new ArrayList();
        // Works on a copy, so the caller's list is not changed.
        validAdSlots.addAll(adSlots);

        Iterable entryList = AdScheduleStore.getEntries();
        
        ArrayList<AdScheduleEntry> filteredEntries = new ArrayList<>();
        for (Object entryObject : entryList) {
            AdScheduleEntry entry = (AdScheduleEntry) entryObject;
            if (videoPositionMs >= (entry.getScheduleTime() != null
                    ? entry.getScheduleTime().longValue() 
                    : 0L)) {
                filteredEntries.add(entry);
            }
        }

        // Example: not singlePlay, with the store holding a type-1 entry at 30000, position 40000
        // gives adType 1, while position 10000 finds no due entry and gives 2.
        if (singlePlay || filteredEntries.isEmpty()) {
            adType = 2;
        } else {
            adType = filteredEntries.get(0).getAdType();
        }
        if (!validAdSlots.isEmpty()) {
            
            ArrayList mappedSlots = new ArrayList(CollectionsKt.collectionSizeOrDefault(validAdSlots, 10));
            for (Object slotObject : validAdSlots) {
                AdSlot slot = (AdSlot) slotObject;
                Iterable sourceIterable = slot.getMobile().getAdSources();
                
                ArrayList filteredSources = new ArrayList();
                for (Object sourceObject : sourceIterable) {
                    // Only sources with an ad are kept; prebid-only sources are dropped here,
                    // unlike in checkPrerollAds.
                    if (((AdSource) sourceObject).getAd() != null) {
                        filteredSources.add(sourceObject);
                    }
                }
                mappedSlots.add(new AdSlot(new Mobile(filteredSources)));
            }

            // Several slots are dispatched even if some have no sources left; a lone slot is
            // dispatched only if it still has one.
            if (mappedSlots.size() > 1) {
                dispatchSlots(mappedSlots);
            } else if (mappedSlots.size() == 1) {
                List<AdSource> adSources = ((AdSlot) mappedSlots.get(0)).getMobile().getAdSources();
                if (!adSources.isEmpty()) {
                    dispatchSlots(mappedSlots);

                } else {
                    // The lone slot lost all its sources, so completion is reported with noAdFound
                    // true.
                    adProvider.onAdsCompleted(adType, true);
                }
            } else {
                adProvider.onAdsCompleted(adType, true);
            }
        } else {
            // Empty input reports false, unlike a lone emptied slot, which reports true.
            adProvider.onAdsCompleted(adType, noAdFound);
        }
    }

    public final boolean isWithinPercentage(int percentageThreshold) {
        // nextInt(100) yields 0 to 99 evenly, so a threshold of 30 passes for 30 of the 100
        // values; 0 or less never passes and 100 or more always does.
        return Random.Default.nextInt(100) < percentageThreshold;
    }

    /**
     * Advances the current batch by one tag, or switches to the override-only batch once the
     * attempt count reaches slotCount.
     */
    public final void playNextAd() {
        attemptIndex++;
        noAdFound = true;
        // Example: slotCount 2 after a dispatch that set attemptIndex to 0; the second call
        // reaches 2 and starts a batch of one slot per override source. attemptIndex is not reset
        // there, so the third call reaches 3 and advances within that batch.
        if (overrideSources && attemptIndex == slotCount) {
            // With null overrides the fallback is skipped and the normal advance below runs.
            ArrayList slots = sourceOverrides != null
                    ? new ArrayList(CollectionsKt.collectionSizeOrDefault(sourceOverrides, 10)) 
                    : null;
            
            if (slots != null) {
                for (AdSource adSource : sourceOverrides) {
                    List sourcesList = CollectionsKt.listOf(adSource);
                    Mobile mobile = new Mobile(sourcesList);
                    slots.add(new AdSlot(mobile));
                }
                sendAdSlots(slots);
                return;
            }
        }
        AdSlotBatch adResult = this.adResult;
        // nextAdTag moves the batch on; a null batch or no next tag leads to completion below.
        Triple<Object, Integer, Integer> adTagTriple = adResult != null ? adResult.nextAdTag() : null;
        if (adTagTriple != null) {
            Object adTagObject = adTagTriple.getFirst();
            if (adTagObject instanceof AdTagVO) {
                AdTagVO adTagVO = (AdTagVO) adTagObject;
                AdSource overrideAdSource = null;
                if (sourceOverrides != null) {
                    for (AdSource adSource : sourceOverrides) {
                        if (Intrinsics.areEqual(adSource.getId(), adTagVO.getId())) {
                            overrideAdSource = adSource;
                            break;
                        }
                    }
                }

                if (overrideAdSource != null && attemptIndex <= 0) {
                    throw new NotImplementedError();
                } else {
                    ArrayList adTags = CollectionsKt.arrayListOf(adTagObject);
                    boolean isFromAdService = overrideAdSource != null;
                    int secondsFromBeginning = adTagTriple.getSecond();
                    int timeSchedule = adTagTriple.getThird();
                    Integer id = adTagVO.getId();
                    Intrinsics.checkNotNull(id);
                    int adId = id;
                    adProvider.loadAds(adTags, new AdEventListener(adType, isFromAdService,
                            secondsFromBeginning, timeSchedule, adId, adScheduleId));
                }
            } else if (adTagObject instanceof PrebidData) {
                PrebidData prebidData = (PrebidData) adTagObject;
                Log.d("PREBID", "OVO JE PREBID");
                ArrayList adTags = CollectionsKt.arrayListOf(adTagObject);
                boolean isFromAdService = false;
                int secondsFromBeginning = adTagTriple.getSecond();
                int timeSchedule = adTagTriple.getThird();
                int adId = prebidData.getId();
                adProvider.loadAds(adTags, new AdEventListener(adType, isFromAdService,
                        secondsFromBeginning, timeSchedule, adId, adScheduleId));
            } else {
                PlayerUtils.log(AdScheduler.class, "Unsupported adTag type: " + adTagObject.getClass());
            }
        }
        if (adTagTriple == null) {
            // A midroll run ended here: only the store's first entry is removed, even when the run
            // covered several entries.
            if (adType == 1) {
                CollectionsKt.removeFirstOrNull(AdScheduleStore.getEntries());
            }
            // Reports true, as set at the top of this method.
            adProvider.onAdsCompleted(this.adType, noAdFound);
        }
    }

    /**
     * Single-play midroll check: dispatches only the store entries that share one chosen time.
     */
    public final void checkSinglePlayAd(long positionMs) {
        PlayerUtils.log(AdScheduler.class, "checkAdForParamsSinglePlay " + positionMs);

        noAdFound = false;

        adType = 1; // midroll
        Iterable filteredMidrollList = AdScheduleStore.getEntries();
        AdScheduleEntry nextMidrollAd = null;
        // Keeps the entry with the lowest due flag (1 if due, 0 if not), the earliest on ties,
        // which is the first entry in list order that is not yet due, or the first entry if all
        // are due. Example: times 10000, 20000 and 30000 at position 15000 give flags 1, 0, 0 and
        // pick 20000.
        Iterator iterator = filteredMidrollList.iterator();
        if (iterator.hasNext()) {
            nextMidrollAd = (AdScheduleEntry) iterator.next();
            if (iterator.hasNext()) {
                AdScheduleEntry current = nextMidrollAd;
                int minValue = positionMs >= (current.getScheduleTime() != null
                        ? current.getScheduleTime().longValue() 
                        : 0L)
                        ? 1 
                        : 0;
                do {
                    Object nextObject = iterator.next();
                    AdScheduleEntry next = (AdScheduleEntry) nextObject;
                    int compareValue = positionMs >= (next.getScheduleTime() != null
                            ? next.getScheduleTime().longValue() 
                            : 0L)
                            ? 1 
                            : 0;
                    if (minValue > compareValue) {
                        nextMidrollAd = next;
                        minValue = compareValue;
                    }
                } while (iterator.hasNext());
            }
        }
        // Null when the store is empty or when the chosen entry has no time.
        Long timeSchedule = nextMidrollAd != null ? nextMidrollAd.getScheduleTime() : null;

        Iterable entryList = AdScheduleStore.getEntries();
        
        ArrayList<AdScheduleEntry> filteredMidrolls = new ArrayList<>();
        for (Object item : entryList) {
            // Gathers every entry at the chosen time, since MidrollScheduler stores one entry per
            // ad at each cuepoint.
            if (Intrinsics.areEqual(((AdScheduleEntry) item).getScheduleTime(), timeSchedule)) {
                filteredMidrolls.add((AdScheduleEntry) item);
            }
        }

        if (!filteredMidrolls.isEmpty()) {
            List<AdSlot> validAdSlots = new ArrayList();
            for (AdScheduleEntry midroll : filteredMidrolls) {
                List adTags = midroll.getAdTagsList();
                if (!adTags.isEmpty()) {
                    ArrayList<AdSource> sourceList = new ArrayList<>();
                    for (Object adTag : adTags) {
                        if (adTag instanceof AdSlot) {
                            AdSlot adSlot = (AdSlot) adTag;
                            for (AdSource adSource : adSlot.getMobile().getAdSources()) {
                                if (adSource.getAd() != null) {
                                    sourceList.add(new AdSource(adSource.getAd(), null, null));
                                } else if (adSource.getPrebid() != null) {
                                    sourceList.add(new AdSource(null, adSource.getPrebid(), null));
                                } else {
                                    PlayerUtils.log(AdScheduler.class, "Unsupported adSource type: " + AdSource.class);
                                }
                            }
                        } else {
                            PlayerUtils.log(AdScheduler.class, "adTag is not of type AdSlot: " + adTag.getClass());
                        }
                    }
                    if (!sourceList.isEmpty()) {
                        Mobile mobile = new Mobile(sourceList);
                        validAdSlots.add(new AdSlot(mobile));
                    }
                }
            }

            // Slots go out only if at least one entry yielded a source; otherwise completion is
            // reported with noAdFound true, as when nothing matches at all.
            if (!validAdSlots.isEmpty()) {
                List sourceList = new ArrayList();
                sourceList.addAll(validAdSlots);
                dispatchSlots(sourceList);
            }
            else {
                adProvider.onAdsCompleted(adType, true);
            }

        } else {
            adProvider.onAdsCompleted(adType, true);
        }
    }

    public final void checkMidrollAds(List<AdSlot> adSlots) {
        // Dispatches the given slots as a midroll run. Only the list is copied and the AdSlot
        // objects are shared with the caller, so dispatchSlots rewrites the caller's sources when
        // overrides are on.
        Intrinsics.checkNotNullParameter(adSlots, "adSlots");
        
        PlayerUtils.log(AdScheduler.class, "checkMidrollAds " + adSlots);

        noAdFound = false;
        List sourceList = new ArrayList();
        sourceList.addAll(adSlots);
        
        adType = 1;

        if (!sourceList.isEmpty()) {
            dispatchSlots(sourceList);

        } else {
            // Empty input reports noAdFound false.
            adProvider.onAdsCompleted(adType, noAdFound);
        }
    }

    public final int getAdType() {
        // -1 before any check, otherwise the type set by the last check.
        return adType;
    }

    public final void checkPrerollAds(List<AdSlot> adSlots) {
        // Preroll check: like processAdSlots, but with type 0 and keeping sources that carry
        // either an ad or a prebid.
        Intrinsics.checkNotNullParameter(adSlots, "adSlots");

        noAdFound = false;
        List validAdSlots = new ArrayList();
        validAdSlots.addAll(adSlots);
        adType = 0;

        if (!validAdSlots.isEmpty()) {


            ArrayList mappedSlots = new ArrayList(CollectionsKt.collectionSizeOrDefault(validAdSlots, 10));

            for (Object slotObject : validAdSlots) {
                AdSlot slot = (AdSlot) slotObject;
                Iterable sourceIterable = slot.getMobile().getAdSources();

                ArrayList filteredSources = new ArrayList();
                for (Object sourceObject : sourceIterable) {
                    AdSource source = (AdSource) sourceObject;
                    // Sources with neither an ad nor a prebid are dropped; each new AdSlot leaves
                    // the caller's slot unchanged.
                    if ((source.getAd() != null || source.getPrebid() != null)) {
                        filteredSources.add(sourceObject);
                    }
                }
                mappedSlots.add(new AdSlot(new Mobile(filteredSources)));
            }


            // Same size rule as processAdSlots: a lone slot must keep a source to be dispatched.
            if (mappedSlots.size() > 1) {
                dispatchSlots(mappedSlots);
            } else if (mappedSlots.size() == 1) {
                List<AdSource> adSources = ((AdSlot) mappedSlots.get(0)).getMobile().getAdSources();
                if (!adSources.isEmpty()) {
                    dispatchSlots(mappedSlots);

                } else {
                    adProvider.onAdsCompleted(adType, true);
                }
            } else {
                adProvider.onAdsCompleted(adType, true);
            }
        } else {
            adProvider.onAdsCompleted(adType, noAdFound);
        }
    }

    public final Boolean getAdResultReady() {
        // Null until the first batch exists; otherwise the batch's isReady.
        AdSlotBatch adResult = this.adResult;
        return adResult != null ? Boolean.valueOf(adResult.isReady()) : null;
    }

    /**
     * Null until the first batch; true while the batch has a tag after the current one.
     */
    public final Boolean getNextAdReady() {
        AdSlotBatch adResult = this.adResult;
        return adResult != null ? Boolean.valueOf(adResult.isNextReady()) : null;
    }

    public final Boolean getAdResultFinal() {
        // Null until the first batch exists; otherwise the batch's isFinal.
        AdSlotBatch adResult = this.adResult;
        return adResult != null ? Boolean.valueOf(adResult.isFinal()) : null;
    }
}
