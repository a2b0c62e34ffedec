/*
 * Hosts the player. The constructor inflates the layout into the container, builds a media3
 * ExoPlayer for the styled view, sets up the overlay, poster and buttons, and starts a location
 * lookup. One inner Player.Listener turns ExoPlayer callbacks into PlayerEvents names, and emit
 * passes each name with the current video id to every listener. The same listener sets up the live
 * indicator, the quartile messages and midroll scheduling once media is ready. Videos join a queue
 * as they play and index marks the current one. Ads share the ExoPlayer: while adPlaying is set,
 * play, pause and mute go to the AdPlaybackRegistry listener, until resumePlayback hands the view
 * back.
 */
package app.player2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.PlayerMessage;
import androidx.media3.ui.AspectRatioFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ads.playback.AdPlaybackRegistry;
import ads.player.AdPlayerController;
import ads.scheduler.AdEventListener;
import ads.scheduler.AdScheduler;
import ads.scheduler.MidrollScheduler;
import app.player.AnalyticsEvent;
import app.player.AnalyticsProgressTracker;
import app.player.AnalyticsSender;
import app.player.AutoplayController;
import app.player.ControllerUiStatesManager;
import app.live.AdRefreshScheduler;
import app.live.LiveIndicatorListener;
import app.live.LiveIndicatorTimeBar;
import app.live.LiveIndicatorTv;
import app.player.ExoPlayerEngine;
import app.player.QualityInfo;
import app.player.RenditionResolver;
import autoplay.AutoplayMode;

import app.theme.DrawableIds;
import app.theme.PlayerUtils;
import app.theme.LayoutIds;
import app.theme.ViewIds;
import player.BackKeyListener;
import player.DeviceUtils;
import player.PlayerOverlay;
import player.QualityPopup;
import tv.brid.domain.Video;
import tv.brid.sdk.brid_network.domain.AdSchedule;
import tv.brid.sdk.brid_network.domain.AdTagVO;
import tv.brid.sdk.brid_network.domain.MidrollData;
import tv.brid.sdk.brid_network.network.FetchData;
import tv.brid.sdk.brid_network.network.GeoLocationFetcher;
import tv.brid.sdk.brid_network.network.location.GeoLocation;
import tv.brid.sdk.brid_network.network.location.Location;
import tv.brid.sdk.player.BridStyledPlayerView;
import tv.brid.sdk.player.PlayerEvents;
import tv.brid.sdk.player.listeners.BridPlayerListener;
import ui.popup.SettingsController;

/**
 * The player: a BridStyledPlayerView on a media3 ExoPlayer inside the container, with its
 * controls, overlay, poster and share screen, a queue of the videos it played, and the listeners
 * that hear its events by their PlayerEvents names (analytics events too: the quartiles fq, sq, tq).
 */
public class PlayerController implements PlayerControls, AnalyticsSender, FetchData {

    private final Context context;
    private final FrameLayout container;
    private final int playerType;
    private final FrameLayout root;
    private final BridStyledPlayerView playerView;
    private final ExoPlayer exoPlayer;
    private final ExoPlayerEngine engine;
    private final RenditionResolver renditions = new RenditionResolver();
    private final AnalyticsProgressTracker progressTracker = new AnalyticsProgressTracker(this);
    private final BackKeyListener backKeyListener;
    private ControllerUiStatesManager uiStates;
    /**
     * This holds the quality label picked in changeVideoSource. playVideo clears it, and
     * getQualityInfo falls back to the resolver's rendition while it is null.
     */
    private String quality;
    /**
     * Quartiles and midrolls are set up only on the first ready state after playVideo, because
     * seeks and rebuffering reach the ready state again.
     */
    private boolean quartilesScheduled;
    /**
     * The pending quartile messages are kept so playVideo can cancel them before the next video.
     */
    private final List<PlayerMessage> quartiles = new ArrayList<>();
    private final PlayerOverlay overlay;
    private final PosterView poster;
    private final View shareScreen;
    private LinearLayout settingsPanel;
    /**
     * Listeners are kept in the order they were added; emit walks a copy, so adding a listener
     * while an event is delivered does not break the loop.
     */
    private final List<BridPlayerListener> listeners = new ArrayList<>();
    /**
     * Each video appears once, by equals, in play order; index points at the one loaded.
     */
    private final List<Video> queue = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance lets removeCallbacks find and cancel the posted progress tick.
     */
    private final Runnable progress = this::onProgress;
    private Video video;
    private int index;

