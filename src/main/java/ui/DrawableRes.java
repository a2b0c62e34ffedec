package ui;

import com.jalvetro.R;

/**
 * The mark the list popup shows on its selected row.
 */
public final class DrawableRes {
    public static int checkmark = R.drawable.sdk_checked;
}
