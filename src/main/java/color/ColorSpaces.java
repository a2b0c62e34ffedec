package color;

import androidx.core.graphics.ColorUtils;

/**
 * sRGB, XYZ and L* (tone) conversions and the CAM16 cone matrices that ColorAppearance uses.
 */
final class ColorSpaces {
    static final float[][] XYZ_TO_CONE = {
        {0.401288F, 0.650173F, -0.051461F},
        {-0.250268F, 1.204414F, 0.045854F},
        {-0.002079F, 0.048952F, 0.953127F}
    };

    static final float[][] CONE_TO_XYZ = {
        {1.8620678F, -1.0112547F, 0.14918678F},
        {0.38752654F, 0.62144744F, -0.00897398F},
        {-0.0158415F, -0.03412294F, 1.0499644F}
    };

    static final float[] WHITE_POINT_D65 = {95.047F, 100.0F, 108.883F};

    static final float[][] SRGB_TO_XYZ = {
        {0.41233895F, 0.35762064F, 0.18051042F},
        {0.2126F, 0.7152F, 0.0722F},
        {0.01932141F, 0.11916382F, 0.95034478F}
    };

    private ColorSpaces() {}

    /** One sRGB channel (0-255) as linear light on a 0-100 scale. */
    static float linearized(int channel) {
        float normalized = channel / 255.0F;
        if (normalized <= 0.04045F) {
            return normalized / 12.92F * 100.0F;
        }
        return (float) Math.pow((normalized + 0.055F) / 1.055F, 2.4F) * 100.0F;
    }

    /** Fills xyz (three slots) with the XYZ of argb. */
    static void xyzFromArgb(int argb, float[] xyz) {
        float r = linearized((argb >> 16) & 0xFF);
        float g = linearized((argb >> 8) & 0xFF);
        float b = linearized(argb & 0xFF);
        for (int i = 0; i < 3; i++) {
            xyz[i] = SRGB_TO_XYZ[i][0] * r + SRGB_TO_XYZ[i][1] * g + SRGB_TO_XYZ[i][2] * b;
        }
    }

    /** Relative luminance Y (0-100) of the tone L*. */
    static float yFromTone(float tone) {
        if (tone > 8.0F) {
            return (float) Math.pow((tone + 16.0) / 116.0, 3.0) * 100.0F;
        }
        return tone / (24389.0F / 27.0F) * 100.0F;
    }

    /** Tone L* (0-100) of argb. */
    static float toneFromArgb(int argb) {
        float[] xyz = new float[3];
        xyzFromArgb(argb, xyz);
        float y = xyz[1] / 100.0F;
        if (y <= 216.0F / 24389.0F) {
            return y * (24389.0F / 27.0F);
        }
        return (float) Math.cbrt(y) * 116.0F - 16.0F;
    }

    /** The grey (or black, or white) whose tone is L*. */
    static int argbFromTone(float tone) {
        if (tone < 1.0F) {
            return 0xFF000000;
        } else if (tone > 99.0F) {
            return 0xFFFFFFFF;
        }
        float kappa = 24389.0F / 27.0F;
        float f = (tone + 16.0F) / 116.0F;
        float cube = f * f * f;
        float y = tone > 8.0F ? cube : tone / kappa;
        float xz = cube > 216.0F / 24389.0F ? cube : tone / kappa;
        return ColorUtils.XYZToColor(
            xz * WHITE_POINT_D65[0], y * WHITE_POINT_D65[1], xz * WHITE_POINT_D65[2]);
    }
}