    private boolean controlsEnabled = true;
    private boolean muted;
    /**
     * The volume percentage is kept apart from muted, so unmuting restores it; 100 becomes
     * ExoPlayer volume 1.0.
     */
    private int volume = 100;
    private boolean fullscreen;
    private boolean autoPlay;
    private boolean skipEnabled;
    private boolean relatedEnabled;
    private boolean hideUi;
    private int theme;
    private int subtitleIndex;
    private int skipDuration;
    private int rewindDelay;
    private int maxDuration;
    private int retryCount;
    private int loopCount;
    private int repeatCount;
    private int progressInterval;
    private int timeout;
    private int aspectMode;
    private int cropStart;
    private int cropEnd;
    private String label;
    private String language = "en";
    private String country;
    private int adIndex;
    private boolean adHandled;
    private boolean adsRequested;
    /**
     * It is set from an ad's start until resumePlayback; while set, play, pause and mute act on
     * the ad.
     */
    private boolean adPlaying;
    private boolean adPlaybackLocked;
    private AdScheduler adScheduler;
    private AdSchedule adSchedule;
    /**
     * This is an empty config until autoplay supplies one; loadAds passes it to the ad player and
     * the tag macros.
     */
    private tv.brid.domain.Player config = new tv.brid.domain.Player();
    private MidrollData midrollData;
    private AdPlayerController adPlayer;
    private LiveIndicatorListener liveIndicator;
    private AdRefreshScheduler adRefresh;
    /**
     * It is null until onLocation runs; loadAds passes whatever value is here into the tag macros.
     */
    private volatile Location location;

    public PlayerController(Context context, FrameLayout container, int playerType) {
        this.context = context;
        this.container = container;
        this.playerType = playerType;
        // The container is given only for layout params; attachToRoot is false, so the next line
        // attaches the root.
        root = (FrameLayout) LayoutInflater.from(context).inflate(LayoutIds.player, container, false);
        container.addView(root);
        playerView = root.findViewById(ViewIds.playerView);
        exoPlayer = new ExoPlayer.Builder(context).build();
        exoPlayer.addListener(new ContentListener());
        playerView.setPlayer(exoPlayer);
        // The ad views are inflated into the view's overlay frame, over the video.
        LayoutInflater.from(context).inflate(LayoutIds.adViews, playerView.getOverlayFrameLayout());
        engine = new ExoPlayerEngine(exoPlayer, this);
        // The overlay gets the media3 controller view, not the root.
        overlay = new PlayerOverlay(context, root, getControlsView(true));
        shareScreen = root.findViewById(ViewIds.shareScreen);
        backKeyListener = new BackKeyListener(this, overlay);
        root.setOnKeyListener(backKeyListener);
        // The poster starts hidden. playVideo shows it, starting playback hides it, and tapping it
        // calls play.
        poster = new PosterView(context, null);
        poster.setVisibility(View.GONE);
        poster.setBridPosterListener(v -> play());
        poster.setShowPlayButton(true);
        root.addView(poster);
        // bindButton skips ids missing from the layout, so a layout can leave any of these buttons
        // out.
        bindButton(ViewIds.fullscreenButton, v -> setFullscreen(!fullscreen));
        bindButton(ViewIds.volumeButton, v -> setMuted(!muted));
        bindButton(ViewIds.shareButton, v -> showShare());
        bindButton(ViewIds.cogwheelButton, this::showQualityChoice);
        bindButton(ViewIds.cogwheelLabel, this::showQualityChoice);
        // The answer arrives through onLocation; ad tags requested before then carry a null
        // location.
        new GeoLocationFetcher(this).call();
    }

    private void bindButton(int id, View.OnClickListener listener) {
        View button = root.findViewById(id);
        if (button != null) {
            button.setOnClickListener(listener);
        }
    }

