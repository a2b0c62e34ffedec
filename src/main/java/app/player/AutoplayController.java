/*
 * Decides how one video starts. Construction and every reload run the same init sequence. It loads
 * the default URL at position 0, picks a strategy from PlaybackStrategies using the monetize
 * flags, then branches on autoPlay and the mode. startPlayback hands the engine to that strategy,
 * while the fallback path calls play on the PlayerControls directly. reload marks the controller
 * as resumed, reruns init and then refreshes the next and previous buttons through the shared
 * ControllerUiStatesManager.
 */
package app.player;

import kotlin.Unit;

import android.content.Context;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import tv.brid.domain.Player;
import tv.brid.domain.Video;

import app.player2.PlayerController;
import app.player2.PlayerControls;
import app.theme.PlayerUtils;
import player.DeviceUtils;
import autoplay.AutoplayMode;

/**
 * Loads a video into the player on construction. It then uses autoPlay and autoplayMode to decide
 * whether to run the playback strategy, call play, or stay idle.
 */
public final class AutoplayController {
    private final Context context;
    private final PlayerControls bridPlayer;
    private final PlayerEngine engine;
    private final AutoplayMode autoplayMode;
    /**
     * Set in init before init can call startPlayback; it is not final because every reload builds
     * it again.
     */
    private Function1 playVideoStrategy;
    private final List prerolls;
    /**
     * False until reload. It only matters when autoPlay is false, where it puts the player into a
     * paused state with navigation hidden.
     */
    private boolean resumed;
    private final boolean autoPlay;
    private final int index;
    private final ControllerUiStatesManager controllerUiStatesManager;
    private final Video video;
    private final Player playerVO;

    public AutoplayController(Video video, int index, Player playerVO, PlayerEngine engine, List prerolls, PlayerControls bridPlayer, boolean autoPlay, ControllerUiStatesManager controllerUiStatesManager, Context context, AutoplayMode autoplayMode) {
        Intrinsics.checkNotNullParameter(video, "video");
        Intrinsics.checkNotNullParameter(playerVO, "playerVO");
        Intrinsics.checkNotNullParameter(engine, "engine");
        Intrinsics.checkNotNullParameter(prerolls, "prerolls");
        Intrinsics.checkNotNullParameter(bridPlayer, "bridPlayer");
        Intrinsics.checkNotNullParameter(controllerUiStatesManager, "controllerUiStatesManager");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(autoplayMode, "autoplayMode");
        this.video = video;
        this.index = index;
        this.playerVO = playerVO;
        this.engine = engine;
        this.prerolls = prerolls;
        this.bridPlayer = bridPlayer;
        this.autoPlay = autoPlay;
        this.controllerUiStatesManager = controllerUiStatesManager;
        this.context = context;
        this.autoplayMode = autoplayMode;
        // init runs last so that every field it reads is already assigned; startPlayback inside
        // init also needs playVideoStrategy, which init sets before the mode switch.
        init();
    }

    public final void startPlayback() {
        PlayerUtils.log(AutoplayController.class, "start");
        Function1 strategy = this.playVideoStrategy;
        // Reached only if startPlayback runs before init has set the strategy; the Kotlin helper
        // throws, so the null assignment after it is never used.
        if (strategy == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playVideoStrategy");
            strategy = null;
        }
        strategy.invoke(this.engine);
    }

