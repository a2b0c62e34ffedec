package app.video.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import tv.brid.domain.Video;

import image.ImageLoader;
import app.theme.ColorIds;
import app.theme.LayoutIds;
import app.theme.PlayerUtils;
import app.theme.ViewIds;

/**
 * Row adapter for a list view of videos. It keeps its own reference to the list given to the base
 * adapter and reads each row's video from it.
 */
public class VideoListAdapter extends ArrayAdapter {

    private static final int rowLayout = LayoutIds.videoListRow;

    private ArrayList videos;
    private int imageMode = 0;
    private int highlightedPosition;
    private int highlightColor;

    /**
     * Constructor para o VideoListAdapter.
     * @param context   O contexto.
     * @param list     A lista de vídeos.
     * @param position       A posição inicial do item destacado.
     */
    public VideoListAdapter(Context context, ArrayList list, int position) {
        super(context, rowLayout, list);
        this.videos = list;
        // Only the row whose index equals this value gets the highlight colour. A value outside 0
        // to count-1 leaves every row transparent.
        this.highlightedPosition = position;
        // The colour is read once here, so later resource changes are not seen.
        this.highlightColor = context.getResources().getColor(ColorIds.highlight);
    }

    /**
     * Define a posição do item destacado.
     * @param position A nova posição destacada.
     */
    public void setHighlightedPosition(int position) {
        this.highlightedPosition = position;
    }

    /**
     * Define o valor repassado ao carregador de imagens.
     * @param imageMode O novo valor.
     */
    public void setImageMode(int imageMode) { this.imageMode = imageMode; }

    /**
     * Retorna o número de itens na lista.
     * @return O número de itens.
     */
    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on each call, so no state from a previous row can carry over.
        view = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);

        View background = view.findViewById(ViewIds.rowBackground);
        // Both branches set a colour explicitly.
        background.setBackgroundColor(position == highlightedPosition ? highlightColor : Color.TRANSPARENT);

        ImageView imageView = view.findViewById(ViewIds.rowThumbnail);
        TextView titleTextView = view.findViewById(ViewIds.rowTitle);
        TextView durationTextView = view.findViewById(ViewIds.rowDuration);

        // position must be in 0 to size-1 of the list, or get throws.
        new ImageLoader().loadThumbnail(((Video)this.videos.get(position)).getThumbnail(), imageView, 5, this.imageMode);
        titleTextView.setText(((Video)this.videos.get(position)).getName());
        durationTextView.setText(PlayerUtils.formatDuration(((Video)this.videos.get(position)).getDuration()));

        return view;
    }
}
