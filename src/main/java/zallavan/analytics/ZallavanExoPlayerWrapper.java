package zallavan.analytics;

import i6.g1_2;
import i6.k1_2;
import i6.s_2;
import i6.y0_2;

import java.util.ArrayList;
import java.util.List;

public class ZallavanExoPlayerWrapper implements IZallavanMediaPlayer {

    private final s_2 exoPlayer;
    private final List<ZallavanMediaItem> mediaItems = new ArrayList<>();
    /**
     * A default item lets callbacks before the first transition record somewhere; it is not in
     * mediaItems, so close() only force-stops it.
     */
    private ZallavanMediaItem currentMediaItem = ZallavanMediaItem.createItem(new ZallavanMediaSettings());

    public ZallavanExoPlayerWrapper(s_2 player) {
        exoPlayer = player;
        // Field initializers run before the constructor body, so listener is already set here
        // although declared below.
        exoPlayer.h0(listener);
    }

    private final k1_2.d_2 listener = new k1_2.d_2() {
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // When a() is true, a change to playing still stops the item instead of starting it.
            if (isPlaying && !exoPlayer.a()) {
                setDuration(currentMediaItem.getSettings());
                currentMediaItem.mediaPlay(exoPlayer.R());
            } else {
                currentMediaItem.mediaStop(exoPlayer.R());
            }
        }

        @Override
        public void onMediaItemTransition(y0_2 mediaItem, int reason) {
            setNewMediaItem();
            // An empty format makes the next ready state (3) rebuild the item; each rebuild
            // force-stops the previous one and adds another to mediaItems.
            currentMediaItem.getSettings().setFormat("");
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // 1 idle, 2 buffering, 3 ready, 4 ended
            switch (playbackState) {
                case 2 -> currentMediaItem.mediaStartBuffering(exoPlayer.R());
                case 3 -> {
                    if (currentMediaItem.getSettings().getFormat().isEmpty()) {
                        setNewMediaItem();
                    }
                }
                case 1 -> currentMediaItem.mediaStop(exoPlayer.R());
                case 4 -> currentMediaItem.mediaStop(exoPlayer.R());
            }
        }

        @Override
        public void onPlayerError(g1_2 error) {
            currentMediaItem.mediaStop(exoPlayer.R());
        }

        @Override
        public void onPositionDiscontinuity(
                k1_2.e_2 oldPosition,
                k1_2.e_2 newPosition,
                int reason) {
            // Closes the item at the position before the jump, then resumes at the new position
            // only if still playing.
            currentMediaItem.mediaStop(oldPosition.z);
            if (!exoPlayer.a() && exoPlayer.isPlaying()) {
                currentMediaItem.mediaPlay(exoPlayer.R());
            }
        }
    };

    private void setDuration(ZallavanMediaSettings settings) {
        // the player reports an unset duration as Long.MIN_VALUE + 1
        if (exoPlayer.I() == -9223372036854775807L) {
            settings.setDuration(0);
        } else {
            settings.setDuration(exoPlayer.I());
        }
    }

    /**
     * If l() returns null, the old item stays current although already force-stopped.
     */
    private void setNewMediaItem() {
        if(currentMediaItem != null) {
            currentMediaItem.mediaForceStop();
        }

        y0_2 mediaItem = exoPlayer.l();
        if (mediaItem == null) return;
        ZallavanMediaSettings settings = new ZallavanMediaSettings();
        // Prefers w.h over w.w; with both null the name is left unset.
        if (mediaItem.w.h != null) {
            settings.setName(mediaItem.w.h.toString());
        } else if (mediaItem.w.w != null) {
            settings.setName(mediaItem.w.w.toString());
        }

        // Later checks overwrite this; it only decides the type when neither f() nor j0() is set,
        // giving AUDIO_LIVE.
        if(exoPlayer.Z()) {
            if (exoPlayer.f() != null) {
                settings.setType(ZallavanMediaSettings.MediaType.VIDEO_LIVE);
            } else {
                settings.setType(ZallavanMediaSettings.MediaType.AUDIO_LIVE);
            }
        }
        settings.setPlayerName("EmbeddedExoPlayer");
        // A video format takes precedence over an audio one.
        if (exoPlayer.f() != null) {
            if (exoPlayer.Z()) {
                settings.setType(ZallavanMediaSettings.MediaType.VIDEO_LIVE);
            } else {
                settings.setType(ZallavanMediaSettings.MediaType.VIDEO_ON_DEMAND);
            }
            settings.setFormat(exoPlayer.f().E);
        } else if (exoPlayer.j0() != null) {
            if (exoPlayer.Z()) {
                settings.setType(ZallavanMediaSettings.MediaType.AUDIO_LIVE);
            } else {
                settings.setType(ZallavanMediaSettings.MediaType.AUDIO_ON_DEMAND);
            }
            settings.setFormat(exoPlayer.j0().E);
        }
        setDuration(settings);
        currentMediaItem = ZallavanMediaItem.createItem(settings);
        mediaItems.add(currentMediaItem);
    }

    public void close() {
        if(currentMediaItem != null) {
            currentMediaItem.mediaForceStop();
        }
        for (var item : mediaItems) {
            item.close();
        }
        mediaItems.clear();
        exoPlayer.g0(listener);
        currentMediaItem = null;
    }

    public void saveCurrentState() {
        for (var item : mediaItems) {
            item.saveCurrentState();
        }
    }
}
