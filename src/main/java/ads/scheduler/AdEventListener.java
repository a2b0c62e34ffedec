package ads.scheduler;

/**
 * What AdScheduler hands with each loadAds: the kind of run and where the tag came from.
 */
public final class AdEventListener {
    private final int adType;
    private final boolean isFromAdService;
    private final int secondsFromBeginning;
    private final int timeSchedule;
    private final int adId;
    private final String adScheduleId;

    public AdEventListener(int adType, boolean isFromAdService, int secondsFromBeginning, int timeSchedule,
            int adId, String adScheduleId) {
        this.adType = adType;
        this.isFromAdService = isFromAdService;
        this.secondsFromBeginning = secondsFromBeginning;
        this.timeSchedule = timeSchedule;
        this.adId = adId;
        this.adScheduleId = adScheduleId;
    }
}
