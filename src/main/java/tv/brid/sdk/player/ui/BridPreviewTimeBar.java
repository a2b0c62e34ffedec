/*
 * Adds no behavior to media3's DefaultTimeBar; the Context and AttributeSet constructor lets
 * layouts inflate it.
 */
package tv.brid.sdk.player.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.media3.ui.DefaultTimeBar;

/**
 * The controls' time bar (media3's exo_progress).
 */
public class BridPreviewTimeBar extends DefaultTimeBar {

    public BridPreviewTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
