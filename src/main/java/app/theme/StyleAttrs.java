package app.theme;

import com.jalvetro.R;

/**
 * The player view's styleable: controllerRef names the view that hears its double taps.
 */
public final class StyleAttrs {
    public static int[] playerViewAttrs = R.styleable.BridStyledPlayerView;
    public static int controllerRef = R.styleable.BridStyledPlayerView_controllerRef;
}
