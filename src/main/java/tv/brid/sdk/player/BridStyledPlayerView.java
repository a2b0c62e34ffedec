/*
 * Media3 PlayerView that routes touches to a double-tap gesture detector, reports each touch-down
 * to an optional TouchListener, and can move the activity into picture-in-picture. The constructor
 * creates a DoubleTapHost, then initialize() resolves the host Activity and reads the
 * controllerRef XML attribute. onAttachedToWindow later looks that id up in the parent and
 * installs the view it finds as the double-tap controller. After disableDoubleTapControls, touches
 * fall back to PlayerView's own handling.
 */
package tv.brid.sdk.player;

import ui.AdContainerIds;

import doubletap.DoubleTapHost;
import doubletap.DoubleTapListener;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Rational;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.media3.ui.PlayerView;

import app.theme.StyleAttrs;
import app.theme.ViewIds;

import player.DeviceUtils;

import tv.brid.domain.Player;

public class BridStyledPlayerView extends PlayerView {

    /**
     * While true, onTouchEvent consumes every event for the gesture detector;
     * disableDoubleTapControls clears it and nothing sets it back.
     */
    private boolean touchEnabled = true;
    /**
     * Resource id from the controllerRef attribute; -1 means there is no controller to look up on
     * attach.
     */
    private int controllerRefId = -1;


    private final DoubleTapHost doubleTapHost;
    private Context context;
    private Activity activity;

    public BridStyledPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Created before initialize() because the gesture detector built there takes this host as
        // its listener.
        doubleTapHost = new DoubleTapHost(getRootView());
        initialize(context, attrs);
    }


    private TouchListener touchListener;

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    private GestureDetectorCompat gestureDetector;

    private void initialize(Context context, AttributeSet attrs) {
        this.context = context;
        // activity stays null unless the view was created with an Activity context, or with a
        // wrapper (such as a theme) around one.
        Context base = context;
        while (base instanceof ContextWrapper && !(base instanceof Activity)) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        if (base instanceof Activity) {
            this.activity = (Activity) base;
        }
        this.gestureDetector = new GestureDetectorCompat(context, doubleTapHost);

        if (attrs != null) {
            final TypedArray a = context != null ?
                    context.obtainStyledAttributes(attrs, StyleAttrs.playerViewAttrs, 0, 0) : null;

            // Falls back to -1 when the attribute is absent, so onAttachedToWindow skips the
            // lookup.
            controllerRefId = a != null ? a.getResourceId(StyleAttrs.controllerRef, -1) : -1;
            a.recycle();
        }
    }

    @Override
    public void hideController() {
        super.hideController();
        // Each time the controls hide, DeviceUtils refreshes the system UI.
        DeviceUtils.updateSystemUi(context);
    }

    @Override
    public void showController() {
        super.showController();
    }

    public DoubleTapListener getController() {
        return doubleTapHost.getController();
    }

    /**
     * Counts how many of five flags (fullscreen, cogwheel, share, playlist, volume) are true. A
     * null flag counts as off, so fullscreen true, volume null and the rest false gives 1.
     */
    public int countEnabledControls(Player controlsData) {
        int enabledControlsCount = 0;

        if (Boolean.TRUE.equals(controlsData.getFullscreen())) {
            enabledControlsCount++;
        }

        if (Boolean.TRUE.equals(controlsData.getCogwheel())) {
            enabledControlsCount++;
        }

        if (Boolean.TRUE.equals(controlsData.getShareScreen())) {
            enabledControlsCount++;
        }

        if (Boolean.TRUE.equals(controlsData.getPlaylistScreen())) {
            enabledControlsCount++;
        }

        if (Boolean.TRUE.equals(controlsData.getVolume())) {
            enabledControlsCount++;
        }

        return enabledControlsCount;
    }

    /**
     * Also disables the host, and from then on onTouchEvent passes events to PlayerView.
     */
    public void disableDoubleTapControls() {
        doubleTapHost.disable();
        touchEnabled = false;
    }

    public void enterPictureInPicture() {
        // Before layout the view has no final size to build a ratio from, so the request is
        // dropped without a message.
        if (!isLaidOut()) {
            return;
        }

        // PictureInPictureParams needs API 26; older devices get a log line and a toast instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final var aspectRatio = new Rational(getWidth(), getHeight());

            // A zero height makes the ratio non-finite, which sends the call to the error branch.
            if (aspectRatio.isFinite()) {
                PictureInPictureParams.Builder paramsBuilder = new PictureInPictureParams.Builder();
                paramsBuilder.setAspectRatio(aspectRatio);
                activity.enterPictureInPictureMode(paramsBuilder.build());
            } else {
                Log.e("BridPlayer - PIP", "Player aspect ratio is not valid or video not loaded");
                Toast.makeText(context, "Player aspect ratio is not valid or video not loaded", Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.e("BridPlayer - PIP", "PIP mode is not supported on this device");
            Toast.makeText(context, "PIP mode is not supported on this device", Toast.LENGTH_SHORT).show();
        }
    }

    public int calculateSeekRatio() {
        int playerWidth = getWidth();
        // A zero width is replaced by 1, and any width of 1 keeps the default ratio of 5, so an
        // unmeasured ad container or seek text returns 5.
        int adWidth = findViewById(AdContainerIds.adContainer).getWidth() != 0 ? findViewById(AdContainerIds.adContainer).getWidth() : 1;
        int seekTextWidth = findViewById(ViewIds.seekText).getWidth() != 0 ? findViewById(ViewIds.seekText).getWidth() : 1;

        int ratio = 5;
        if(playerWidth != 1 && adWidth != 1 && seekTextWidth != 1) {
            // Integer division truncates. For example, (1080 - 200) / 80 gives 11.
            ratio = (playerWidth - adWidth) / seekTextWidth;
        }
        return ratio;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The lookup waits until attach because only then does the view have a parent to search.
        if (controllerRefId != -1) {
            try {
                View parent = (View) getParent();
                if (parent != null) {
                    View controllerView = parent.findViewById(controllerRefId);
                    // A view that exists but is not a DoubleTapListener is ignored without
                    // logging.
                    if (controllerView instanceof DoubleTapListener) {
                        setController((DoubleTapListener) controllerView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DoubleTapPlayerView", "controllerRef is either invalid or not PlayerDoubleTapListener: " + e.getMessage());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener hears only the press that starts a gesture, not the moves or the release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchListener != null) {
                touchListener.onTouch();
            }
        }
        if (touchEnabled) {
            gestureDetector.onTouchEvent(event);
            // Returning true keeps the rest of the gesture coming here and skips PlayerView's own
            // touch handling.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setController(DoubleTapListener controller) {
        doubleTapHost.setController(controller);
    }

    public interface TouchListener {
        void onTouch();
    }
}