    private void emit(String event) {
        // The id is read once per event; it is null when no video is loaded, for example after
        // reset.
        String videoId = getVideoId();
        for (BridPlayerListener listener : new ArrayList<>(listeners)) {
            listener.onEvent(event, videoId);
        }
    }

    /**
     * Turns ExoPlayer state, play, seek and error callbacks into PlayerEvents names, and starts
     * the live and ad setup.
     */
    private final class ContentListener implements Player.Listener {
        @Override
        public void onPlaybackStateChanged(int state) {
            if (state == Player.STATE_BUFFERING) {
                emit(PlayerEvents.EVENT_VIDEO_BUFFERING);
            } else if (state == Player.STATE_READY && isLive()) {
                // Once per live video: going live seeks, and a seek may bring the player here again.
                if (liveIndicator == null) {
                    liveIndicator = DeviceUtils.isTv(context) ? new LiveIndicatorTv(PlayerController.this)
                            : new LiveIndicatorTimeBar(PlayerController.this);
                    liveIndicator.onLiveChanged(true);
                }
            } else if (state == Player.STATE_READY) {
                if (liveIndicator != null) {
                    // A video that is not live, after a live one, gets its time bar back.
                    liveIndicator.showTimeBar();
                    liveIndicator = null;
                }
                // The media is ready, so getDuration can place the quartile and midroll positions;
                // later ready states of this video skip this step.
                if (!quartilesScheduled) {
                    scheduleQuartiles();
                    scheduleMidrolls();
                }
            } else if (state == Player.STATE_ENDED) {
                emit(PlayerEvents.EVENT_VIDEO_END);
                // In a queue of 4 at index 2, 2 < 3 and the next video follows. At index 3 the
                // playlist end is emitted instead.
                if (index < queue.size() - 1) {
                    // After this event has reached every listener.
                    handler.post(PlayerController.this::next);
                } else {
                    emit(PlayerEvents.EVENT_PLAYLIST_END);
                }
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // Every change cancels the pending tick and only playing posts a new one, so progress
            // events come only while playing.
            handler.removeCallbacks(progress);
            if (liveIndicator != null) {
                liveIndicator.onPlayingChanged(isPlaying);
            }
            // Each start of live playback starts or resumes the live ad countdown.
            if (isPlaying && isLive()) {
                refreshLiveAds();
            }
            if (isPlaying) {
                poster.setVisibility(View.GONE);
                emit(PlayerEvents.EVENT_VIDEO_PLAY);
                if (progressInterval > 0) {
                    handler.postDelayed(progress, progressInterval);
                }
            } else if (exoPlayer.getPlaybackState() != Player.STATE_ENDED) {
                // A stop caused by the media ending is reported as the end event by
                // onPlaybackStateChanged, not as a pause.
                emit(PlayerEvents.EVENT_VIDEO_PAUSE);
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            if (!playWhenReady) {
                // Whatever paused it (the API, the on-screen button): the live ad refresh stops.
                AdPlaybackRegistry.getInstance().pause();
            }
        }

        @Override
        public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition,
                                            @NonNull Player.PositionInfo newPosition, int reason) {
            // Only seeks count; other discontinuities, such as moving to another item, emit
            // nothing.
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                emit(PlayerEvents.EVENT_VIDEO_SEEK);
                // Not when a seek stays where it was: going live seeks, and would come back here.
                if (liveIndicator != null && newPosition.positionMs != oldPosition.positionMs) {
                    liveIndicator.onPositionChanged(newPosition.positionMs);
                }
            }
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            emit(PlayerEvents.EVENT_VIDEO_ERROR);
        }
    }

    /**
     * The progress tracker hears 25, 50 and 75 when the playback passes those percentages.
     */
    private void scheduleQuartiles() {
        quartilesScheduled = true;
        long duration = exoPlayer.getDuration();
        for (int quartile = 25; quartile <= 75; quartile += 25) {
            // For a duration of 120000 ms the messages fire at 30000, 60000 and 90000 ms, each
            // tagged with its quartile number.
            long position = duration * quartile / 100;
            Integer tag = quartile;
            // Each message runs on the main looper and is kept so that it can be cancelled.
            quartiles.add(exoPlayer.createMessage((type, payload) -> progressTracker.checkAd(position, tag))
                    .setLooper(Looper.getMainLooper()).setPosition(position).send());
        }
    }

