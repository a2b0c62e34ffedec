package ads.scheduler;

/**
 * The ad side of the player's contract.
 */
public interface AdProvider {
    /**
     * True where the player builds its own ad buttons (not on TV).
     */
    boolean hasCustomAdControls();
}
