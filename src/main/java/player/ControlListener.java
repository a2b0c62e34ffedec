/*
 * Callback interface with separate no-argument notifications for showing and hiding.
 */
package player;

public interface ControlListener {
    void onShow();
    void onHide();
}
