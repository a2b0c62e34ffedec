/*
 * Immutable record of one scheduled ad: a video index, an ad type code, the list of tags to play,
 * a position and an optional time in milliseconds. AdScheduler compares that time with playback
 * positions to decide which entries are due, and MidrollScheduler fills the shared store with
 * these entries. Equality and hashing cover all five fields, and a null position or time matches
 * only null.
 */
package ads.scheduler;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AdScheduleEntry {
    private final int videoIndex;
    private final int adType;
    private final List<Object> adTagsList;
    /**
     * Read only by equals, hashCode and toString, as no getter exposes it.
     */
    private final Integer schedulePosition;
    /**
     * AdScheduler treats a null time as 0, so such an entry is due at any position.
     */
    private final Long scheduleTime;

    public AdScheduleEntry(int videoIndex, int adType, List<Object> adTagsList, Integer schedulePosition, Long scheduleTime) {
        // A null list fails here, so hashCode can call adTagsList.hashCode without a null check.
        Intrinsics.checkNotNullParameter(adTagsList, "adTagsList");
        this.videoIndex = videoIndex;
        this.adType = adType;
        this.adTagsList = adTagsList;
        this.schedulePosition = schedulePosition;
        this.scheduleTime = scheduleTime;
    }

    public final List<Object> getAdTagsList() {
        return this.adTagsList;
    }

    public final int getAdType() {
        return this.adType;
    }

    public final Long getScheduleTime() {
        return this.scheduleTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdScheduleEntry)) {
            return false;
        }
        AdScheduleEntry adScheduleEntry = (AdScheduleEntry) obj;
        if (this.videoIndex != adScheduleEntry.videoIndex) {
            return false;
        }
        if (this.adType != adScheduleEntry.adType) {
            return false;
        }
        if (!Intrinsics.areEqual(this.adTagsList, adScheduleEntry.adTagsList)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.schedulePosition, adScheduleEntry.schedulePosition)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.scheduleTime, adScheduleEntry.scheduleTime)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Multiplies by 31 and adds each field in order; a null position or time adds 0, so
        // entries that are equal under equals get the same hash.
        int hashCode = ((((Integer.hashCode(this.videoIndex) * 31) + Integer.hashCode(this.adType)) * 31) + this.adTagsList.hashCode()) * 31;
        Integer position = this.schedulePosition;
        int positionHash = position == null ? 0 : position.hashCode();
        int result = (hashCode + positionHash) * 31;
        Long time = this.scheduleTime;
        return result + (time != null ? time.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AdSchedulerDC(videoIndex=" + this.videoIndex + ", adType=" + this.adType + ", adTagsList=" + this.adTagsList + ", schedulePosition=" + this.schedulePosition + ", scheduleTime=" + this.scheduleTime + ')';
    }
}
