package ads.playback;

/**
 * An ad player that the registry reaches: the player's pause, resume and mute go to the ad that
 * plays; getAdType tells the kind (2: IMA ad player).
 */
public interface AdPlaybackListener {
    int getAdType();

    void onPause();

    /**
     * videoRealState: 1 playing, 2 leave as it is, else paused.
     */
    void onResume(int videoRealState);

    void onMuteRequested(Boolean muted);

    void release();
}
