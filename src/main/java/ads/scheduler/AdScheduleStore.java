package ads.scheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * The midroll schedule shared by MidrollScheduler (which fills it) and AdScheduler (which reads
 * and drops its entries).
 */
public final class AdScheduleStore {
    private static final List<AdScheduleEntry> entries = new ArrayList<>();
    private static int entryCount;

    private AdScheduleStore() {
    }

    public static List<AdScheduleEntry> getEntries() {
        return entries;
    }

    public static void setEntryCount(int count) {
        entryCount = count;
    }
}
