package app.theme;

/**
 * Drawable resource IDs, as accepted by ImageView.setImageResource. The values are kept as given.
 * They are not guaranteed to be contiguous, so never derive one ID from another by arithmetic.
 */
public final class DrawableIds {
    public static int iconA = 2131231065;
    public static int iconB = 2131231066;
    public static int iconC = 2131231067;
    public static int iconD = 2131231068;
    public static int iconE = 2131231069;
    public static int iconF = 2131231070;
    public static int iconG = 2131231071;
    public static int iconH = 2131231263;
    public static int iconI = 2131231264;

    /**
     * The numbers in this group skip values, so neighbouring names are not neighbouring IDs.
     */
    public static int drawableA = 2131230842;
    public static int drawableB = 2131230843;
    public static int drawableC = 2131230862;
    public static int drawableD = 2131230863;
    public static int drawableE = 2131230887;
    public static int drawableF = 2131230897;
    public static int drawableG = 2131230899;
    public static int drawableH = 2131230900;
    public static int drawableI = 2131230901;
    public static int drawableJ = 2131230902;
    public static int drawableK = 2131230903;
    public static int drawableL = 2131230905;
    public static int drawableM = 2131230906;
    public static int drawableN = 2131230910;
    public static int drawableO = 2131230912;
    public static int drawableP = 2131230955;
    public static int drawableQ = 2131230956;
    public static int drawableR = 2131231009;
    public static int drawableS = 2131231018;
    /**
     * drawablePlay and drawablePause are the only ones PlayerUtils.setPlayPauseButton uses. It
     * swaps between them based on its isReady flag.
     */
    public static int drawablePlay = 2131231052;
    public static int drawablePause = 2131231053;
    public static int drawableV = 2131231060;
    public static int drawableW = 2131231061;
    public static int drawableX = 2131231062;
    public static int drawableY = 2131231063;
    public static int drawableZ = 2131231064;
}