    @Override
    public void sendEvent(AnalyticsEvent event) {
        // Listeners receive only the event's name, with the current video id.
        emit(event.getName());
    }

    private void onProgress() {
        // Each tick emits and posts the next one; the chain ends when onIsPlayingChanged or
        // release removes the callback.
        emit(PlayerEvents.EVENT_VIDEO_PROGRESS);
        handler.postDelayed(progress, progressInterval);
    }

    /**
     * Plays quality (the URL of a rendition), else the video's default URL, from startSeconds.
     * A video not yet queued is added to the queue.
     */
    @Override
    public void playVideo(Video video, int startSeconds, String quality) {
        this.video = video;
        // A video already queued keeps its place, so playing it again moves index back to it
        // instead of adding it.
        if (!queue.contains(video)) {
            queue.add(video);
        }
        index = queue.indexOf(video);
        // uiStates exists only after autoplay has run.
        if (uiStates != null) {
            uiStates.setIndex(index);
            uiStates.updateUiStates();
        }
        renditions.setVideo(video);
        // A new source starts with no picked quality; changeVideoSource sets it again after this
        // call returns.
        this.quality = null;
        quartilesScheduled = false;
        // The old video's messages are cancelled so they cannot fire at the same positions in the
        // new one.
        for (PlayerMessage quartile : quartiles) {
            quartile.cancel();
        }
        quartiles.clear();
        String url = quality != null ? quality : video.getDefaultVideoUrl();
        TextView title = root.findViewById(ViewIds.title);
        title.setText(video.getName());
        poster.bindVideo(null, video);
        poster.setVisibility(View.VISIBLE);
        poster.loadPoster(root.getWidth(), root.getHeight());
        // startSeconds becomes milliseconds: 90 becomes 90000.
        exoPlayer.setMediaItem(MediaItem.fromUri(url), startSeconds * 1000L);
        // The video starts on its own only if autoPlay is set; otherwise it waits for play.
        exoPlayer.setPlayWhenReady(autoPlay);
        // emit is synchronous, so the loaded event comes before this video's buffering and ready
        // events.
        emit(PlayerEvents.EVENT_PLAYER_LOADED);
        exoPlayer.prepare();
    }

    @Override
    public void play() {
        // During an ad, the play request resumes the ad instead of the content.
        if (adPlaying) {
            AdPlaybackRegistry.getInstance().getListener().onResume(1);
            return;
        }
        // After stop, or when nothing has been prepared yet, the player is idle and must be
        // prepared before play can start.
        if (exoPlayer.getPlaybackState() == Player.STATE_IDLE) {
            exoPlayer.prepare();
        }
        exoPlayer.play();
    }

    @Override
    public void pause() {
        if (adPlaying) {
            AdPlaybackRegistry.getInstance().getListener().onPause();
            return;
        }
        exoPlayer.pause();
    }

    @Override
    public void reset() {
        // Stops and clears the media but keeps the queue, the listeners and the ad player.
        // Dropping adRefresh makes the next live video start a new countdown.
        exoPlayer.stop();
        exoPlayer.clearMediaItems();
        video = null;
        AdPlaybackRegistry.getInstance().release();
        adRefresh = null;
        if (liveIndicator != null) {
            liveIndicator.showTimeBar();
        }
        liveIndicator = null;
    }

    @Override
    public void next() {
        // There is no wrap: at the last video next does nothing, and at index 0 previous does
        // nothing.
        if (index + 1 < queue.size()) {
            playVideo(queue.get(index + 1), 0, null);
            play();
        }
    }

    @Override
    public void previous() {
        if (index > 0) {
            playVideo(queue.get(index - 1), 0, null);
            play();
        }
    }

    @Override
    public void clearQueue() {
        // With the queue empty and index at 0, next and previous do nothing until videos are
        // queued again.
        queue.clear();
        index = 0;
    }

    @Override
    public void prepare() {
        exoPlayer.prepare();
    }

