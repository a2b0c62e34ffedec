/*
 * Holds colour resource ids as public static ints that are not final, so any code can reassign
 * them at runtime. ErrorView.buildView reads colorBackground for its panel background.
 */
package app.theme;

import com.jalvetro.R;

public final class ColorIds {
    /**
     * Fixed literal ids, not linked to R, so regenerating R leaves these values as they are.
     */
    public static int colorBackground = 2131099683;
    public static int colorB = 2131099686;
    public static int colorC = 2131099768;
    public static int colorD = 2131099769;
    public static int colorE = 2131100461;
    public static int colorF = 2131100505;
    public static int colorG = 2131100506;
    public static int colorH = 2131100507;
    public static int colorI = 2131100508;

    // The colours the code names, read from R.
    public static int errorColor = R.color.sdk_error;
    public static int highlight = R.color.sdk_highlight;
    public static int textFocused = R.color.sdk_text_focused;
    public static int textNormal = R.color.sdk_text_normal;
    public static int titleFocused = R.color.sdk_title_focused;
    public static int titleNormal = R.color.sdk_title_normal;
    public static int valueFocused = R.color.sdk_value_focused;
    public static int valueNormal = R.color.sdk_value_normal;
}
