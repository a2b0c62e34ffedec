/*
 * Shows a list of Video items in a RecyclerView as rows with a thumbnail, name and formatted
 * duration, highlights the focused row's background, and reports clicks and the back key to a
 * VideoAdapterListener. Each bind reads the video at that index, starts a thumbnail load through
 * ImageLoader with the current imageMode, and replaces the holder's focus, click and key
 * listeners. Focus changes record the row's index in focusedPosition, which callers read through
 * getFocusedPosition. A click changes no state in the adapter; it only hands the listener the
 * index the row had when it was bound.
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

import java.util.ArrayList;

import tv.brid.domain.Video;

import image.ImageLoader;
import util.DrawableUtils;
import app.theme.DrawableIds;
import app.theme.LayoutIds;
import app.theme.PlayerUtils;
import app.theme.ViewIds;

public class VideoAdapter extends RecyclerView.Adapter {

    private static final int itemLayout = LayoutIds.videoItem;
    /**
     * Called on every click and back press; the listener calls in this adapter do not check it for
     * null.
     */
    private VideoAdapterListener listener;
    private LayoutInflater inflater;
    /**
     * The caller's list itself, read by index on each bind and sized by getItemCount.
     */
    private ArrayList videos;
    private int selectedPosition = 0;
    /**
     * Index of the row that last gained focus, or 0 until any row has focus.
     */
    private int focusedPosition = 0;
    /**
     * Passed unchanged to ImageLoader on each bind; a new value affects only rows bound after it
     * is set.
     */
    private int imageMode = 0;

    /**
     * Receives the index of a clicked video and each back-key press from any row.
     */
    public interface VideoAdapterListener {
        void onVideoSelected(int position);
        void onBack();
    }

    /**
     * Constructor for VideoAdapter
     * @param context    The context.
     * @param videos     The list of videos.
     * @param selectedPosition       The initial position of the selected item.
     * @param listener   The listener to handle video selection.
     */
    public VideoAdapter(Context context, ArrayList videos, int selectedPosition, VideoAdapterListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.videos = videos;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    public int getFocusedPosition() {
        return this.focusedPosition;
    }

    /**
     * Sets the value passed to the image loader for each item.
     * @param imageMode The new value.
     */
    public void setImageMode(int imageMode) { this.imageMode = imageMode; }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(this.inflater.inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((VideoViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Sets the selected item position.
     * @param position A new selected position.
     */
    public void setSelectedPosition(int position) { this.selectedPosition = position; }

    public void bindItem(VideoViewHolder holder, int position) {
        Video video = (Video) videos.get(position);

        holder.titleView.setText(video.getName());
        // PlayerUtils.formatDuration turns the video's duration value into the text shown in the
        // row.
        holder.durationView.setText(PlayerUtils.formatDuration(video.getDuration()));

        // Only the container's background changes with focus; the title, duration and thumbnail
        // stay as they were bound.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Reads the row's index when focus arrives, which may differ from the position
                    // this bind received.
                    focusedPosition = holder.getBindingAdapterPosition();

                    holder.container.setBackground(DrawableUtils.getDrawable(holder.itemView.getContext(), DrawableIds.itemBackgroundFocused));
                }
                else {
                    holder.container.setBackground(DrawableUtils.getDrawable(holder.itemView.getContext(), DrawableIds.itemBackground));
                }
            }
        });

        // Creates a new ImageLoader on each bind and passes 24 and imageMode to loadImage
        // unchanged.
        new ImageLoader().loadImage(video.getImage(), holder.thumbnail, 24, imageMode);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this holder was bound.
                listener.onVideoSelected(position);
            }
        });

        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes only the key-down event of BACK, so onBack runs on the press and not on
                // the release; any other key returns false and keeps its default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    listener.onBack();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Looks up the row's views once per inflated layout. bindItem does not set subtitleView, so it
     * keeps whatever the layout gives it.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView titleView;
        public TextView subtitleView;
        public TextView durationView;
        public View container;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(ViewIds.itemImage);
            titleView = itemView.findViewById(ViewIds.itemTitle);
            subtitleView = itemView.findViewById(ViewIds.itemSubtitle);
            durationView = itemView.findViewById(ViewIds.itemDuration);
            container = itemView.findViewById(ViewIds.itemContainer);
        }
    }
}
