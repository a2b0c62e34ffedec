/*
 * Plays IMA video ads on a dedicated ExoPlayer inside the content player's view, and keeps content
 * playback, custom ad controls and analytics in step with them. The constructor wires IMA in
 * order: a VideoAdPlayer built here goes into an AdDisplayContainer, and the AdsLoader is created
 * from that container. requestAds sends a tag, and AdsLoadedHandler receives the AdsManager and
 * routes each AdEvent to listener events, overlay changes and content resume. IMA then drives the
 * ad player through loadAd, which prepares media, and playAd, which attaches the view and starts a
 * 250 ms progress loop that reports through the callback IMA registered. Fields such as
 * savedPosition, muted, contentActive and tapPosition are shared between these IMA callbacks, the
 * button listeners and onPause, onResume and release.
 */
package ads.player;

import player.DeviceUtils;

import adbase.BaseAdPlayer;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.core.content.ContextCompat;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.FriendlyObstructionPurpose;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;


import tv.brid.domain.Player;
import tv.brid.sdk.player.BridStyledPlayerView;
import tv.brid.sdk.player.listeners.BridPlayerListener;

import app.player.AnalyticsEvent;
import app.player.AnalyticsSender;

import app.theme.DrawableIds;
import app.theme.ViewIds;
import app.theme.PlayerUtils;

import app.player2.PlayerController;
import app.player2.PlayerControls;

import ads.scheduler.AdEventListener;
import ads.scheduler.AdScheduler;
import ads.playback.AdPlaybackListener;
import ads.playback.AdPlaybackRegistry;
import adviewability.AdBreakHandler;


/**
 * Serves both as the registry's playback listener, receiving onPause and onResume, and as a
 * control-visibility listener that re-enables the player view's controller.
 */
