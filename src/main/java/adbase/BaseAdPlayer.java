package adbase;

/**
 * Base of the player's ad players (AdPlayerController plays IMA ads).
 */
public abstract class BaseAdPlayer {
}
