package doubletap;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gesture listener of the player view: a single tap clicks the root view (which toggles the
 * controls), a double tap goes to the DoubleTapListener controller.
 */
public class DoubleTapHost extends GestureDetector.SimpleOnGestureListener {

    private final View rootView;
    private DoubleTapListener controller;
    private boolean enabled = true;

    public DoubleTapHost(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return rootView.performClick();
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!enabled || controller == null) {
            return false;
        }
        controller.onDoubleTapStarted(e.getX(), e.getY());
        return true;
    }

    public DoubleTapListener getController() {
        return controller;
    }

    public void setController(DoubleTapListener controller) {
        this.controller = controller;
    }

    public void disable() {
        enabled = false;
    }
}
