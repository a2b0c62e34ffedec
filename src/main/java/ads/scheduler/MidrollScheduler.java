/*
 * Builds the midroll schedule for one video from the cuepoint string in MidrollData.
 * scheduleMidrolls clears the shared AdScheduleStore list, pulls the digit runs out of the
 * cuepoints and reads them by adTimeType: "%" as percentages of videoDuration, "i" as a repeating
 * interval and "s" as given. For each point not past videoDuration it stores one type-1 entry per
 * midroll ad, timed at the point times 1000, and passes that time and adScheduler to scheduleAdAt.
 * It then records the entry count.
 */
package ads.scheduler;

import kotlin.collections.CollectionsKt;

import androidx.media3.exoplayer.ExoPlayer;

import app.theme.PlayerUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.brid.sdk.brid_network.domain.MidrollData;

import kotlin.internal.ProgressionUtilKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.Regex;

public final class MidrollScheduler extends BaseAdProvider {

    /**
     * Each item becomes the single tag of one entry per cuepoint; AdScheduler reads these as
     * AdSlot objects and logs anything else.
     */
    private final List midrolls;
    private final AdScheduler adScheduler;
    private final MidrollData midrollData;
    private final long videoDuration;

    public MidrollScheduler(AdScheduler adScheduler, long videoDuration, ExoPlayer player,
            List midrolls, MidrollData midrollData) {
        super(player);

        this.adScheduler = adScheduler;
        this.videoDuration = videoDuration;
        this.midrolls = midrolls;
        this.midrollData = midrollData;
    }

    public final void scheduleMidrolls() {
        PlayerUtils.log(MidrollScheduler.class, "go", this.midrollData != null ? this.midrollData.getCuepoints() : null);

        // Cleared before any parsing, so a call replaces the earlier schedule, and input that
        // yields no points leaves the store empty.
        AdScheduleStore.getEntries().clear();
        // Only digit runs count: "12.5, -3" yields 12, 5 and 3.
        Regex cuepointRegex = new Regex("[0-9]+");
        String cuepointString = this.midrollData != null 
                ? this.midrollData.getCuepoints() 
                        : null;
        if (cuepointString == null) {
            // Null cuepoints behave as an empty string and give no points.
            cuepointString = "";
        }

        List<String> midrollIntervals = SequencesKt.toList(SequencesKt.map(cuepointRegex.findAll(cuepointString, 0),
                CuepointValueAccessor.INSTANCE));
        String timeType = this.midrollData != null 
                ? this.midrollData.getAdTimeType() 
                        : null;
        List<String> schedulePoints;
        if (timeType == null) {
            schedulePoints = CollectionsKt.emptyList();
        } else if (timeType.equals("%")) {
            // Cuepoints given as percentages of the video duration
            ArrayList<String> percentPoints = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(midrollIntervals, 10));
            for (String percent : midrollIntervals) {
                // Multiplies before dividing, in long arithmetic: videoDuration 600 with 25 gives
                // 600 * 25 / 100 = 150.
                percentPoints.add(String.valueOf((int) (videoDuration * Integer.parseInt(percent) / 100)));
            }
            schedulePoints = percentPoints;
        } else if (timeType.equals("i")) {
            // First cuepoint is both the start and the repeat interval
            ArrayList<String> intervalPoints = new ArrayList<>();
            // Throws IndexOutOfBoundsException when the cuepoints hold no digits, and a first
            // value of 0 fails the check below.
            long interval = Long.parseLong(midrollIntervals.get(0));
            int startPoint = Integer.parseInt(midrollIntervals.get(0));
            if (interval <= 0L) {
                throw new IllegalArgumentException("Step must be positive, was: " + interval + ".");
            }
            long intervalPoint = startPoint;
            // The last value start + k * interval that is not past videoDuration. Example: start
            // 120 with videoDuration 500 gives 120, 240, 360, 480; a start above videoDuration
            // gives no points.
            long endPoint = ProgressionUtilKt.getProgressionLastElement(intervalPoint, videoDuration, interval);
            if (intervalPoint <= endPoint) {
                while (true) {
                    intervalPoints.add(String.valueOf(intervalPoint));
                    if (intervalPoint == endPoint) {
                        break;
                    }
                    intervalPoint += interval;
                }
            }
            PlayerUtils.log(MidrollScheduler.class, "intervals list", intervalPoints.toString());
            schedulePoints = CollectionsKt.toList(intervalPoints);
        } else if (timeType.equals("s")) {
            schedulePoints = midrollIntervals;
        } else {
            schedulePoints = CollectionsKt.emptyList();
        }
        if (schedulePoints.isEmpty()) {
            return;
        }
        ArrayList pointSeconds = new ArrayList(CollectionsKt.collectionSizeOrDefault(schedulePoints, 10));
        for (String schedulePoint : schedulePoints) {
            // A digit run too long for an int throws NumberFormatException.
            pointSeconds.add(Integer.parseInt(schedulePoint));
        }
        Iterator pointIterator = pointSeconds.iterator();

        while (pointIterator.hasNext()) {
            long midrollTime = ((Number) pointIterator.next()).intValue();
            // Points past videoDuration add neither entries nor a scheduled call.
            if (midrollTime <= videoDuration) {
                for (Object ad : midrolls) {
                    // Type 1 is midroll; the position is the store size before the add, so
                    // positions count 0, 1, 2 across all entries.
                    AdScheduleEntry adScheduleEntry = new AdScheduleEntry(0, 1, CollectionsKt.listOf(ad), 
                            AdScheduleStore.getEntries().size(), Long.valueOf(1000L * midrollTime));
                    AdScheduleStore.getEntries().add(adScheduleEntry);
                }
                // No call is scheduled at point 0 or where the point times 1000 equals
                // videoDuration, though entries for those points were still stored above.
                if (midrollTime != 0 && midrollTime * 1000L != videoDuration) {
                    scheduleAdAt(midrollTime * 1000L, adScheduler, null);
                }
            }
        }
        AdScheduleStore.setEntryCount(AdScheduleStore.getEntries().size());
    }
}
