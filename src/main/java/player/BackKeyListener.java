/*
 * Consumes back-key presses on the attached view by calling the controller's hideShare; all other
 * keys pass through unhandled.
 */
package player;

import android.view.KeyEvent;
import android.view.View;

import app.player2.PlayerController;

public class BackKeyListener implements View.OnKeyListener {

    PlayerController controller;
    PlayerOverlay overlay;

    public BackKeyListener(PlayerController controller, PlayerOverlay overlay) {
        this.controller = controller;
        this.overlay = overlay;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the press of the back key is handled. Returning false lets other keys, and the back
        // key's release, reach other handlers.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        controller.hideShare();
        return true;
    }
}