    @Override
    public void release() {
        // Stops the progress ticks, releases the ad player and the ExoPlayer, and takes the view
        // out of the container; the ExoPlayer cannot be used afterwards.
        handler.removeCallbacks(progress);
        if (adPlayer != null) {
            adPlayer.releaseAdPlayer();
        }
        exoPlayer.release();
        AdPlaybackRegistry.getInstance().release();
        container.removeView(root);
        listeners.clear();
    }

    @Override
    public boolean isBuffering() {
        return exoPlayer.getPlaybackState() == Player.STATE_BUFFERING;
    }

    @Override
    public boolean isPlaying() {
        return exoPlayer.isPlaying();
    }

    @Override
    public boolean isReady() {
        return exoPlayer.getPlaybackState() == Player.STATE_READY;
    }

    @Override
    public boolean isLive() {
        // This follows the current media item, so it is false while no media is loaded.
        return exoPlayer.isCurrentMediaItemLive();
    }

    @Override
    public void seekTo(long value) {
        exoPlayer.seekTo(value);
    }

    @Override
    public long getCurrentPosition() {
        return exoPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return exoPlayer.getDuration();
    }

    @Override
    public String getVideoId() {
        return video != null ? video.getId() : null;
    }

    @Override
    public void addPlayerListener(BridPlayerListener callback) {
        listeners.add(callback);
        // Built before any listener could be added: each hears pinit as it joins.
        callback.onEvent(PlayerEvents.EVENT_PLAYER_INITIALIZED, getVideoId());
    }

    @Override
    public BridStyledPlayerView getPlayerView() {
        return playerView;
    }

    /**
     * true: the controller (media3's PlayerControlView with the bottom bar and time views);
     * false: the root that holds the player view and the overlays.
     */
    @Override
    public View getControlsView(boolean controller) {
        return controller ? playerView.findViewById(androidx.media3.ui.R.id.exo_controller) : root;
    }

    @Override
    public void hideControls() {
        playerView.hideController();
    }

    @Override
    public void showControls() {
        playerView.showController();
    }

    @Override
    public void showSpinner() {
        playerView.findViewById(androidx.media3.ui.R.id.exo_buffering).setVisibility(View.VISIBLE);
    }

    @Override
    public void setFullscreen(boolean value) {
        fullscreen = value;
        // Only an Activity context gets window flag changes. Any other context still gets the icon
        // swap and the request event.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (value) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Leaving fullscreen also clears the system UI flags before DeviceUtils updates
                // the system UI.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            DeviceUtils.updateSystemUi(activity);
        }
        setFullscreenIconRes(value ? DrawableIds.exitFullscreen : DrawableIds.fullscreen);
        emit(value ? PlayerEvents.EVENT_FULLSCREEN_OPEN_REQUESTED : PlayerEvents.EVENT_FULLSCREEN_CLOSE_REQUESTED);
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void exitFullscreen() {
        setFullscreen(false);
    }

    public void setFullscreenIconRes(int drawableRes) {
        ImageButton button = root.findViewById(ViewIds.fullscreenButton);
        button.setImageResource(drawableRes);
    }

    private void showShare() {
        TextView link = root.findViewById(ViewIds.shareLink);
        // With no video the link text is empty. The root takes focus so that back keys reach its
        // BackKeyListener.
        link.setText(video != null ? video.getDefaultVideoUrl() : null);
        shareScreen.setVisibility(View.VISIBLE);
        root.requestFocus();
    }

    /**
     * BACK: closes the share screen and the TV settings panel.
     */
    public void hideShare() {
        shareScreen.setVisibility(View.GONE);
        root.removeView(settingsPanel);
    }

    public String getLanguage() {
        return language;
    }

    public void onAgeVerified() {
        play();
    }

    /**
     * Queues and loads video by the player config's autoplay rules: AutoplayController starts it
     * at once or runs the playback strategy through the engine.
     */
    public AutoplayController autoplay(tv.brid.domain.Player config, Video video, List prerolls, AutoplayMode mode) {
        // The config is kept for ad requests. uiStates is rebuilt with the video's queue position
        // and size, and playVideo updates its index later.
        this.config = config;
        overlay.bindPlayer(config);
        if (!queue.contains(video)) {
            queue.add(video);
        }
        uiStates = new ControllerUiStatesManager(this, queue.indexOf(video), queue.size());
        // AutoplayController gets the engine for playback commands and the autoPlay value as it is
        // at this moment.
        return new AutoplayController(video, 0, config, engine, prerolls, this, autoPlay, uiStates, context, mode);
    }

