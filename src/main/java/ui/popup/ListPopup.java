/*
 * Shows a dropdown list of options, anchored to a view, with a checkmark on the row that matches
 * the selected value. The constructor does all the work and shows the popup straight away. It asks
 * the subclass to turn the option map into items (`buildItems`) and to locate the selected row
 * (`getSelectedIndex`). It then sizes the list to fit inside the anchor and places it at the
 * anchor's bottom-right. A tapped row goes to `onSelect`, and then the popup is dismissed.
 */
package ui.popup;

import ui.DimenRes;
import ui.DrawableRes;
import ui.LayoutRes;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import util.BuildInfo;

public abstract class ListPopup {
    private View anchor;
    protected Context context;
    private int margin;
    private PopupWindow popup;
    private RecyclerView list;
    protected List items;
    protected String selected;

    public ListPopup(View anchor, PopupWindow.OnDismissListener dismissListener, Map options, String selected) {
        this.selected = selected;
        this.anchor = anchor;
        // `buildItems` runs inside the superclass constructor, before any subclass field is
        // assigned and before `context` is set. It must rely only on its argument.
        this.items = buildItems(options);
        this.context = anchor.getContext();
        Resources resources = this.context.getResources();
        String[] labels = new String[this.items.size()];
        Drawable[] drawables = new Drawable[this.items.size()];
        // Every item is cast to `String`, so `buildItems` must return strings.
        for (int i = 0; i < this.items.size(); i++) {
            labels[i] = (String) this.items.get(i);
        }
        // Only the selected row gets a drawable. The other entries stay null, so the adapter hides
        // their icon. `getSelectedIndex` must return a position below the item count.
        drawables[getSelectedIndex()] = resources.getDrawable(DrawableRes.checkmark);
        OptionListAdapter adapter = new OptionListAdapter(labels, drawables, item -> selectItem(item));
        this.margin = this.context.getResources().getDimensionPixelSize(DimenRes.popupMargin);
        this.list = (RecyclerView) LayoutInflater.from(this.context).inflate(LayoutRes.popupList, null);
        this.list.setAdapter(adapter);
        this.list.setLayoutManager(new LinearLayoutManager(this.context));
        this.popup = new PopupWindow(this.list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // On versions below M, the popup gets a transparent background drawable.
        if (BuildInfo.sdkInt < Build.VERSION_CODES.M) {
            this.popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        this.popup.setOnDismissListener(dismissListener);
        show(adapter);
    }

    /**
     * `measure` must run before `showAsDropDown` because the offsets use the popup's width and
     * height. For example, with anchor width 1000, popup width 300 and margin 16, the x offset is
     * 1000 - 300 - 16 = 684.
     */
    private void show(RecyclerView.Adapter adapter) {
        this.list.setAdapter(adapter);
        measure();
        this.popup.dismiss();
        this.popup.setOutsideTouchable(true);
        // Align to the anchor's bottom-right corner, inset by the margin.
        this.popup.showAsDropDown(this.anchor, (this.anchor.getWidth() - this.popup.getWidth()) - this.margin, (-this.popup.getHeight()) - this.margin);
    }

    /**
     * `onSelect` runs before `dismiss`, so subclasses handle the choice before the dismiss
     * listener fires.
     */
    private void selectItem(String item) {
        onSelect(item);
        dismiss();
    }

    public abstract void onSelect(String text);

    /**
     * Accepts an optional leading '-' followed by at least one digit valid in `radix`. For
     * example, "-1f" in radix 16 is true, while "" and "-" are false. A '-' anywhere after the
     * first character fails, because `Character.digit` returns -1 for it.
     */
    public static boolean isParsableNumber(String text, int radix) {
        if (text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (i != 0 || text.charAt(i) != '-') {
                if (Character.digit(text.charAt(i), radix) < 0) {
                    return false;
                }
            } else if (text.length() == 1) {
                return false;
            }
        }
        return true;
    }

    private void measure() {
        // Unspecified specs let the list report its natural size before it is clamped.
        this.list.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The popup fits inside the anchor with a margin on each side. For example, an anchor 400
        // px wide with a 20 px margin allows at most 360 px.
        int maxWidth = this.anchor.getWidth() - (this.margin * 2);
        int width = Math.min(this.list.getMeasuredWidth(), maxWidth);
        this.popup.setWidth(width);
        this.popup.setHeight(Math.min(this.anchor.getHeight() - (this.margin * 2), this.list.getMeasuredHeight()));
    }

    public void dismiss() {
        this.popup.dismiss();
    }

    protected abstract List buildItems(Map map);

    public abstract int getSelectedIndex();
}
