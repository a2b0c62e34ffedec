/*
 * Tracks a position in a list of count items and shows or hides the player view's next and
 * previous buttons to match. setIndex only stores the new position, so updateUiStates must be
 * called afterwards for the buttons to change.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

import app.player2.PlayerControls;

public final class ControllerUiStatesManager {
    private final PlayerControls bridPlayer;
    private final int count;
    private int index;

    public ControllerUiStatesManager(PlayerControls bridPlayer, int index, int count) {
        Intrinsics.checkNotNullParameter(bridPlayer, "bridPlayer");
        this.bridPlayer = bridPlayer;
        this.index = index;
        this.count = count;
    }

    private final boolean hasNext() {
        // For example, index 2 with count 3 gives 2 < 2, which is false, so the last item has no
        // next. With count 0 or 1 this is always false for index 0.
        return this.index < this.count - 1;
    }

    private final boolean hasPrevious() {
        return this.index > 0;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void updateUiStates() {
        this.bridPlayer.getPlayerView().setShowNextButton(hasNext());
        this.bridPlayer.getPlayerView().setShowPreviousButton(hasPrevious());
    }
}
