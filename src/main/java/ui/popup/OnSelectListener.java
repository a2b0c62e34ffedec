/*
 * Callback that receives the text of the chosen option.
 */
package ui.popup;

public interface OnSelectListener {
    void onSelect(String text);
}
