/*
 * Feeds ExoPlayer events into per-item analytics records. The listener, registered at
 * construction, maps play, buffering, stop, error and seek events to calls on currentMediaItem,
 * using content positions. Each media transition, or a later ready state that finds the format
 * empty, force-stops the current item and builds a new one from the player's metadata, live flag,
 * formats and duration. Every item built this way is kept in mediaItems, so close and
 * saveCurrentState reach items that were already replaced.
 */
package zallavan.analytics;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

import java.util.ArrayList;
import java.util.List;

public class ZallavanExoPlayerWrapper implements IZallavanMediaPlayer {

    private final ExoPlayer exoPlayer;
    private final List<ZallavanMediaItem> mediaItems = new ArrayList<>();
    /**
     * Placeholder item, so that events arriving before the first transition have a target; it is
     * never added to mediaItems, so close only force-stops it.
     */
    private ZallavanMediaItem currentMediaItem = ZallavanMediaItem.createItem(new ZallavanMediaSettings());

    public ZallavanExoPlayerWrapper(ExoPlayer player) {
        exoPlayer = player;
        // listener is declared below, but field initializers run before the constructor body, so
        // it is already set here.
        exoPlayer.addListener(listener);
    }

    private final Player.Listener listener = new Player.Listener() {
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // When isPlayingAd() is true, a change to playing still stops the item instead of starting it.
            if (isPlaying && !exoPlayer.isPlayingAd()) {
                // Duration is read again at each start of play, because the player may report it
                // as unset until the media is prepared.
                setDuration(currentMediaItem.getSettings());
                currentMediaItem.mediaPlay(exoPlayer.getContentPosition());
            } else {
                currentMediaItem.mediaStop(exoPlayer.getContentPosition());
            }
        }

        @Override
        public void onMediaItemTransition(MediaItem mediaItem, int reason) {
            setNewMediaItem();
            // The format is cleared on the new item so that the next ready state rebuilds it, once
            // the track formats are known. If setNewMediaItem returned early, the old item's
            // format is cleared instead.
            currentMediaItem.getSettings().setFormat("");
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // 1 idle, 2 buffering, 3 ready, 4 ended
            switch (playbackState) {
                case Player.STATE_BUFFERING -> currentMediaItem.mediaStartBuffering(exoPlayer.getContentPosition());
                case Player.STATE_READY -> {
                    // An item that already has a format is kept, so returning to ready after
                    // buffering does not start a new item.
                    if (currentMediaItem.getSettings().getFormat().isEmpty()) {
                        setNewMediaItem();
                    }
                }
                case Player.STATE_IDLE -> currentMediaItem.mediaStop(exoPlayer.getContentPosition());
                case Player.STATE_ENDED -> currentMediaItem.mediaStop(exoPlayer.getContentPosition());
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            currentMediaItem.mediaStop(exoPlayer.getContentPosition());
        }

        @Override
        public void onPositionDiscontinuity(
                Player.PositionInfo oldPosition,
                Player.PositionInfo newPosition,
                int reason) {
            // A seek or skip closes the segment at the old position and, if content is still
            // playing, opens a new one at the position after the jump.
            currentMediaItem.mediaStop(oldPosition.positionMs);
            if (!exoPlayer.isPlayingAd() && exoPlayer.isPlaying()) {
                currentMediaItem.mediaPlay(exoPlayer.getContentPosition());
            }
        }
    };

    private void setDuration(ZallavanMediaSettings settings) {
        // the player reports an unset duration as Long.MIN_VALUE + 1
        if (exoPlayer.getDuration() == C.TIME_UNSET) {
            settings.setDuration(0);
        } else {
            settings.setDuration(exoPlayer.getDuration());
        }
    }

    /**
     * If getCurrentMediaItem() returns null, the old item stays current although already force-stopped.
     */
    private void setNewMediaItem() {
        if(currentMediaItem != null) {
            currentMediaItem.mediaForceStop();
        }

        MediaItem mediaItem = exoPlayer.getCurrentMediaItem();
        if (mediaItem == null) return;
        ZallavanMediaSettings settings = new ZallavanMediaSettings();
        // Prefers the title over the display title; with both null the name is left unset.
        if (mediaItem.mediaMetadata.title != null) {
            settings.setName(mediaItem.mediaMetadata.title.toString());
        } else if (mediaItem.mediaMetadata.displayTitle != null) {
            settings.setName(mediaItem.mediaMetadata.displayTitle.toString());
        }

        // Later checks overwrite this; it only decides the type when neither a video nor an audio format is set,
        // giving AUDIO_LIVE.
        if(exoPlayer.isCurrentMediaItemLive()) {
            // For example, a live stream with no formats known yet gets AUDIO_LIVE here and keeps
            // it, because neither branch below runs.
            if (exoPlayer.getVideoFormat() != null) {
                settings.setType(ZallavanMediaSettings.MediaType.VIDEO_LIVE);
            } else {
                settings.setType(ZallavanMediaSettings.MediaType.AUDIO_LIVE);
            }
        }
        settings.setPlayerName("EmbeddedExoPlayer");
        // A video format takes priority over audio: an on-demand item with both gets
        // VIDEO_ON_DEMAND and the video MIME type, and a non-live item with neither gets no type
        // and no format.
        if (exoPlayer.getVideoFormat() != null) {
            if (exoPlayer.isCurrentMediaItemLive()) {
                settings.setType(ZallavanMediaSettings.MediaType.VIDEO_LIVE);
            } else {
                settings.setType(ZallavanMediaSettings.MediaType.VIDEO_ON_DEMAND);
            }
            settings.setFormat(exoPlayer.getVideoFormat().sampleMimeType);
        } else if (exoPlayer.getAudioFormat() != null) {
            if (exoPlayer.isCurrentMediaItemLive()) {
                settings.setType(ZallavanMediaSettings.MediaType.AUDIO_LIVE);
            } else {
                settings.setType(ZallavanMediaSettings.MediaType.AUDIO_ON_DEMAND);
            }
            settings.setFormat(exoPlayer.getAudioFormat().sampleMimeType);
        }
        setDuration(settings);
        // The new item replaces the current one for every later listener call and stays in the
        // list until close.
        currentMediaItem = ZallavanMediaItem.createItem(settings);
        mediaItems.add(currentMediaItem);
    }

    public void close() {
        // After close, currentMediaItem is null and the list is empty, so a later saveCurrentState
        // does nothing.
        if(currentMediaItem != null) {
            currentMediaItem.mediaForceStop();
        }
        for (var item : mediaItems) {
            item.close();
        }
        mediaItems.clear();
        // The listener is removed last, so no event can reach the nulled currentMediaItem after
        // this method returns.
        exoPlayer.removeListener(listener);
        currentMediaItem = null;
    }

    public void saveCurrentState() {
        for (var item : mediaItems) {
            item.saveCurrentState();
        }
    }
}
