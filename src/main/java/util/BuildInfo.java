package util;

import android.os.Build;

/**
 * The platform level the code branches on.
 */
public final class BuildInfo {
    public static final int sdkInt = Build.VERSION.SDK_INT;
}
