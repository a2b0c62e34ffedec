package doubletap;

/**
 * A view that reacts to double taps on the player (for example a seek overlay).
 */
public interface DoubleTapListener {
    void onDoubleTapStarted(float posX, float posY);
}
