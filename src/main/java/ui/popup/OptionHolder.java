/*
 * Holds the title, subtitle and icon views of one option row, found by id. It also holds the
 * icon's parent, which is the view the adapter makes clickable. Rows are made focusable explicitly
 * on versions below O.
 */
package ui.popup;

import ui.AdContainerIds;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import util.BuildInfo;

final class OptionHolder extends RecyclerView.ViewHolder {
    public final ViewGroup container;
    public final ImageView icon;
    public final TextView subtitle;
    public final TextView title;

    public OptionHolder(View view) {
        super(view);
        if (BuildInfo.sdkInt < Build.VERSION_CODES.O) {
            view.setFocusable(true);
        }
        this.title = view.findViewById(AdContainerIds.titleId);
        this.subtitle = view.findViewById(AdContainerIds.subtitleId);
        this.icon = view.findViewById(AdContainerIds.iconId);
        // The click target is whatever directly contains the icon, so the icon must sit inside the
        // row's clickable container.
        this.container = (ViewGroup) this.icon.getParent();
    }
}
