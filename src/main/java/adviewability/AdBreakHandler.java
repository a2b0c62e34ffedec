package adviewability;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Viewability of an ad break: once the ad view has been at least half on screen for two seconds
 * of the break, the callback runs (once per break).
 */
public final class AdBreakHandler {
    private static final long VIEWABLE_MILLIS = 2000;
    private final View view;
    private final Function0<?> onViewable;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = this::check;

    public AdBreakHandler(View view, Function0<?> onViewable) {
        this.view = view;
        this.onViewable = onViewable;
    }

    public void startBreak() {
        handler.removeCallbacks(check);
        handler.postDelayed(check, VIEWABLE_MILLIS);
    }

    public void stopBreak() {
        handler.removeCallbacks(check);
    }

    private void check() {
        Rect visible = new Rect();
        long area = (long) view.getWidth() * view.getHeight();
        if (area > 0 && view.getGlobalVisibleRect(visible) && 2L * visible.width() * visible.height() >= area) {
            onViewable.invoke();
        } else {
            handler.postDelayed(check, VIEWABLE_MILLIS);
        }
    }
}
