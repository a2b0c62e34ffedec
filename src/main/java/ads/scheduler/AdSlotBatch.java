package ads.scheduler;

import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;
import tv.brid.domain.AdSource;
import tv.brid.sdk.brid_network.domain.AdSlot;

/**
 * A cursor over the tags of a run of slots, slot by slot and source by source: each tag is
 * (ad or prebid, slot index, source index). An error walks on to the next tag (the waterfall),
 * a played ad on to the next slot.
 */
public final class AdSlotBatch {
    private final List<Triple<Object, Integer, Integer>> tags = new ArrayList<>();
    private int current;

    public AdSlotBatch(List<AdSlot> slots) {
        for (int slot = 0; slot < slots.size(); slot++) {
            List<AdSource> sources = slots.get(slot).getMobile().getAdSources();
            for (int source = 0; source < sources.size(); source++) {
                AdSource adSource = sources.get(source);
                Object tag = adSource.getAd() != null ? adSource.getAd() : adSource.getPrebid();
                if (tag != null) {
                    tags.add(new Triple<>(tag, slot, source));
                }
            }
        }
    }

    public Triple<Object, Integer, Integer> firstAdTag() {
        current = 0;
        return tagAt(current);
    }

    /**
     * After a played ad: the first tag of the next slot, null when none is left.
     */
    public Triple<Object, Integer, Integer> currentAdTag() {
        int slot = tags.get(Math.min(current, tags.size() - 1)).getSecond();
        while (current < tags.size() && tags.get(current).getSecond() == slot) {
            current++;
        }
        return tagAt(current);
    }

    private Triple<Object, Integer, Integer> tagAt(int index) {
        return index < tags.size() ? tags.get(index) : null;
    }

    public Triple<Object, Integer, Integer> nextAdTag() {
        current++;
        return tagAt(current);
    }

    /**
     * True while the batch has a tag to play.
     */
    public boolean isReady() {
        return current < tags.size();
    }

    public boolean isNextReady() {
        return current + 1 < tags.size();
    }

    /**
     * True on the batch's last slot (or past it).
     */
    public boolean isFinal() {
        return current >= tags.size() || tags.get(current).getSecond() == tags.get(tags.size() - 1).getSecond();
    }
}
