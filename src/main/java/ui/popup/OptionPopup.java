/*
 * Builds popup rows from a map's keys and marks the key equal to the selected string. A chosen
 * item is forwarded to its own listener in lower case. The listener is assigned after the
 * superclass constructor, so it exists only by the time a row is tapped.
 */
package ui.popup;

import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class OptionPopup extends ListPopup {

    private OnSelectListener listener;

    public OptionPopup(View anchor, PopupWindow.OnDismissListener dismissListener, OnSelectListener listener, Map options, String selected) {
        super(anchor, dismissListener, options, selected);
        this.listener = listener;
    }

    @Override
    protected List buildItems(Map options) {
        List items = new ArrayList();
        // Row order follows the map's key iteration order.
        for (String key : (Set<String>) options.keySet()) {
            items.add(key);
        }
        return items;
    }

    @Override
    public int getSelectedIndex() {
        // The match is exact and case-sensitive. If nothing matches, or `selected` is null, the
        // first row (0) gets the checkmark.
        for (int i = 0; i < this.items.size(); i++) {
            if (((String) this.items.get(i)).equals(this.selected)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onSelect(String item) {
        // `Locale.ROOT` makes the lowercasing the same whatever the device locale is.
        this.listener.onSelect(item.toLowerCase(Locale.ROOT));
    }
}
