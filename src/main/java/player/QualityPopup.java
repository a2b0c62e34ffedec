/*
 * List popup for quality labels. It turns a map's keys into a list of resolutions ordered highest
 * first, optionally led by AUTO, and forwards the chosen label in lower case to a listener.
 */
package player;

import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ui.popup.ListPopup;
import ui.popup.OnSelectListener;

public class QualityPopup extends ListPopup {

    private OnSelectListener qualityListener;

    public QualityPopup(View anchor, PopupWindow.OnDismissListener dismissListener, OnSelectListener listener, Map map, String selected) {

        super(anchor, dismissListener, map, selected);
        this.qualityListener = listener;

    }

    /**
     * Only the spellings AUTO, auto and Auto map to Auto; any other casing, such as aUTO, is
     * returned unchanged.
     */
    public static String normalizeAuto(String label) {
        if (label.equals("AUTO") || label.equals("auto") || label.equals("Auto")) {
            return "Auto";
        }
        return label;
    }

    @Override
    protected List buildItems(Map map) {
        List<Integer> sortedItems = new ArrayList<>();
        List<String> out = new ArrayList<>();

        for (String item : ((Map<String, ?>) map).keySet()) {
            // The number comes from the text before the first p, so 1080p yields 1080. Keys 720p
            // and 720p60 both yield 720, which gives two 720p entries.
            if (isParsableNumber(item.split("p")[0], 10)) {
                sortedItems.add(Integer.parseInt(item.split("p")[0]));
            }
        }
        // Sorting and then reversing puts the highest first: 360, 1080 and 720 become 1080p, 720p
        // and 360p.
        Collections.sort(sortedItems);
        Collections.reverse(sortedItems);

        // Only the upper-case key AUTO is kept. Other labels are rebuilt as number plus p, so any
        // suffix after the p is dropped.
        if (map.containsKey("AUTO")) out.add("AUTO");

        for (Integer item : sortedItems) {
            out.add(item + "p");
        }
        return out;
    }

    @Override
    public int getSelectedIndex() {
        for (int i = 0; i < this.items.size(); i++) {
            if (items.get(i).equals(this.selected)) {return i;}
        }
        // Falls back to index 0 when the selected label matches no item.
        return 0;
    }

    @Override
    public void onSelect(String label) {
        // Locale.ROOT lower-casing sends AUTO to the listener as auto, while 720p stays 720p.
        qualityListener.onSelect(label.toLowerCase(Locale.ROOT));
    }
}
