package ui;

import com.jalvetro.R;

/**
 * Space the list popup keeps from the anchor's edges.
 */
public final class DimenRes {
    public static int popupMargin = R.dimen.sdk_popup_margin;
}