    public ExoPlayerEngine getExoPlayer() {
        return engine;
    }

    public QualityInfo getQualityInfo() {
        // Built anew on each call: the picked label if there is one, else the resolver's current
        // rendition.
        return new QualityInfo(renditions.getRenditionMap(), quality != null ? quality : renditions.getCurrentRendition());
    }

    /**
     * Plays the source of the quality label (any case; AUTO is the streaming source) from the
     * current position.
     */
    public void changeVideoSource(String label) {
        // Example: label "hd" matches the key "HD". Its URL plays, or the video's streaming URL
        // when the value is "streaming". An unknown label changes nothing.
        for (Map.Entry<String, String> entry : getQualityInfo().getQualities().entrySet()) {
            if (entry.getKey().equalsIgnoreCase(label)) {
                String url = "streaming".equals(entry.getValue()) ? video.getSource().getStreaming() : entry.getValue();
                // playVideo sets play-when-ready from autoPlay, so the earlier value is read here
                // and put back after.
                boolean playing = exoPlayer.getPlayWhenReady();
                // The position is cut to whole seconds: 12750 ms resumes at 12 s.
                playVideo(video, (int) (exoPlayer.getCurrentPosition() / 1000), url);
                exoPlayer.setPlayWhenReady(playing);
                // This is set after playVideo, because playVideo clears quality.
                quality = entry.getKey();
                return;
            }
        }
    }

    /**
     * The settings button (the cogwheel label in portrait): the settings panel on a TV, one at a
     * time, else the quality popup inside the player.
     */
    private void showQualityChoice(View button) {
        if (DeviceUtils.isTv(context)) {
            // Any earlier panel is removed before a new one is inflated.
            root.removeView(settingsPanel);
            settingsPanel = (LinearLayout) LayoutInflater.from(context).inflate(LayoutIds.settings, root, false);
            root.addView(settingsPanel);
            new SettingsController(settingsPanel, context, backKeyListener, this);
        } else {
            QualityInfo info = getQualityInfo();
            new QualityPopup(playerView, null, this::changeVideoSource, info.getQualities(), info.getCurrentQuality());
        }
    }

    public void notifyAutoplay() {
        emit(PlayerEvents.EVENT_VIDEO_AUTOPLAY);
    }

    @Override
    public boolean hasCustomAdControls() {
        // On a TV the ads use no custom controls.
        return !DeviceUtils.isTv(context);
    }

    /**
     * Content takes the player view back after an ad.
     */
    public void resumePlayback() {
        // The flag is cleared, then the view gets the content player and controlsEnabled back
        // before content plays.
        adPlaying = false;
        playerView.setPlayer(exoPlayer);
        playerView.setUseController(controlsEnabled);
        exoPlayer.play();
    }

    public void onAdPlaybackStarted() {
        // onAdPlaybackStarted sets the flag and pauses content; onAdStarted only sets the flag.
        adPlaying = true;
        exoPlayer.pause();
    }

    public void onAdStarted() {
        adPlaying = true;
    }

    public void onAdMuteChanged(boolean muted) {
        this.muted = muted;
    }

    public void setAdIndex(int index) {
        adIndex = index;
    }

    public void setAdHandled(boolean handled) {
        adHandled = handled;
    }

    public void setAdsRequested(boolean requested) {
        adsRequested = requested;
    }

    public boolean isAdPlaybackLocked() {
        return adPlaybackLocked;
    }

    /**
     * Plays the schedule's prerolls before the content (content starts at once without any) and
     * its midrolls at the cuepoints of midrollData once the content's duration is known.
     */
    public void playAds(AdSchedule schedule, MidrollData midrollData) {
        adSchedule = schedule;
        this.midrollData = midrollData;
        if (adPlayer != null) {
            // Each schedule's ads go to its own scheduler, through an ad player made for it.
            adPlayer.releaseAdPlayer();
            adPlayer = null;
        }
        // Content is held back so it cannot start before the prerolls are checked.
        exoPlayer.setPlayWhenReady(false);
        // Each schedule gets a new scheduler; scheduleMidrolls and refreshLiveAds use it later.
        adScheduler = new AdScheduler(null, this, false, null, false, null);
        adScheduler.checkPrerollAds(schedule.getPrerolls() != null ? schedule.getPrerolls() : new ArrayList<>());
    }