public class AdPlayerController extends BaseAdPlayer implements AdPlaybackListener,
        PlayerControlView.VisibilityListener {

    private Context context;

    private AdsManager adsManager;

    private TextView countdownText;

    /**
     * Ad mute state, set from the content volume at construction, by the mute button and by
     * applyMute.
     */
    private boolean muted;
    private int volumeOnIcon;
    private int volumeOffIcon;
    private int playIcon;
    private int pauseIcon;
    /**
     * The fullscreen pair is replaced by the alternate DrawableIds on the first fullscreen-button
     * tap and keeps those values afterwards.
     */
    private int fullscreenIcon;
    private int exitFullscreenIcon;
    private String adTagUrl;
    /**
     * Passed to the controller's setAdIndex when IMA reports LOADED.
     */
    private int index;
    private ViewGroup adContainerView;
    private ProgressBar loadingBar;
    /**
     * Plays ad media only; content stays on contentPlayer, and playerView is switched to this
     * player in attachPlayerView.
     */
    private final ExoPlayer adPlayer;
    private ImaSdkFactory sdkFactory;
    private ImaSdkSettings sdkSettings;
    private AdsLoader adsLoader;
    private AdsLoadedHandler adsLoadedHandler;
    private AdScheduler adScheduler;
    private AdEventListener adEventListener;
    private AdDisplayContainer adDisplayContainer;
    private ExoPlayer contentPlayer;
    private VideoAdPlayer videoAdPlayer;

    /**
     * Set by IMA through addCallback; progress reports and the end of each ad go through it.
     */
    private VideoAdPlayer.VideoAdPlayerCallback adPlayerCallback;
    /**
     * Ad currently loaded, passed back with every progress and end callback so IMA can match them
     * to it.
     */
    private AdMediaInfo currentAdMediaInfo;
    /**
     * State listener of the ad now loaded; loadAdMedia swaps it for each new ad.
     */
    private androidx.media3.common.Player.Listener adStateListener;

    private BridStyledPlayerView playerView;
    /**
     * Set to true by the AdBreakHandler callback and never set back to false in this class; the
     * PAUSED case restarts the break only while it is false.
     */
    private boolean viewableReported = false;
    private boolean pausedByOwner = false;
    private PlayerController contentController;

    Runnable progressRunnable;
    Handler handler;
    private ImageView playPauseButton, muteButton, fullscreenButton;
    RelativeLayout overlayLayout;
    /**
     * Ad position in ms at the last TAPPED event; hideOverlayIfIdle measures idle time from it.
     */
    private long tapPosition = 0;
    /**
     * The overlay hides once playback has moved more than this many ms past the last tap.
     */
    private final long overlayHideDelayMillis = 2700;
    /**
     * Ad length in ms, captured at STATE_READY and reported from getAdProgress; it is 0 until the
     * first ad becomes ready.
     */
    private int adDuration;
    /**
     * Position in ms saved by pauseAd; the STATE_READY handler seeks to it when positive, and the
     * end of an ad resets it to 0.
     */
    private int savedPosition;
    private Player bridPlayer;
    /**
     * Set true on CONTENT_PAUSE_REQUESTED and RESUMED, false on CONTENT_RESUME_REQUESTED, PAUSED,
     * AD_BREAK_FETCH_ERROR and release; hideAdControls acts only while it is true and
     * isContentPlaying returns it.
     */
    public  boolean contentActive = true;
    private AudioManager audioManager;
    MediaItem mediaItem;

    private AnalyticsSender statsListener;

    private BridPlayerListener playerListener;
    private ProgressBar adProgressBar;

    /**
     * Created only when custom ad controls are used off TV, null otherwise, so each use checks it
     * first.
     */
    private AdBreakHandler adBreakHandler;

    /**
     * Builds all IMA and player objects at once and registers with the playback registry.
     * playerView must already hold the countdown text, loading bar and media3 ad overlay, lang
     * must not be null, and playerControls must be a PlayerController because it is cast.
     */
    public AdPlayerController(
            ExoPlayer contentPlayer,
            BridStyledPlayerView playerView,
            AdScheduler scheduler,
            AnalyticsSender statsListener,
            int index,
            PlayerControls playerControls,
            BridPlayerListener playerListener,
            Player bridPlayer,
            String lang
    ) {
        // The same object is also stored as playbackController below, so both fields refer to one
        // controller.
        this.contentController = (PlayerController) playerControls;
        this.playerListener = playerListener;
        this.index = index;
        this.statsListener = statsListener;
        countdownText = playerView.findViewById(ViewIds.adCountdownText);
        countdownText.setVisibility(View.INVISIBLE);
        adScheduler = scheduler;
        this.contentPlayer = contentPlayer;
        this.context = playerView.getContext();
        this.playerView = playerView;
        this.bridPlayer = bridPlayer;
        //icons
        volumeOnIcon = DrawableIds.volumeOn;
        volumeOffIcon = DrawableIds.volumeOff;
        playIcon = DrawableIds.play;
        pauseIcon = DrawableIds.pause;
        fullscreenIcon = DrawableIds.fullscreen;
        exitFullscreenIcon = DrawableIds.exitFullscreen;

        // mediaItem stays null when the content player has nothing loaded yet.
        if(contentPlayer.getCurrentMediaItem() != null)
            mediaItem = contentPlayer.getCurrentMediaItem();

        // IMA draws its own ad UI into media3's ad overlay frame inside the player view.
        adContainerView = playerView.findViewById(androidx.media3.ui.R.id.exo_ad_overlay);
        loadingBar = playerView.findViewById(ViewIds.adLoadingBar);

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);

        sdkFactory = ImaSdkFactory.getInstance();
        sdkSettings = sdkFactory.createImaSdkSettings();

        // IMA receives sr when the given language is bs or me; every other code is passed through
        // unchanged.
        if((lang.equals("bs")) || (lang.equals("me"))){
            lang = "sr";
        }

        sdkSettings.setLanguage(lang);
        ExoPlayer.Builder builder = new ExoPlayer.Builder(context);

        // Built with its own track selector, independent of the content player's.
        adPlayer = builder
                .setTrackSelector(trackSelector)
                .build();

        // The VideoAdPlayer must exist before the display container that wraps it, and the
        // container before the AdsLoader created from it.
        videoAdPlayer = createVideoAdPlayer();
        adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(adContainerView, videoAdPlayer);

        // Any playback error of the ad media takes the same path as an IMA error, to
        // handleAdError.
        adPlayer.addListener(new androidx.media3.common.Player.Listener() {
             @Override
             public void onPlayerError(PlaybackException playerError) {
                 androidx.media3.common.Player.Listener.super.onPlayerError(playerError);
                 AdPlayerController.this.handleAdError();
             }

         });

        if(playerListener != null)
            playerListener.onEvent("r", playerControls.getVideoId());

        // The true argument lets the ad player manage audio focus itself.
        adPlayer.setAudioAttributes(AudioAttributes.DEFAULT, true);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // setListener returns a listener that is kept here and handed back to the registry in
        // releaseImaPlayer.
        this.playbackRegistration = AdPlaybackRegistry.getInstance().setListener(this);
        adsLoader = sdkFactory.createAdsLoader(context, sdkSettings, adDisplayContainer);

        // Loader errors, such as a failed tag request, move the scheduler on and send ae with
        // IMA's error number to stats.
        adsLoader.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
            @Override
            public void onAdError(AdErrorEvent adErrorEvent) {
                adErrorEvent.getError();
                handleAdError();
                int errorCode = adErrorEvent.getError().getErrorCode().getErrorNumber();
                statsListener.sendEvent(new AnalyticsEvent("ae", errorCode));
            }
        });

        adsLoadedHandler = new AdsLoadedHandler();
        adsLoader.addAdsLoadedListener(adsLoadedHandler);
        playbackController = contentController;

        // Custom controls are wired only on non-TV devices; otherwise the button fields and
        // adBreakHandler stay null.
        if(playerControls.hasCustomAdControls() && !DeviceUtils.isTv(context)){
            initViews();

            // The ad starts muted only when the content volume is exactly 0; any other content
            // volume gives the ad 0.7 with the volume-on icon.
            if (contentPlayer.getVolume() == 0) {
                 adPlayer.setVolume(0.0f);
                 muted = true;
                 muteButton.setImageDrawable(ContextCompat.getDrawable(context, volumeOffIcon));
             } else {
                 adPlayer.setVolume(0.7f);
                 muteButton.setImageDrawable(ContextCompat.getDrawable(context, volumeOnIcon));
             }

            // AdBreakHandler calls this back. It sends "vi" and sets viewableReported, which the PAUSED
            // case reads to decide whether to restart the break.
            adBreakHandler = new AdBreakHandler(playerView, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    AdPlayerController.this.statsListener.sendEvent(new AnalyticsEvent("vi", null));
                    setViewableReported(AdPlayerController.this, true);
                    return null;
                }
            });

        }

    }


    /**
     * Points the shared player view at the ad player and hides its built-in controller; playAd
     * calls it, so every start or resume of an ad reattaches the view.
     */
    private void attachPlayerView() {
        adPlayer.setPlayWhenReady(true);
        playerView.setPlayer(adPlayer);
        playerView.setUseController(false);
    }

    private PlayerController playbackController;
    private AdPlaybackListener playbackRegistration;


    /**
     * Called only from the fullscreen button while in fullscreen. It does nothing while
     * contentActive is false; otherwise it exits fullscreen, hides overlay and icons with custom
     * controls, and clears the view's system UI flags.
     */
    private void hideAdControls() {
        if (!this.contentActive) return;

        this.playbackController.exitFullscreen();
        if (this.playbackController.hasCustomAdControls()) {
            this.hideAdIcons();
            overlayLayout.setVisibility(View.GONE);
        }
        playerView.setSystemUiVisibility(0);
    }

    /**
     * Clears contentActive before teardown so hideAdControls no longer acts on views being reset.
     */
    public void releaseAdPlayer() {
        contentActive = false;
        releaseImaPlayer();
        PlayerUtils.log(this.getClass(), "releaseAdPlayer");
    }

    /**
     * Teardown order: release the ad player, destroy the manager, stop the progress loop so it
     * stops touching them, drop the friendly obstructions, give the registry back its stored
     * listener, hide the views, then release the loader. Afterwards adsManager and adsLoader are
     * null.
     */
    private void releaseImaPlayer() {
        PlayerUtils.log(this.getClass(), "releaseImaPlayer");
        this.contentActive = false;
        this.adPlayer.release();
        if (adsManager != null) {
            adsManager.destroy();
        }
        cancelProgressUpdates();
        if (adDisplayContainer != null) {
            adDisplayContainer.unregisterAllFriendlyObstructions();
        }
        if (playbackRegistration != null) {
            AdPlaybackRegistry.getInstance().setListener(playbackRegistration);
        }
        resetAdViews();
        adsManager = null;
        releaseAdsLoader();
    }

    /**
     * At STATE_READY it records the duration and seeks to savedPosition when positive, so an ad
     * paused at 8000 ms continues from 8000 ms. At STATE_ENDED it tells IMA the ad ended and
     * removes itself, so one listener ends at most one ad.
     */
    private androidx.media3.common.Player.Listener createPlaybackListener() {
        return new androidx.media3.common.Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                androidx.media3.common.Player.Listener.super.onPlaybackStateChanged(state);
                switch (state) {
                    case androidx.media3.common.Player.STATE_READY:
                        adDuration = (int) adPlayer.getDuration();
                        int startPos = savedPosition;
                        if (startPos > 0) {
                            AdPlayerController.this.adPlayer.seekTo(startPos);
                        }
                        AdPlayerController.this.adPlayer.setPlayWhenReady(true);
                        break;
                    case androidx.media3.common.Player.STATE_ENDED:
                        savedPosition = 0;
                        // onEnded lets IMA move to the next ad of the pod or close the break.
                        AdPlayerController.this.notifyAdEnded();
                        adPlayer.removeListener(this);
                        break;
                }
            }
        };
    }

    /**
     * Requires adPlayerCallback to have been set by IMA's addCallback.
     */
    private void notifyAdEnded() {
        this.savedPosition = 0;
        this.adPlayerCallback.onEnded(this.currentAdMediaInfo);
    }

    /**
     * Resumes content only when the scheduler's ad result is Boolean.TRUE, so null counts as not
     * ready; otherwise it only re-enables the player view's controller.
     */
    private void resumeContent() {
        Log.i("NIO", "resumeContent");
        if (Boolean.TRUE.equals(adScheduler.getAdResultReady())) {
            contentController.resumePlayback();
        } else {
            playerView.setUseController(true);
        }
    }

    /**
     * Like resumeContent, but either the next ad or the ad result being ready is enough; used
     * after a break fetch error.
     */
    private void resumeContentIfNeeded() {
        Log.i("NIO", "resumeContent");
        if (Boolean.TRUE.equals(adScheduler.getNextAdReady()) || Boolean.TRUE.equals(adScheduler.getAdResultReady())) {
            contentController.resumePlayback();
        } else {
            playerView.setUseController(true);
        }
    }

    /**
     * Takes a 0-100 percentage from updateAdProgress and does nothing when the bar view was never
     * looked up.
     */
    private void setAdProgress(int progress) {
        if (adProgressBar != null) {
            adProgressBar.setProgress(progress);
        }
    }

    /**
     * Hides every ad control with GONE and rewinds the bar to 0; each view is null-checked because
     * initViews runs only with custom controls.
     */
    private void resetAdViews() {
        if (adProgressBar != null) adProgressBar.setVisibility(View.GONE);
        if (playPauseButton != null) playPauseButton.setVisibility(View.GONE);
        if (fullscreenButton != null) fullscreenButton.setVisibility(View.GONE);
        if (muteButton != null) muteButton.setVisibility(View.GONE);
        if (overlayLayout != null) overlayLayout.setVisibility(View.GONE);

        if (adProgressBar != null) {
            adProgressBar.setProgress(0);
        }
    }

    /**
     * Fixed type code reported through BaseAdPlayer.
     */
    @Override
    public int getAdType() {
        return 2;
    }

    /**
     * The player IMA drives: loadAd prepares media, playAd starts or resumes it, pauseAd saves the
     * position, stopAd ends reporting, and IMA polls getAdProgress and getVolume.
     */
    private VideoAdPlayer createVideoAdPlayer() {
        return new VideoAdPlayer() {
            @Override
            public void playAd(AdMediaInfo mediaInfo) {
                // IMA also calls this to resume a paused ad; setting play-when-ready in
                // attachPlayerView restarts it from where the pause left it.
                AdPlayerController.this.attachPlayerView();
                AdPlayerController.this.startAdTracking();
                AdPlayerController.this.contentController.onAdPlaybackStarted();
                AdPlayerController.this.playerView.hideController();
            }

            @Override
            public void loadAd(AdMediaInfo mediaInfo, AdPodInfo podInfo) {
                currentAdMediaInfo = mediaInfo;
                loadAdMedia(mediaInfo);
            }

            @Override
            public void stopAd(AdMediaInfo mediaInfo) {
                // Only stops progress reporting; the ad player keeps its media.
                cancelProgressUpdates();
            }

            @Override
            public void pauseAd(AdMediaInfo mediaInfo) {
                // The position is saved before pausing so the STATE_READY handler can seek back to
                // it.
                savedPosition = (int) adPlayer.getCurrentPosition();
                adPlayer.pause();
            }

            @Override
            public void release() {
            }

            @Override
            public void addCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
                // One callback is kept; a later addCallback replaces the earlier one.
                adPlayerCallback = callback;
            }

            @Override
            public void removeCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
                // Clears the field whichever callback is passed.
                adPlayerCallback = null;
            }

            @Override
            public VideoProgressUpdate getAdProgress() {
                // Polled by IMA and by the progress loop, so with custom controls the idle-overlay
                // check runs on every poll.
                long currentPosition = adPlayer.getCurrentPosition();
                if(contentController.hasCustomAdControls()){
                    hideOverlayIfIdle(currentPosition);
                }
                // The duration is adDuration from the last ready state, or 0 before any.
                return new VideoProgressUpdate(currentPosition, adDuration);
            }

            @Override
            public int getVolume() {
                // IMA expects 0-100, so a player volume of 0.7 is reported as 70.
                return Math.round(adPlayer.getVolume() * 100);
            }
        };
    }

    /**
     * Each load replaces the media item, and the previous ad's state listener with a fresh one for
     * this ad.
     */
    private void loadAdMedia(AdMediaInfo mediaInfo) {
        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(mediaInfo.getUrl())
                .build();
        adPlayer.setMediaItem(mediaItem);
        // Without this removal, a listener left from an ad that never reached STATE_ENDED would
        // call onEnded again during this ad.
        if (adStateListener != null) adPlayer.removeListener(adStateListener);
        adStateListener = createPlaybackListener();
        adPlayer.addListener(adStateListener);
        // FIT letterboxes the ad inside the view instead of cropping it.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // prepare starts buffering; playback itself waits for playAd and the ready state.
        adPlayer.prepare();
    }


    /**
     * Progress is pushed to IMA every 250 ms on the main looper, and the progress bar is updated
     * on the same tick. A playAd that resumes the ad replaces the loop that is running.
     */
    private void startAdTracking() {
        Log.i("NIO", "startAdTracking");
        // Cancelling first keeps two loops from running, since the handler and runnable fields are
        // replaced here.
        cancelProgressUpdates();
        handler = new Handler(Looper.getMainLooper());
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // Goes through videoAdPlayer.getAdProgress so the idle-overlay check also runs on
                // every tick.
                VideoProgressUpdate adProgress = videoAdPlayer.getAdProgress();
                sendAdProgress(adProgress);
                handler.postDelayed(this, 250);
                updateAdProgress();
            }
        };
        handler.postDelayed(progressRunnable, 250);
    }

    private void sendAdProgress(VideoProgressUpdate adProgress) {
        // Needs the callback IMA registered through addCallback; the field is null until then and
        // once IMA has removed it.
        adPlayerCallback.onAdProgress(currentAdMediaInfo, adProgress);
    }

    /**
     * Does nothing before the first startAdTracking, while handler is still null.
     */
    private void cancelProgressUpdates() {
        if (handler != null) {
            handler.removeCallbacks(progressRunnable);
        }
    }


    /**
     * Looks up the ad control views, sets the fullscreen icon to match the current state, attaches
     * the click listeners and registers the views as friendly obstructions. The listeners assume
     * the play/pause, mute and fullscreen buttons exist in the layout.
     */
    private void initViews() {
        playPauseButton = playerView.findViewById(ViewIds.adPlayPauseButton);
        muteButton = playerView.findViewById(ViewIds.adMuteButton);


        fullscreenButton = playerView.findViewById(ViewIds.adFullscreenButton);
        overlayLayout = playerView.findViewById(ViewIds.adOverlayLayout);
        adProgressBar = playerView.findViewById(ViewIds.adProgressBar);

        if(!DeviceUtils.isTv(context)){
            if (contentController.isFullscreen()) {
                fullscreenButton.setImageDrawable(ContextCompat.getDrawable(context, exitFullscreenIcon));
                contentController.setFullscreenIconRes(exitFullscreenIcon);
            } else {
                if(fullscreenButton != null){
                    fullscreenButton.setImageDrawable(ContextCompat.getDrawable(context, fullscreenIcon));
                    contentController.setFullscreenIconRes(fullscreenIcon);
                }
            }
        }

        // Toggles ad playback, shows the icon of the action the next tap will take, then reports p
        // on pause or res on resume.
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adPlayer.isPlaying()) {
                    playPauseButton.setImageResource(playIcon);
                    adPlayer.pause();

                    if(playerListener == null) return;
                    playerListener.onEvent("p", playbackController.getVideoId());
                } else {
                    playPauseButton.setImageResource(pauseIcon);
                    adPlayer.play();

                    if(playerListener == null) return;
                    playerListener.onEvent("res", playbackController.getVideoId());
                }
            }
        });

        // Mutes or unmutes the content player together with the ad, at 0 or 0.7, so the choice
        // carries over when content resumes, and passes the new state to the controller.
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if(!isMuted(AdPlayerController.this))
                {
                    adPlayer.setVolume(0.0f);
                    contentPlayer.setVolume(0.0f);
                    muteButton.setImageDrawable(ContextCompat.getDrawable(getContext(AdPlayerController.this), getVolumeOffIcon(AdPlayerController.this)));
                    setMuted(AdPlayerController.this, true);
                    playbackController.onAdMuteChanged(isMuted(AdPlayerController.this));
                }
                else
                {
                    adPlayer.setVolume(0.7f);
                    contentPlayer.setVolume(0.7f);
                    muteButton.setImageDrawable(ContextCompat.getDrawable(getContext(AdPlayerController.this), getVolumeOnIcon(AdPlayerController.this)));
                    setMuted(AdPlayerController.this, false);
                    playbackController.onAdMuteChanged(isMuted(AdPlayerController.this));
                }
            }
        });

        // Every tap first switches both icon ids to the alternate set. In fullscreen it hides the
        // overlay and exits through hideAdControls; otherwise it enters fullscreen and shows the
        // exit icon, telling the controller which icon is shown in both cases.
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                setFullscreenIcon(AdPlayerController.this, DrawableIds.fullscreenAlt);
                setExitFullscreenIcon(AdPlayerController.this, DrawableIds.exitFullscreenAlt);

                if (playbackController.isFullscreen())
                {
                    AdPlayerController.this.overlayLayout.setVisibility(View.GONE);
                    hideAdControls();
                    fullscreenButton.setImageDrawable(ContextCompat.getDrawable(getContext(AdPlayerController.this), getFullscreenIcon(AdPlayerController.this)));
                    playbackController.setFullscreenIconRes(getFullscreenIcon(AdPlayerController.this));
                }
                else
                {
                    playbackController.setFullscreen(true);
                    fullscreenButton.setImageDrawable(ContextCompat.getDrawable(getContext(AdPlayerController.this), getExitFullscreenIcon(AdPlayerController.this)));
                    playbackController.setFullscreenIconRes(getExitFullscreenIcon(AdPlayerController.this));
                }
            }
        });

         // Views the layout lacks are null and are skipped by the null checks inside.
         registerFriendlyObstructions(
                overlayLayout,
                adProgressBar,
                playPauseButton,
                adDisplayContainer,
                fullscreenButton,
                muteButton
        );

    }
    /**
     * Uses INVISIBLE so the buttons keep their layout space, unlike resetAdViews, which uses GONE.
     */
    private void hideAdIcons() {
          fullscreenButton.setVisibility(View.INVISIBLE);
          muteButton.setVisibility(View.INVISIBLE);
          playPauseButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Flips the overlay between VISIBLE and INVISIBLE, with GONE counting as hidden so it becomes
     * VISIBLE. It then shows or hides the icons to match, and sets the play/pause icon from
     * whether the ad is playing.
     */
    private void toggleOverlay() {
        if (overlayLayout.getVisibility() != View.VISIBLE) {
            overlayLayout.setVisibility(View.VISIBLE);
        } else {
            overlayLayout.setVisibility(View.INVISIBLE);
        }
        if (overlayLayout.getVisibility() == View.VISIBLE) {
            showAdControls();
        } else {
            hideAdIcons();
        }
        if (adPlayer.isPlaying()) {
            playPauseButton.setImageResource(pauseIcon);
        } else {
            playPauseButton.setImageResource(playIcon);
        }
    }

    /**
     * bringToFront lifts each button above its siblings so the ad surface does not cover it.
     */
    private void showAdControls() {
        playPauseButton.setVisibility(View.VISIBLE);
        playPauseButton.bringToFront();
        fullscreenButton.setVisibility(View.VISIBLE);
        fullscreenButton.bringToFront();
        muteButton.setVisibility(View.VISIBLE);
        muteButton.bringToFront();
    }

    /**
     * Receives the manager once a tag has loaded, attaches the error and event listeners, then
     * calls init; the LOADED event that follows is where start is called.
     */
    private class AdsLoadedHandler implements AdsLoader.AdsLoadedListener {
        @Override
        public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
            adsManager = event.getAdsManager();
            // Manager errors stop the viewability break before the scheduler moves on.
            adsManager.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
                @Override
                public void onAdError(AdErrorEvent event) {
                    AdBreakHandler breakHandler = getAdBreakHandler(AdPlayerController.this);
                    if( breakHandler != null)
                        breakHandler.stopBreak();
                    handleAdError();
                }
            });

            adsManager.addAdEventListener(new AdEvent.AdEventListener() {
                @Override
                public void onAdEvent(AdEvent adEvent) {
                    // AD_PROGRESS is kept out of the log because it arrives continuously during
                    // playback.
                    if (adEvent.getType() != AdEvent.AdEventType.AD_PROGRESS)
                        PlayerUtils.log(this.getClass(), "adEvent = " + adEvent.getType());
                    // Each case that returns on a null playerListener does so only after its other
                    // work, so a missing listener skips only the listener event.
                    switch (adEvent.getType()) {
                        // start begins the loaded ad; the controller records which slot was
                        // handled, and the view controller stays off for the ad.
                        case LOADED:
                            adsManager.start();
                            playbackController.setAdIndex(index);
                            playbackController.setAdHandled(true);
                            playerView.setUseController(false);

                            if(playerListener == null) return;
                            playerListener.onEvent("r", playbackController.getVideoId());
                            break;
                        // Starts the viewability break for the ad about to play.
                        case CONTENT_PAUSE_REQUESTED:
                            contentActive = true;
                            AdBreakHandler breakHandler = getAdBreakHandler(AdPlayerController.this);
                            if( breakHandler != null)
                                breakHandler.startBreak();

                            if(playerListener == null) return;
                            playerListener.onEvent("adstart", playbackController.getVideoId());
                            break;
                        // Content resumes only if the scheduler's result is ready; otherwise only
                        // the view controller comes back.
                        case CONTENT_RESUME_REQUESTED:
                            contentActive = false;
                            resumeContent();

                            if(playerListener == null) return;
                            playerListener.onEvent("ares", playbackController.getVideoId());

                            break;
                        // Shows the overlay so the user can resume, and if viewability has not
                        // been reported yet, stops and starts the break handler again.
                        case PAUSED:
                            contentActive = false;
                            adsManager.pause();

                            if(playbackController.hasCustomAdControls())
                            {
                                overlayLayout.setVisibility(View.VISIBLE);
                                showAdControls();
                            }

                            if(!isViewableReported(AdPlayerController.this)){
                                AdBreakHandler pauseBreakHandler = getAdBreakHandler(AdPlayerController.this);
                                if( pauseBreakHandler != null){
                                    pauseBreakHandler.stopBreak();
                                    pauseBreakHandler.startBreak();
                                }
                            }

                            if(playerListener == null) return;
                            playerListener.onEvent("p", playbackController.getVideoId());

                            break;
                        // Hides the overlay and icons that PAUSED showed.
                        case RESUMED:
                            contentActive = true;
                            adsManager.resume();

                            if(playbackController.hasCustomAdControls())
                            {
                                overlayLayout.setVisibility(View.INVISIBLE);
                                hideAdIcons();
                            }

                            if(playerListener == null) return;
                            playerListener.onEvent("res", playbackController.getVideoId());
                            break;
                        // Lets the scheduler resend its last ads and clears all ad views, then
                        // reports v and marks ads handled.
                        case ALL_ADS_COMPLETED:
                            handleAdCompleted();
                            if(playerListener != null)
                                playerListener.onEvent("v", playbackController.getVideoId());

                            if(playbackController.hasCustomAdControls())
                            {
                                overlayLayout.setVisibility(View.GONE);
                                hideAdIcons();
                            }

                            playbackController.setAdHandled(true);
                            break;
                        case FIRST_QUARTILE:
                            if (playerListener == null) return;
                            playerListener.onEvent("adfirstq", playbackController.getVideoId());
                            break;
                        case MIDPOINT:
                            if (playerListener == null) return;
                            playerListener.onEvent("admid", playbackController.getVideoId());
                            break;
                        case SKIPPED:
                            if (playerListener == null) return;
                            playerListener.onEvent("s", playbackController.getVideoId());
                            break;
                        case THIRD_QUARTILE:
                            if (playerListener == null) return;
                            playerListener.onEvent("adthirdq", playbackController.getVideoId());
                            break;
                        // Runs for each finished ad: hides the controls, marks ads handled and
                        // sends v to both the listener and stats.
                        case COMPLETED:
                            if(playbackController.hasCustomAdControls())
                            {
                                overlayLayout.setVisibility(View.INVISIBLE);
                                hideAdIcons();
                            }
                            playbackController.setAdHandled(true);
                            if (playerListener != null)
                                playerListener.onEvent("v", playbackController.getVideoId());

                            if(statsListener != null)
                                statsListener.sendEvent(new AnalyticsEvent("v", null));

                            break;
                        // With custom controls a tap toggles the overlay, whose hiding is timed
                        // from tapPosition; without them a tap toggles playback directly.
                        case TAPPED:
                            tapPosition = adPlayer.getCurrentPosition();
                            if (playerListener != null)
                                playerListener.onEvent("adtap", playbackController.getVideoId());
                            if(playbackController.hasCustomAdControls())
                                toggleOverlay();
                            else if(adPlayer.isPlaying()) {
                               if(playerListener != null)
                                   playerListener.onEvent("p", playbackController.getVideoId());

                               adPlayer.pause();
                            } else {
                               if(playerListener != null)
                                   playerListener.onEvent("res", playbackController.getVideoId());

                               adPlayer.play();
                            }
                           break;
                        case CLICKED:
                            if (playerListener == null) return;
                            playerListener.onEvent("adc", playbackController.getVideoId());
                            break;
                        case AD_PERIOD_STARTED:
                            if (playerListener == null) return;
                            playerListener.onEvent("adperstart", playbackController.getVideoId());
                            break;
                        // Tells the controller the ad started, keeps the view controller off, and
                        // sends i to stats for every ad that starts.
                        case STARTED:

                            playbackController.onAdStarted();
                            playerView.setUseController(false);
                            if (playerListener != null)
                                playerListener.onEvent("adstart", playbackController.getVideoId());

                            if(statsListener != null)
                                statsListener.sendEvent(new AnalyticsEvent("i", null));

                            break;
                        case AD_BREAK_READY:
                            if (playerListener == null) return;
                            playerListener.onEvent("adbread", playbackController.getVideoId());
                            break;
                        case AD_BUFFERING:
                            if (playerListener == null) return;
                            playerListener.onEvent("adbuff", playbackController.getVideoId());
                            break;
                        case AD_PERIOD_ENDED:
                            if (playerListener == null) return;
                            playerListener.onEvent("adperend", playbackController.getVideoId());
                            break;
                        case AD_BREAK_STARTED:
                            if (playerListener == null) return;
                            playerListener.onEvent("adbstart", playbackController.getVideoId());
                            break;
                        case AD_BREAK_ENDED:
                            if (playerListener == null) return;
                            playerListener.onEvent("adbend", playbackController.getVideoId());
                            break;
                        // A break that fails to fetch lets content continue if the scheduler has
                        // the next ad or a result ready, and still starts the break handler.
                        case AD_BREAK_FETCH_ERROR:
                            contentActive = false;

                            resumeContentIfNeeded();

                            AdBreakHandler fetchErrorBreakHandler = getAdBreakHandler(AdPlayerController.this);
                            if( fetchErrorBreakHandler != null)
                                fetchErrorBreakHandler.startBreak();

                            if (playerListener != null)
                                playerListener.onEvent("adbferror", playbackController.getVideoId());
                            break;
                        // Sent only while the ad is actually playing, so a paused ad produces no
                        // progress events.
                        case AD_PROGRESS:
                            if(playerListener != null && adPlayer.isPlaying()){
                                playerListener.onEvent("adprogres", playbackController.getVideoId());
                            }
                            break;
                    }
                }


            });
            // Set before init so they take effect: IMA plays only breaks scheduled after this
            // content time, and preloading lets it call loadAd for the next ad ahead of its
            // playAd.
            AdsRenderingSettings adsRenderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings();
            adsRenderingSettings.setPlayAdsAfterTime(5000d);
            adsRenderingSettings.setEnablePreloading(true);
            adsManager.init(adsRenderingSettings);
        }
    }


    /**
     * Same as requestAds.
     */
    public void loadAdTag(String adTag) {
        requestAds(adTag);
    }

    /**
     * A null or empty tag skips ads and goes straight to resumeContent. Otherwise it marks ads as
     * not requested on the controller, sends the request, which completes in AdsLoadedHandler or
     * the loader's error listener, and sends r to stats; once the loader is released no request
     * goes out, but r is still sent.
     */
    public void requestAds(String adsUrl) {

        if (adsUrl == null || adsUrl.isEmpty()) {
            resumeContent();
            return;
        }
        this.adTagUrl = adsUrl;

        contentController.setAdsRequested(false);

        AdsRequest request = sdkFactory.createAdsRequest();
        request.setAdTagUrl(adsUrl);
        // IMA polls this provider for content time to place breaks; the value is read from the
        // content player.
        request.setContentProgressProvider(() -> getContentProgress());
        if (adsLoader != null) {
            adsLoader.requestAds(request);
        }

        if (statsListener != null)
            statsListener.sendEvent(new AnalyticsEvent("r", null));
    }

    /**
     * Returns VIDEO_TIME_NOT_READY while the content duration is 0 or negative, which includes
     * ExoPlayer's negative C.TIME_UNSET; otherwise position and duration in ms, e.g. 12000 of
     * 60000.
     */
    private VideoProgressUpdate getContentProgress() {
        if (contentPlayer.getDuration() <= 0) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        return new VideoProgressUpdate(contentPlayer.getCurrentPosition(), contentPlayer.getDuration());
    }

    public void setAdEventListener(AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    /**
     * Returns the contentActive flag, which follows the ad events listed on that field.
     */
    public boolean isContentPlaying() {
        return contentActive;
    }

    /**
     * Pauses by clearing play-when-ready and leaves savedPosition untouched.
     */
    public void pauseAd() {
        PlayerUtils.log(this.getClass(), "pause");
        pausedByOwner = true;
        adPlayer.setPlayWhenReady(false);
    }

    /**
     * Called through the playback registry; ignored while the controller locks ad playback.
     */
    @Override
    public void onPause() {
        PlayerUtils.log(this.getClass(), "onPauseEvent");
        if (playbackController.isAdPlaybackLocked()) return;
        if (adPlayer == null) return;

        adPlayer.pause();

        if(playerListener == null) return;
        playerListener.onEvent("adcpreq", contentController.getVideoId());

    }

    @Override
    public void onResume(int videoRealState) {
        PlayerUtils.log(this.getClass(), "onResumeEvent");
        if (this.playbackController.isAdPlaybackLocked()) {
            playerView.setUseController(false);
            playerView.hideController();
            return;
        }

        if (videoRealState == 1) {
            if (this.adPlayer == null) return;

            this.adPlayer.setPlayWhenReady(true);

            if (this.playPauseButton != null) playPauseButton.setImageResource(pauseIcon);

            if (playerListener == null) return;

            this.playerListener.onEvent("ares", contentController.getVideoId());
        } else if (videoRealState == 2) {
            // the ad is left as it is
        } else {
            this.adPlayer.pause();

            if (this.playPauseButton != null) playPauseButton.setImageResource(playIcon);

            if(playerListener != null)
                playerListener.onEvent("adcpreq", contentController.getVideoId());
        }
    }

    @Override
    public void release() {
        releaseAdPlayer();
    }

    /**
     * mute must not be null, because it is unboxed for applyMute.
     */
    public void onMuteRequested(Boolean mute) {
        applyMute(mute);
    }

    /**
     * Unmuting sets volume 1.0 rather than the 0.7 used by the mute button and the constructor.
     * The icon changes only with custom controls, and a missing drawable leaves the old icon.
     */
    private void applyMute(boolean mute) {
        PlayerUtils.log(this.getClass(), "muteAd");
        if (adPlayer == null) return;
        muted = mute;
        adPlayer.setVolume(mute ? 0.0f : 1.0f);
        try {
            if (muted) {
                if (contentController.hasCustomAdControls()) {
                    muteButton.setImageDrawable(ContextCompat.getDrawable(context, volumeOffIcon));
                }
            } else {
                if (contentController.hasCustomAdControls()) {
                    muteButton.setImageDrawable(ContextCompat.getDrawable(context, volumeOnIcon));
                }
            }
        } catch (Resources.NotFoundException e) {
        }
    }

    /**
     * Lets the scheduler resend its last ads and hides all ad views.
     */
    private void handleAdCompleted() {
        PlayerUtils.log(this.getClass(), "onAdCompleted");
        adScheduler.resendLastAds();
        resetAdViews();
    }

    /**
     * Shared by loader, manager and player errors: the scheduler moves to its next ad and all ad
     * views are hidden.
     */
    public void handleAdError() {
        PlayerUtils.log(this.getClass(), "onAdErrorHappened");
        adScheduler.playNextAd();
        resetAdViews();
    }

    /**
     * When present, the transparent overlay is registered as NOT_VISIBLE; the four controls are
     * registered as VIDEO_CONTROLS only with custom controls. IMA's viewability measurement does
     * not count friendly obstructions as covering the ad.
     */
    public void registerFriendlyObstructions(ViewGroup overlay,ProgressBar adProgressBar,
                                             ImageView playPauseAd, AdDisplayContainer adDisplayContainer,
                                             ImageView fullScreenAd, ImageView muteAd) {

        if (adDisplayContainer != null &&  overlay!=null)
            adDisplayContainer.registerFriendlyObstruction(sdkFactory.createFriendlyObstruction(overlay,FriendlyObstructionPurpose.NOT_VISIBLE, "This overlay is transparent"));

        if (contentController.hasCustomAdControls()) {

            if (adDisplayContainer != null && adProgressBar != null)
                adDisplayContainer.registerFriendlyObstruction(sdkFactory.createFriendlyObstruction(adProgressBar, FriendlyObstructionPurpose.VIDEO_CONTROLS,  "This is the video player progress bar"));

            if (adDisplayContainer != null && playPauseAd != null)
                adDisplayContainer.registerFriendlyObstruction(sdkFactory.createFriendlyObstruction(playPauseAd, FriendlyObstructionPurpose.VIDEO_CONTROLS, "This is the custom layout for skip ad"));

            if (adDisplayContainer != null && fullScreenAd != null)
                adDisplayContainer.registerFriendlyObstruction(sdkFactory.createFriendlyObstruction(fullScreenAd, FriendlyObstructionPurpose.VIDEO_CONTROLS, "This is the fullscreen button"));

            if (adDisplayContainer != null && muteAd != null)
                adDisplayContainer.registerFriendlyObstruction(sdkFactory.createFriendlyObstruction(muteAd, FriendlyObstructionPurpose.VIDEO_CONTROLS, "This is the mute button"));
        }
    }
    /**
     * Nulling the field makes later calls here, and later requestAds, skip the loader.
     */
    public void releaseAdsLoader() {
        if (adsLoader != null) {
            adsLoader.release();
            adsLoader = null;
        }
    }

    @Override
    public void onVisibilityChange(int visibility) {playerView.setUseController(true); }

    /**
     * Hides overlay and icons once playback is more than 2700 ms past the last tap while the
     * overlay is shown; a tap at 1000 ms hides at 3800 ms but not at 3700 ms.
     */
    private void hideOverlayIfIdle(long currentPosition) {
        if (
                ((currentPosition - tapPosition) > overlayHideDelayMillis) &&
                        (overlayLayout.getVisibility() == View.VISIBLE)
        ) {
            overlayLayout.setVisibility(View.INVISIBLE);
            hideAdIcons();
        }
    }

    /**
     * These static accessors read and write private fields for the anonymous listeners.
     */
    static Context getContext(AdPlayerController adPlayerController) {
        return adPlayerController.context;
    }

    static int getFullscreenIcon(AdPlayerController adPlayerController) {
        return adPlayerController.fullscreenIcon;
    }

    static int getExitFullscreenIcon(AdPlayerController adPlayerController) {
        return adPlayerController.exitFullscreenIcon;
    }

    static void setExitFullscreenIcon(AdPlayerController adPlayerController, int i) {
        adPlayerController.exitFullscreenIcon = i;
    }

    static void setFullscreenIcon(AdPlayerController adPlayerController, int i) {
        adPlayerController.fullscreenIcon = i;
    }

    static int getVolumeOnIcon(AdPlayerController adPlayerController) {
        return adPlayerController.volumeOnIcon;
    }

    static int getVolumeOffIcon(AdPlayerController adPlayerController) {
        return adPlayerController.volumeOffIcon;
    }

    static boolean isMuted(AdPlayerController adPlayerController) {
        return adPlayerController.muted;
    }

    static void setMuted(AdPlayerController adPlayerController, boolean value) {
        adPlayerController.muted = value;
    }

    /**
     * Called only with true, from the AdBreakHandler callback.
     */
    static void setViewableReported(AdPlayerController adPlayerController, boolean value) {
        adPlayerController.viewableReported = value;
    }

    /**
     * Runs on each 250 ms tick and needs adsManager set. With a current ad and custom controls it
     * shows the bar at current time over duration as a percentage, so 7500 of 30000 ms gives 25;
     * otherwise the bar is hidden.
     */
    private void updateAdProgress() {
        if (adsManager.getCurrentAd() != null && contentController.hasCustomAdControls()) {
            VideoProgressUpdate adProgress = adsManager.getAdProgress();
            if(adProgressBar != null)
                adProgressBar.setVisibility(View.VISIBLE);
            float percentage = (float) adProgress.getCurrentTimeMs() / adProgress.getDurationMs() * 100f;
            setAdProgress((int) percentage);
        } else {
            if(adProgressBar != null)
                adProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    static AdBreakHandler getAdBreakHandler(AdPlayerController adPlayerController) {
        return adPlayerController.adBreakHandler;
    }

    static boolean isViewableReported(AdPlayerController adPlayerController) {
        return adPlayerController.viewableReported;
    }
}
