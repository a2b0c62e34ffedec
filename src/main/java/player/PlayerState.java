/*
 * Keeps one lazily created, shared instance holding an index; the private constructor forces all
 * access through getInstance.
 */
package player;

public class PlayerState {
    private static PlayerState instance;
    private int index;

    private PlayerState() {

    }

    public static PlayerState getInstance() {
        if (instance == null) {
            instance = new PlayerState();
        }
        return instance;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
