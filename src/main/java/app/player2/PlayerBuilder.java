/*
 * Collects player options through chained setters and two public fields, then build creates a
 * PlayerController in the given container and copies the options onto it. Numeric options behind a
 * positive check reach the controller only when above zero, so otherwise the controller keeps its
 * own values. The remaining options are passed on every build, including a null label or country.
 * Resize mode and loop count are applied only when DeviceUtils reports a tablet.
 */
package app.player2;

import player.DeviceUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.FrameLayout;

public final class PlayerBuilder {

    final private Context context;
    final private FrameLayout container;
    /**
     * Holds the controller from the latest build call; each build replaces it with a new instance.
     */
    private PlayerControls player;

    /**
     * Public and assigned directly rather than through a setter. It is used only on tablets and
     * only when above 0.
     */
    public int loopCount;
    public int aspectMode = 0;

    private boolean controlsEnabled;
    private boolean autoPlayEnabled;
    private boolean relatedEnabled = true;
    private boolean hideUi = true;
    private int theme;
    private int subtitleIndex;
    private int controlsTimeout;
    private int skipDuration;
    private int maxDuration;
    private int rewindDelay;
    private int initialVolume;
    private int maxBitrate;
    private int retryCount;
    private int resizeMode;
    private String label;
    private String country = null;
    private String language = "en";
    private boolean muted = false;
    private int playerType = 0;
    /**
     * Forwarded as-is when never set: repeat count -1, progress interval 0, timeout 4000 and
     * language "en".
     */
    private int repeatCount = -1;
    private int progressIntervalMs = 0;
    private int timeout = 4000;
    private int viewportX;
    private int viewportY;
    private int viewportWidth;
    private int viewportHeight;

    // Start the Builder code for the player
    public PlayerBuilder(Context context, FrameLayout container) {
        this.context = context;
        this.container = container;
    }

    /**
     * Runs right after construction. For example, maxBitrate 0 skips setMaxBitrate, while 2500
     * calls it with 2500.
     */
    @SuppressLint("ResourceType")
    private void applySettings(PlayerControls player) {
        player.setControlsEnabled(this.controlsEnabled);
        if (this.theme > 0) {
            player.setTheme(this.theme);
        }
        if (this.subtitleIndex > 0) {
            player.setSubtitleIndex(this.subtitleIndex);
        }
        if (this.controlsTimeout > 0) {
            player.setControlsTimeout(this.controlsTimeout);
        }
        if (this.skipDuration > 0) {
            player.setSkipDuration(this.skipDuration);
        }
        if (this.maxDuration > 0) {
            player.setMaxDuration(this.maxDuration);
        }
        if (this.rewindDelay > 0) {
            player.setRewindDelay(this.rewindDelay);
        }
        if (this.maxBitrate > 0) {
            player.setMaxBitrate(this.maxBitrate);
        }
        if (this.initialVolume > 0) {
            player.setVolume(this.initialVolume);
        }
        if (this.retryCount > 0) {
            player.setRetryCount(this.retryCount);
        }
        // All four viewport values must be above 0. So a viewport at x or y 0, such as (0, 10,
        // 640, 360), is never applied.
        if (viewportX > 0 && viewportY > 0 && viewportWidth > 0 && viewportHeight > 0) {
            player.setViewport(viewportX,viewportY,viewportWidth,viewportHeight);
        }
        // Each tablet check calls DeviceUtils.isTablet again. On phones, resizeMode and loopCount
        // are ignored even when set.
        if (DeviceUtils.isTablet(this.context)) {
            if (this.resizeMode > 0) {
                player.setResizeMode(this.resizeMode);
            }
        }
        if (DeviceUtils.isTablet(this.context)) {
            if (this.loopCount > 0) {
                player.setLoopCount(loopCount);
            }
        }
        player.setMuted(muted);
        player.setRelatedEnabled(relatedEnabled);
        player.setHideUi(hideUi);
        player.setLabel(label);
        player.setLanguage(language);
        player.setCountry(country);
        player.setRepeatCount(repeatCount);
        player.setProgressInterval(progressIntervalMs);
        player.setTimeout(timeout);
        player.setAspectMode(aspectMode);
        player.setAutoPlay(autoPlayEnabled);
    }

    public PlayerControls build() {
        // playerType goes to the constructor and every other option goes through applySettings
        // right after. Setters called on the builder after build do not reach the returned player.
        this.player = new PlayerController(this.context, this.container, playerType);
        this.applySettings(this.player);
        return this.player;
    }

    /**
     * Each setter only stores the value and returns this for chaining. Nothing is checked until
     * applySettings reads the fields.
     */
    public PlayerBuilder setRelatedEnabled(boolean value) {
        this.relatedEnabled = value;
        return this;
    }

    public PlayerBuilder setControlsEnabled(boolean controlsEnabled) {
        this.controlsEnabled = controlsEnabled;
        return this;
    }

    public PlayerBuilder setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public PlayerBuilder setPlayerType(int type) {
        playerType = type;
        return this;
    }

    public PlayerBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public PlayerBuilder setLanguage(String language) {
        this.language = language;
        return this;
    }

    public PlayerBuilder setCountry(String country) {
        this.country = country;
        return this;
    }

    public PlayerBuilder setProgressInterval(int value) {
        this.progressIntervalMs = value;
        return this;
    }

    public PlayerBuilder setRepeatCount(int value) {
        this.repeatCount = value;
        return this;
    }

    public PlayerBuilder setAutoPlayEnabled(boolean autoPlayEnabled) {
        this.autoPlayEnabled = autoPlayEnabled;
        return this;
    }
}
