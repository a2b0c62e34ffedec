/*
 * Derives the CAM16 viewing-condition terms once in make() and keeps them as immutable fields
 * behind package-private getters. make() works in dependency order: the cone response of the
 * white, the surround factor and c, the degree of adaptation, the luminance adaptation fl, the
 * background ratio n, and then the achromatic white aw, which uses all of them.
 */
package color;

/**
 * CAM16 viewing conditions. DEFAULT is sRGB's D65 white, an adapting luminance of 200/pi times
 * the Y of tone 50, a tone 50 background, an average surround and no discounting.
 */
final class ViewingConditions {
    static final ViewingConditions DEFAULT = make(
        ColorSpaces.WHITE_POINT_D65,
        (float) (200.0 / Math.PI * ColorSpaces.yFromTone(50.0F) / 100.0),
        50.0F,
        2.0F,
        false);

    private final float aw;
    private final float nbb;
    private final float ncb;
    private final float c;
    private final float nc;
    private final float n;
    private final float[] rgbD;
    private final float fl;
    private final float flRoot;
    private final float z;

    private ViewingConditions(float n, float aw, float nbb, float ncb, float c, float nc,
            float[] rgbD, float fl, float flRoot, float z) {
        this.n = n;
        this.aw = aw;
        this.nbb = nbb;
        this.ncb = ncb;
        this.c = c;
        this.nc = nc;
        this.rgbD = rgbD;
        this.fl = fl;
        this.flRoot = flRoot;
        this.z = z;
    }

    static ViewingConditions make(float[] whitePoint, float adaptingLuminance,
            float backgroundTone, float surround, boolean discountingIlluminant) {
        float[] coneWhite = new float[3];
        for (int i = 0; i < 3; i++) {
            coneWhite[i] = whitePoint[0] * ColorSpaces.XYZ_TO_CONE[i][0]
                + whitePoint[1] * ColorSpaces.XYZ_TO_CONE[i][1]
                + whitePoint[2] * ColorSpaces.XYZ_TO_CONE[i][2];
        }
        float f = 0.8F + surround / 10.0F;
        // With the default surround 2, f is 1.0 and c = lerp(0.59, 0.69, 1.0) = 0.69; at f 0.9
        // both branches give 0.59, so the two pieces meet there.
        float c = f >= 0.9F
            ? lerp(0.59F, 0.69F, (f - 0.9F) * 10.0F)
            : lerp(0.525F, 0.59F, (f - 0.8F) * 10.0F);
        float d = discountingIlluminant
            ? 1.0F
            : f * (1.0F - (1.0F / 3.6F) * (float) Math.exp((-adaptingLuminance - 42.0F) / 92.0F));
        // Discounting forces full adaptation, and the clamp keeps d within 0 to 1 for any surround
        // passed in.
        d = Math.max(0.0F, Math.min(1.0F, d));
        float[] rgbD = new float[3];
        for (int i = 0; i < 3; i++) {
            // This blends von Kries scaling of the white to 100 (d = 1) with no scaling at all (d
            // = 0).
            rgbD[i] = d * (100.0F / coneWhite[i]) + 1.0F - d;
        }
        float k = 1.0F / (5.0F * adaptingLuminance + 1.0F);
        float k4 = k * k * k * k;
        float k4F = 1.0F - k4;
        // k falls as adapting luminance rises, so bright scenes weight the cube-root term over the
        // linear one.
        float fl = k4 * adaptingLuminance
            + 0.1F * k4F * k4F * (float) Math.cbrt(5.0 * adaptingLuminance);
        // For the default tone 50, yFromTone gives about 18.42, so n is about 0.184 and z is about
        // 1.91.
        float n = ColorSpaces.yFromTone(backgroundTone) / whitePoint[1];
        float z = 1.48F + (float) Math.sqrt(n);
        float nbb = 0.725F / (float) Math.pow(n, 0.2);
        float[] rgbA = new float[3];
        for (int i = 0; i < 3; i++) {
            float factor = (float) Math.pow(fl * rgbD[i] * coneWhite[i] / 100.0, 0.42);
            rgbA[i] = 400.0F * factor / (factor + 27.13F);
        }
        float aw = (2.0F * rgbA[0] + rgbA[1] + 0.05F * rgbA[2]) * nbb;
        // nbb fills both nbb and ncb, f becomes nc, and flRoot is the fourth root of fl.
        return new ViewingConditions(n, aw, nbb, nbb, c, f, rgbD, fl, (float) Math.pow(fl, 0.25), z);
    }

    private static float lerp(float start, float stop, float amount) {
        return start + (stop - start) * amount;
    }

    float getAw() {
        return aw;
    }

    float getN() {
        return n;
    }

    float getNbb() {
        return nbb;
    }

    float getNcb() {
        return ncb;
    }

    float getC() {
        return c;
    }

    float getNc() {
        return nc;
    }

    float[] getRgbD() {
        return rgbD;
    }

    float getFl() {
        return fl;
    }

    float getFlRoot() {
        return flRoot;
    }

    float getZ() {
        return z;
    }
}
