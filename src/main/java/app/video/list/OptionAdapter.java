/*
 * Shows a list of Option rows in a RecyclerView, each a label plus an icon that reflects both the
 * option's selected flag and whether the row has focus, and reports clicks and the back key to an
 * OptionAdapterListener. The constructor keeps the given list itself and reads it by index on
 * every bind, focus change and click, so changes to that list show up on the next bind. A click
 * clears the flag on the row at selectedPosition, sets it on the clicked row, asks RecyclerView to
 * rebind both rows, and passes the clicked label to the listener. Callers can call selectItem to
 * flag a starting row before the list is shown.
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

import ui.popup.Option;
import util.DrawableUtils;
import app.theme.ColorIds;
import app.theme.DrawableIds;
import app.theme.LayoutIds;
import app.theme.ViewIds;

public class OptionAdapter extends RecyclerView.Adapter {

    private static final int itemLayout = LayoutIds.optionItem;

    private Context context;
    private LayoutInflater inflater;
    private OptionAdapterListener listener;
    private List items;
    /**
     * Holds only the view most recently inflated by onCreateViewHolder; each holder keeps its own
     * root view, so this field does not track any particular row.
     */
    private View itemView;
    /**
     * Adapter index of the row that last gained focus; the focus-loss branch also reads the option
     * at this index to pick the unfocused icon.
     */
    private int focusedPosition = 0;
    /**
     * Index of the option whose flag the next click clears. It starts at 0 and follows clicks and
     * selectItem.
     */
    private int selectedPosition  = 0;

    /**
     * Receives the label of a clicked option and each back-key press from any row.
     */
    public interface OptionAdapterListener {
        void onOptionSelected(String name);
        void onBack();
    }

    /**
     * Constructor for OptionAdapter
     * @param context    The context.
     * @param listener   The listener to handle option selection.
     */
    public OptionAdapter(Context context, List list, OptionAdapterListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
        this.items = list;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.itemView = this.inflater.inflate(itemLayout, parent, false);
        return new OptionViewHolder(this.itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((OptionViewHolder) holder, position);
    }

    /**
     * Marks the option at the given position as selected
     */
    public void selectItem(int position) { ((Option) this.items.get(position)).setSelected(true); this.selectedPosition = position; }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Sets the label and the icon and replaces the focus, click and key listeners on each bind.
     */
    public void bindItem(OptionViewHolder holder, int position) {
        Option option = (Option) this.items.get(position);
        holder.title.setText(option.getLabel());
        // The icon follows the selected flag, and focus, each time the row is bound.
        holder.icon.setImageDrawable(DrawableUtils.getDrawable(context, option.isSelected()
                ? (holder.itemView.hasFocus() ? DrawableIds.checkedFocused : DrawableIds.checked)
                : (holder.itemView.hasFocus() ? DrawableIds.uncheckedFocused : DrawableIds.unchecked)));

        // Focus changes only recolor the title and swap the icon, with no rebind. For example, a
        // selected row that gains focus shows checkedFocused and switches back to checked when it
        // loses focus.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // getBindingAdapterPosition gives the row's index at the moment focus arrives,
                    // which may differ from the position captured when the row was bound.
                    focusedPosition = holder.getBindingAdapterPosition();
                    holder.title.setTextColor(DrawableUtils.getColor(context, ColorIds.textFocused));

                    if(!((Option) items.get(focusedPosition)).isSelected()) {
                        holder.icon.setImageDrawable(DrawableUtils.getDrawable(context, DrawableIds.uncheckedFocused));
                    }
                    else {
                        holder.icon.setImageDrawable(DrawableUtils.getDrawable(context, DrawableIds.checkedFocused));
                    }
                }
                else {
                    holder.title.setTextColor(DrawableUtils.getColor(context, ColorIds.textNormal));

                    if(!((Option) items.get(focusedPosition)).isSelected()) {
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
                // If the clicked row is already the selected one, its flag is left set instead of
                // being cleared and set again. For example, with selectedPosition 2, a click on
                // row 0 clears row 2, sets row 0, rebinds both rows and makes selectedPosition 0.
                if(selectedPosition != position) {
                    ((Option) items.get(selectedPosition)).setSelected(false);
                    notifyItemChanged(selectedPosition);
                }

                ((Option) items.get(position)).setSelected(true);
                // notifyItemChanged makes RecyclerView call onBindViewHolder again, which redraws
                // the icon from the new flag.
                notifyItemChanged(position);

                selectedPosition = position;

                // A null listener is allowed for clicks; the listener receives the label of the
                // option just flagged.
                if (listener != null) {
                    listener.onOptionSelected(((Option) items.get(selectedPosition)).getLabel());
                }
            }
        });

        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN event of BACK is consumed, so onBack runs on the press and
                // not again on the release. Other keys return false and keep their default
                // handling, such as moving focus.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    listener.onBack();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Looks up the icon and title views once per inflated row, so binding does not search the
     * layout again.
     */
    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public OptionViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(ViewIds.optionIcon);
            title = itemView.findViewById(ViewIds.optionTitle);
        }
    }
}
