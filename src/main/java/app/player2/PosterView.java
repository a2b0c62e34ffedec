/*
 * Shows a video poster with a title and a play button, and passes taps on the button to a
 * PosterListener along with the bound video. Construction loads posterUrl through Glide. bindVideo
 * stores the video and applies the play-button flag, and loadPoster then picks the first available
 * image for that video. Call order matters: setShowPlayButton before bindVideo, and bindVideo
 * before loadPoster or any click.
 */
package app.player2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import filters.PosterFilter;
import image.ImageLoader;
import transforms.SizeTransform;

import tv.brid.domain.Player;
import tv.brid.domain.Video;

import app.theme.DrawableIds;
import app.theme.LayoutIds;
import app.theme.ViewIds;

public class PosterView extends FrameLayout implements View.OnClickListener {

    private Video video;
    private PosterListener listener;
    private ImageButton playButton;
    private ImageView posterImage;
    private TextView titleView;
    /**
     * Read only in bindVideo, so changing it later has no effect until the next bind.
     */
    private boolean showPlayButton;

    public PosterView(Context context,final String posterUrl) {
        super(context);
        initView(context, posterUrl, null);
    }

    private void initView(Context context, String posterUrl, AttributeSet attrs) {
        inflate(context, LayoutIds.poster, this);
        playButton = findViewById(ViewIds.posterPlayButton);
        playButton.setOnClickListener(this);
        posterImage =  findViewById(ViewIds.posterImage);
        titleView = findViewById(ViewIds.posterTitle);
        // The same placeholder drawable shows while loading and when the load fails.
        Glide.with(this).load(posterUrl)
                .placeholder(DrawableIds.posterPlaceholder)
                .error(DrawableIds.posterPlaceholder)
                .into(playButton);

    }
    public void bindVideo(Player player, Video video) {
        this.video = video;
       if(showPlayButton) {
           playButton.setVisibility(VISIBLE);
       } else {
           playButton.setVisibility(GONE);
       }
    }
    public void loadPoster(int w, int h) {
        // Width is clamped to at least 1, so w 0 or -5 becomes 1. Height is passed on unchanged.
        int displayed = w < 1 ? 1 : w;
        titleView.setText(video.getName());
        // Tries the image first, then the thumbnail, then the snapshots' getLd value. If none is
        // set, no load starts and the image view keeps what it had.
        if(video.getImage() != null) {
            new ImageLoader().load(video.getImage(), posterImage, displayed, h);
        } else if (video.getThumbnail() != null) {
            new ImageLoader().load(video.getThumbnail(), posterImage, displayed, h);
        } else if (video.getSnapshots() != null) {
            new ImageLoader().load(video.getSnapshots().getLd(), posterImage, displayed, h);
        }
    }

    /**
     * Uses the video argument only for this load and leaves the bound video unchanged, so clicks
     * still report the one from bindVideo.
     */
    public void loadThumbnail(Video video, int w) {
        int displayed = w < 1 ? 1 : w;
        titleView.setText(video.getName());
        Glide.with(posterImage).load(video.getThumbnail())
                .transform(new PosterFilter(getContext()), new SizeTransform(displayed))
                .into(posterImage);
    }
    public ImageButton getPlayButton() {
        return playButton;
    }

    @Override
    public void onClick(View view) {
        // Reports a null video if bindVideo has not been called.
        if (listener != null) {
            this.listener.onPosterClicked(this.video);
        }
    }

    public void setBridPosterListener(PosterListener listener) {
        this.listener = listener;
    }
    public void setShowPlayButton(boolean val) {
        this.showPlayButton = val;
    }

    public interface PosterListener {
        public void onPosterClicked(Video video);
    }
}
