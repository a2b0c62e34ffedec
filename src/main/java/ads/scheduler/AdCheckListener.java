package ads.scheduler;

/**
 * Told when the playback reaches a position scheduled for it, with the tag it was scheduled with
 * (25, 50 or 75 for the quartiles, null for midrolls).
 */
public interface AdCheckListener {
    void checkAd(long position, Integer tag);
}
