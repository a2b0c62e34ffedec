/*
 * Binds parallel arrays of titles and icons to option rows and reports a tapped row to the
 * listener by its title. The subtitle array is sized to match the titles but is never filled here.
 * Every row therefore takes the subtitle-hidden branch in `bind`. A null icon hides the icon slot
 * while keeping its space, so titles stay aligned with the row that has the checkmark.
 */
package ui.popup;

import ui.LayoutRes;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

class OptionListAdapter extends RecyclerView.Adapter {
    private final OnSelectListener listener;
    private final String[] subtitles;
    private final String[] titles;
    private final Drawable[] icons;

    public OptionListAdapter(String[] labels, Drawable[] drawables, OnSelectListener listener) {
        this.listener = listener;
        this.titles = labels;
        // The array is left all null, so `bind` hides each subtitle.
        this.subtitles = new String[labels.length];
        this.icons = drawables;
    }

    private void onItemClicked(int position, View view) {
        // The title at the position captured when the row was bound is what `ListPopup.selectItem`
        // receives.
        this.listener.onSelect(this.titles[position]);
    }

    /**
     * `titles` and `icons` must both cover every position up to `getItemCount`.
     */
    public void bind(OptionHolder holder, final int position) {
        holder.title.setText(this.titles[position]);
        String subtitle = this.subtitles[position];
        if (subtitle == null) {
            // GONE, so no space is kept for a missing subtitle.
            holder.subtitle.setVisibility(View.GONE);
        } else {
            holder.subtitle.setText(subtitle);
        }
        Drawable icon = this.icons[position];
        if (icon == null) {
            // INVISIBLE, so rows without an icon keep the slot and their titles line up with
            // the checked row.
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setImageDrawable(icon);
            // VISIBLE again, for a recycled row whose icon was hidden.
            holder.icon.setVisibility(View.VISIBLE);
        }
        // Each bind replaces the listener, so a recycled row reports its current position, not an
        // old one.
        holder.container.setOnClickListener(view -> onItemClicked(position, view));
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new OptionHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.optionItem, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.titles.length;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply the positions.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((OptionHolder) holder, position);
    }
}