    /**
     * A live video has no duration for cuepoints: AdRefreshScheduler asks for its midrolls after
     * each interval of playing, the ad schedule's first midroll cuepoint in seconds. Play resumes the
     * countdown that a pause stopped, or starts a new one after the midrolls.
     */
    private void refreshLiveAds() {
        // Nothing is refreshed without a scheduler, midrolls and cuepoint data.
        if (adScheduler == null || adSchedule.getMidrolls() == null || midrollData == null) {
            return;
        }
        // Only the first cuepoint counts: "30, 60" gives 30. A first cuepoint that is not a number
        // throws NumberFormatException.
        int interval = Integer.parseInt(midrollData.getCuepoints().split(",")[0].trim());
        // adRefresh is null after reset or after a run of ads, so a new countdown starts;
        // otherwise the stopped one resumes.
        if (adRefresh == null) {
            adRefresh = new AdRefreshScheduler(interval, adScheduler, adSchedule.getMidrolls());
            adRefresh.start();
        } else {
            adRefresh.restartRefresh();
        }
    }

    private void scheduleMidrolls() {
        if (adScheduler != null && adSchedule.getMidrolls() != null) {
            // The duration goes in as whole seconds: 95400 ms becomes 95.
            new MidrollScheduler(adScheduler, exoPlayer.getDuration() / 1000, exoPlayer,
                    adSchedule.getMidrolls(), midrollData).scheduleMidrolls();
        }
    }

    @Override
    public void onSchedulerCreated() {
        // A new scheduler starts with its ads not yet handled.
        adHandled = false;
    }

    /**
     * The ad tag (macros filled) goes to the ad player; content is paused for it.
     */
    @Override
    public void loadAds(List adTags, AdEventListener adEventListener) {
        adsRequested = true;
        exoPlayer.pause();
        // The ad player is built on the first request and reused until playAds or release drops
        // it; its events reach listeners through emit.
        if (adPlayer == null) {
            adPlayer = new AdPlayerController(exoPlayer, playerView, adScheduler, this, index, this,
                    (event, videoId) -> emit(event), config, language);
        }
        adPlayer.setAdEventListener(adEventListener);
        // Only the first tag is requested, and a tag that is not an AdTagVO sends null. An empty
        // list throws here.
        Object tag = adTags.get(0);
        // The position passed is the millisecond position times 1000, so 4000 ms goes in as
        // 4000000.
        adPlayer.requestAds(tag instanceof AdTagVO ? PlayerUtils.replaceMacros(context, ((AdTagVO) tag).getUrl(),
                new java.util.HashMap(), exoPlayer.getCurrentPosition() * 1000, root.getWidth(), root.getHeight(),
                video, config, location) : null);
    }

    /**
     * The device's location (GeoLocationFetcher): ad tags requested from now on carry it.
     */
    @Override
    public void onLocation(GeoLocation geoLocation) {
        location = geoLocation.getLocation();
    }

    /**
     * Content plays again when a run of ads ends.
     */
    @Override
    public void onAdsCompleted(int adType, boolean noAdFound) {
        // The run counts as handled whether or not an ad was found.
        adHandled = true;
        // A live ad refresh ends with its check: the next countdown starts when content plays again.
        adRefresh = null;
        resumePlayback();
    }

    @Override
    public void setControlsEnabled(boolean value) {
        // The value is stored so resumePlayback can set the controller back after an ad.
        controlsEnabled = value;
        playerView.setUseController(value);
    }

    @Override
    public void setControlsTimeout(int value) {
        playerView.setControllerShowTimeoutMs(value);
    }