    private final void init() {
        PlayerUtils.log(AutoplayController.class, "init");
        // Always loads from position 0 with the default URL, both on the first build and on every
        // reload, before any play or strategy call.
        bridPlayer.playVideo(this.video, 0, this.video.getDefaultVideoUrl());

        // Only a PlayerController can be told about autoplay; any other PlayerControls gives null
        // here and skips notifyAutoplay.
        PlayerController controller = bridPlayer instanceof PlayerController ? (PlayerController) bridPlayer : null;

        // Both the player config and the video must be monetized to use the monetized strategy
        class MonetizedPlayback extends Lambda implements Function1 {
            MonetizedPlayback() { super(1); }
            /**
             * Ignores its argument and passes this controller's engine instead, which is the same
             * object startPlayback supplies.
             */
            public final void runOn(PlayerEngine it) { Intrinsics.checkNotNullParameter(it, "it"); PlaybackStrategies.getMonetizedStrategy().invoke(AutoplayController.this.getEngine()); }
            @Override public Object invoke(Object argument) { runOn((PlayerEngine) argument); return Unit.INSTANCE; }
        }
        class DefaultPlayback extends Lambda implements Function1 {
            DefaultPlayback() { super(1); }
            public final void runOn(PlayerEngine it) { Intrinsics.checkNotNullParameter(it, "it"); PlaybackStrategies.getDefaultStrategy().invoke(AutoplayController.this.getEngine()); }
            @Override public Object invoke(Object argument) { runOn((PlayerEngine) argument); return Unit.INSTANCE; }
        }
        // areEqual against Boolean.TRUE treats a null monetize flag as false, so a null on either
        // the player or the video selects the default strategy.
        this.playVideoStrategy = Intrinsics.areEqual(this.playerVO.getMonetize(), Boolean.TRUE) && Intrinsics.areEqual(this.video.getMonetize(), Boolean.TRUE)
                ? new MonetizedPlayback()
                : new DefaultPlayback();

        if (this.autoPlay) {
            switch (this.autoplayMode) {
                // Calls play on the controls directly and never uses the strategy, whatever the
                // monetize flags are.
                case AUTOPLAY_NO_AD:
                    this.bridPlayer.play();
                    break;
                case AUTOPLAY_ON_WIFI_ONLY:
                    // Off Wi-Fi this mode behaves like AUTOPLAY_NO_AD; on Wi-Fi it runs the
                    // strategy and notifies the controller.
                    if (DeviceUtils.isWifiConnected(this.context)) {
                        startPlayback();
                        if (controller != null) controller.notifyAutoplay();
                    } else {
                        this.bridPlayer.play();
                    }
                    break;
                case ONLY_AUTOPLAY:
                    startPlayback();
                    if (controller != null) controller.notifyAutoplay();
                    break;
                case AUTOPLAY_IF_AD_AND_WIFI:
                    // Needs both Wi-Fi and at least one preroll; otherwise it falls back to
                    // play.
                    if (DeviceUtils.isWifiConnected(this.context) && !this.prerolls.isEmpty()) {
                        // Unlike the Wi-Fi-only and ONLY_AUTOPLAY cases, this path does not call
                        // notifyAutoplay.
                        startPlayback();
                    } else {
                        this.bridPlayer.play();
                    }
                    break;
                case AUTOPLAY_IF_AD_PRESENT:
                    // An empty prerolls list falls back to play; network state is not checked in
                    // this mode.
                    if (!this.prerolls.isEmpty()) {
                        startPlayback();
                    } else {
                        this.bridPlayer.play();
                    }
                    break;
                default:
                    this.bridPlayer.play();
                    break;
            }
        } else if (this.resumed) {
            // Disables skipping, sets the player's autoplay flag and hides navigation before
            // pausing. The updateUiStates call in reload then sets the buttons again from the
            // index.
            this.bridPlayer.setSkipEnabled(false);
            this.bridPlayer.setAutoPlay(true);
            this.bridPlayer.getPlayerView().setShowNextButton(false);
            this.bridPlayer.getPlayerView().setShowPreviousButton(false);
            this.bridPlayer.pause();
        }
    }

    public final PlayerEngine getEngine() {
        return engine;
    }

    /**
     * Order matters: resumed must be true before init reads it, and updateUiStates runs last so
     * its button state replaces the hidden buttons set in the paused branch.
     */
    public final void reload() {
        this.resumed = true;
        init();
        this.controllerUiStatesManager.updateUiStates();
    }
}
