/*
 * Shows a list of SpeedOption rows in a RecyclerView, each a label plus an icon that reflects the
 * option's selected flag and whether the row has focus, and reports clicks and the back key to a
 * TrackAdapterListener. The constructor keeps the given list itself and reads it by index on every
 * bind, focus change and click. A click clears the flag at selectedPosition, sets it on the
 * clicked row, asks RecyclerView to rebind both rows, and passes that option's speed and label to
 * the listener. Callers can call selectItem to flag a starting row before the list is shown.
 */
package app.video.list;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ui.popup.SpeedOption;
import util.DrawableUtils;
import app.theme.ColorIds;
import app.theme.DrawableIds;
import app.theme.LayoutIds;
import app.theme.ViewIds;

public class TrackAdapter extends RecyclerView.Adapter {

    private static final int itemLayout = LayoutIds.optionItem;

    private Context context;
    private LayoutInflater inflater;
    private TrackAdapterListener listener;
    /**
     * Holds only the view most recently inflated; each holder keeps its own root view.
     */
    private View itemView;
    private List items;
    /**
     * Adapter index of the row that last gained focus; the focus-loss branch reads the option at
     * this index to pick the unfocused icon.
     */
    private int focusedPosition = 0;
    /**
     * Index of the option whose flag the next click clears. It starts at 0 and follows clicks and
     * selectItem.
     */
    private int selectedPosition  = 0;
    /**
     * Overwritten on every bind, so it refers to whichever row RecyclerView bound last, not to the
     * selected option.
     */
    private SpeedOption current;

    /**
     * Receives the speed and label of a clicked option, and each back-key press from any row.
     */
    public interface TrackAdapterListener {
        void onTrackSelected(float speed, String optionName);
        void onBack();
    }

    /**
     * Constructor for TrackAdapter
     * @param context    The context.
     * @param listener   The listener to handle track selection.
     */
    public TrackAdapter(Context context, List list, TrackAdapterListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
        this.items = list;
    }

    @Override
    public TrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.itemView = this.inflater.inflate(itemLayout, parent, false);
        return new TrackViewHolder(this.itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TrackViewHolder) holder, position);
    }

    /**
     * Marks the option at the given position as selected
     */
    public void selectItem(int position) { ((SpeedOption) this.items.get(position)).setSelected(true); this.selectedPosition = position; }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Fills the row from the SpeedOption at this position and replaces the focus, click and key
     * listeners, so a recycled holder acts for the row it now shows.
     */
    public void bindItem(TrackViewHolder holder, int position) {
        this.current = ((SpeedOption) this.items.get(position));
        holder.title.setText(this.current.getLabel());
        // The icon follows the selected flag, and focus, each time the row is bound.
        holder.icon.setImageDrawable(DrawableUtils.getDrawable(context, this.current.isSelected()
                ? (holder.itemView.hasFocus() ? DrawableIds.checkedFocused : DrawableIds.checked)
                : (holder.itemView.hasFocus() ? DrawableIds.uncheckedFocused : DrawableIds.unchecked)));

        // Focus changes only recolor the title and swap the icon between focused and plain
        // variants, with no rebind. For example, an unselected row shows uncheckedFocused while
        // focused and unchecked afterwards.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Reads the row's index at the time focus arrives rather than the position
                    // captured at bind time.
                    focusedPosition = holder.getBindingAdapterPosition();
                    holder.title.setTextColor(DrawableUtils.getColor(context, ColorIds.textFocused));

                    if(!((SpeedOption) items.get(focusedPosition)).isSelected()) {
                        holder.icon.setImageDrawable(DrawableUtils.getDrawable(context, DrawableIds.uncheckedFocused));
                    }
                    else {
                        holder.icon.setImageDrawable(DrawableUtils.getDrawable(context, DrawableIds.checkedFocused));
                    }
                }
                else {
                    holder.title.setTextColor(DrawableUtils.getColor(context, ColorIds.textNormal));

                    if(!((SpeedOption) items.get(focusedPosition)).isSelected()) {
                        holder.icon.setImageDrawable(DrawableUtils.getDrawable(context, DrawableIds.unchecked));
                    }
                    else {
                        holder.icon.setImageDrawable(DrawableUtils.getDrawable(context, DrawableIds.checked));
                    }
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the row that is already selected leaves its flag set. For example, with
                // selectedPosition 0, a click on row 3 clears row 0, sets row 3 and rebinds both
                // rows.
                if(selectedPosition != position) {
                    ((SpeedOption) items.get(selectedPosition)).setSelected(false);
                    notifyItemChanged(selectedPosition);
                }

                ((SpeedOption) items.get(position)).setSelected(true);

                // The rebind from notifyItemChanged redraws the icon from the updated flag.
                notifyItemChanged(position);

                selectedPosition = position;

                if (listener != null) {
                    // Both lookups read the same option, because selectedPosition was just set to
                    // position. For example, clicking a row whose SpeedOption has speed 1.5 passes
                    // 1.5 together with that row's label.
                    listener.onTrackSelected(((SpeedOption) items.get(selectedPosition)).getSpeed(), ((SpeedOption) items.get(position)).getLabel());
                }
            }
        });

        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes only the key-down event of BACK, so onBack runs once per press and not
                // again on release; any other key returns false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    listener.onBack();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Looks up the icon and title views once per inflated row.
     */
    public static class TrackViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public TrackViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(ViewIds.optionIcon);
            title = itemView.findViewById(ViewIds.optionTitle);
        }
    }
}