    @Override
    public void setMuted(boolean value) {
        // During an ad the request also goes to the ad; the content volume and the icon change
        // either way.
        if (adPlaying) {
            AdPlaybackRegistry.getInstance().getListener().onMuteRequested(value);
        }
        muted = value;
        // Muting sets volume 0; unmuting restores the stored percentage, so 40 becomes 0.4.
        exoPlayer.setVolume(value ? 0f : volume / 100f);
        ImageButton button = root.findViewById(ViewIds.volumeButton);
        button.setImageResource(value ? DrawableIds.volumeOff : DrawableIds.volumeOn);
    }

    /**
     * value is a percentage (0 to 100).
     */
    @Override
    public void setVolume(int value) {
        // While muted, only the stored value changes; it takes effect when sound is turned back
        // on.
        volume = value;
        if (!muted) {
            exoPlayer.setVolume(value / 100f);
        }
    }

    @Override
    public void setMaxBitrate(int value) {
        // The cap on video bitrate for track selection is set in bits per second; the other
        // selection parameters stay as they were.
        exoPlayer.setTrackSelectionParameters(exoPlayer.getTrackSelectionParameters().buildUpon()
                .setMaxVideoBitrate(value).build());
    }

    @Override
    public void setSubtitlesEnabled(boolean value) {
        // Disabling the text track type hides subtitles; the other selection parameters stay as
        // they were.
        exoPlayer.setTrackSelectionParameters(exoPlayer.getTrackSelectionParameters().buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !value).build());
    }

    @Override
    public void setKeepScreenOn(boolean value) {
        playerView.setKeepScreenOn(value);
    }

    @Override
    public void setLooping(boolean value) {
        // Looping repeats the current item only, not the queue.
        exoPlayer.setRepeatMode(value ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
    }

    /**
     * media3's video scaling mode (1 fit, 2 fit with cropping).
     */
    @Override
    public void setResizeMode(int value) {
        exoPlayer.setVideoScalingMode(value);
    }

    /**
     * The player view's resize mode (AspectRatioFrameLayout: 0 fit, 1 fixed width, 2 fixed
     * height, 3 fill, 4 zoom).
     */
    @Override
    public void setAspectMode(int value) {
        aspectMode = value;
        playerView.setResizeMode(value);
    }

    @Override
    public void setAspectRatio(int w, int h) {
        AspectRatioFrameLayout frame = playerView.findViewById(androidx.media3.ui.R.id.exo_content_frame);
        // Width 16 and height 9 give about 1.78; a height of 0 gives infinity.
        frame.setAspectRatio(w / (float) h);
    }

    @Override
    public void setViewport(int x, int y, int w, int h) {
        // Places the root at x, y in the container at w by h, replacing its earlier layout params.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.setMargins(x, y, 0, 0);
        root.setLayoutParams(params);
    }

    @Override
    public void setHideUi(boolean value) {
        hideUi = value;
        playerView.setControllerHideOnTouch(value);
    }

    @Override
    public void setLanguage(String language) {
        // Passed to the ad player when loadAds first builds one; getLanguage also reads it.
        this.language = language;
    }

    @Override
    public void setAutoPlay(boolean value) {
        // Read by playVideo for play-when-ready, and passed to AutoplayController.
        autoPlay = value;
    }

    @Override
    public void setTheme(int index) {
        theme = index;
    }

    @Override
    public void setSubtitleIndex(int index) {
        subtitleIndex = index;
    }

    @Override
    public void setSkipEnabled(boolean value) {
        skipEnabled = value;
    }

    @Override
    public void setSkipDuration(int value) {
        skipDuration = value;
    }

    @Override
    public void setRewindDelay(int value) {
        rewindDelay = value;
    }

    @Override
    public void setMaxDuration(int value) {
        maxDuration = value;
    }

    @Override
    public void setRetryCount(int value) {
        retryCount = value;
    }

    @Override
    public void setLoopCount(int value) {
        loopCount = value;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public void setProgressInterval(int value) {
        // The value is in milliseconds; at 0 or less, the next start of playback posts no progress
        // tick.
        progressInterval = value;
    }

    @Override
    public void setRepeatCount(int value) {
        repeatCount = value;
    }

    @Override
    public void setRelatedEnabled(boolean value) {
        relatedEnabled = value;
    }

    @Override
    public void setTimeout(int value) {
        timeout = value;
    }

    @Override
    public void setCropRange(int start, int end) {
        cropStart = start;
        cropEnd = end;
    }
}
