package playback;

/**
 * Asks the player for a playback speed (1 is normal).
 */
public class SetSpeedEvent {
    private final float speed;

    public SetSpeedEvent(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }
}
