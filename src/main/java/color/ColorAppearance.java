package color;

import androidx.core.graphics.ColorUtils;

public class ColorAppearance {
    /**
     * Hue is held in degrees: fromArgb stores it in [0, 360), fromJch stores the argument
     * unchanged, and toArgbWith converts it to radians.
     */
    private final float hue;
    private final float chroma;
    private final float lightness;
    private final float brightness;
    private final float colorfulness;
    private final float saturation;
    /**
     * jstar, astar and bstar are the coordinates distance measures between; astar and bstar are
     * mstar times the cosine and sine of the hue.
     */
    private final float jstar;
    private final float astar;
    private final float bstar;

    /**
     * All nine arguments are floats, so a swapped order still compiles; fromArgb and fromJch must
     * pass them in declaration order.
     */
    ColorAppearance(
        float hue,
        float chroma,
        float lightness,
        float brightness,
        float colorfulness,
        float saturation,
        float jstar,
        float astar,
        float bstar
    ) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.brightness = brightness;
        this.colorfulness = colorfulness;
        this.saturation = saturation;
        this.jstar = jstar;
        this.astar = astar;
        this.bstar = bstar;
    }

    /**
     * Returns null when no lightness step produced a color within 0.2 of the tone that also
     * round-trips within distance 1.0.
     */
    private static ColorAppearance solveByTone(float hue, float chroma, float tone) {
        float low = 0F;
        float high = 100F;
        // Both start at 1000, so the early break below can only fire once a candidate with exactly
        // zero tone difference and zero distance has been stored.
        float bestToneDiff = 1000F;
        float bestDistance = 1000F;
        ColorAppearance best = null;

        // Bisect the lightness until the resulting color matches the requested tone
        while (Math.abs(low - high) > 0.01F) {
            // The interval starts 100 wide and halves each pass, so at most 14 passes run before
            // it is 0.01 or narrower (100 / 2^14 is about 0.006).
            float mid = ((high - low) / 2.0F) + low;
            int argbVal = fromJchDefault(mid, chroma, hue).toArgb();
            float midTone = ColorSpaces.toneFromArgb(argbVal);
            float toneDiff = Math.abs(tone - midTone);
            
            if (toneDiff < 0.2F) {
                // Lightness and chroma for the comparison come from the candidate itself, so the
                // distance only measures how far its hue drifted from the requested one.
                ColorAppearance candidate = fromArgb(argbVal);
                float roundTripDistance = candidate.distance(
                    fromJchDefault(
                        candidate.getLightness(), 
                        candidate.getChroma(), 
                        hue
                    )
                );
                // A distance of 1.0 allows a raw Euclidean gap of about 0.58, since 1.41 ×
                // 0.58^0.63 ≈ 1.0. Each accepted candidate replaces the previous one, so the last
                // accepted step wins.
                if (roundTripDistance <= 1.0F) {
                    bestDistance = roundTripDistance;
                    best = candidate;
                    bestToneDiff = toneDiff;
                    
                }
            }
            
            if (bestToneDiff == 0 && bestDistance == 0) {
                break;
            }

            // Relies on tone rising with lightness: a mid that comes out too dark moves the lower
            // bound up.
            if (midTone < tone) {
                low = mid;
            }
            else {
                high = mid;
            }
        }

        return best;
    }

    /**
     * Hue and chroma come back in xyz, the other seven values in values; the argument order must
     * match the constructor.
     */
    static ColorAppearance fromArgb(int argb) {
        float[] values = new float[7];
        float[] xyz = new float[3];
        argbToCamInto(argb, ViewingConditions.DEFAULT, values, xyz);
        return new ColorAppearance(xyz[0], xyz[1], values[0], values[1], values[2], values[3], values[4], values[5], values[6]);
    }

    /**
     * Writes hue in degrees to xyz[0] and chroma to xyz[1]. values may be null when only those two
     * are needed; otherwise it receives seven entries in constructor order after hue and chroma.
     */
    static void argbToCamInto(int argb, ViewingConditions viewingConditions, float[] values, float[] xyz) {
        // xyz first receives the color's XYZ coordinates and is overwritten with hue and chroma at
        // the end, so callers must not read it as XYZ afterwards.
        ColorSpaces.xyzFromArgb(argb, xyz);

        float redCone = (
            ((ColorSpaces.XYZ_TO_CONE[0][0] * xyz[0]) + (ColorSpaces.XYZ_TO_CONE[0][1] * xyz[1])) + (ColorSpaces.XYZ_TO_CONE[0][2] * xyz[2])
        );
        float greenCone = (
            ((ColorSpaces.XYZ_TO_CONE[1][0] * xyz[0]) + (ColorSpaces.XYZ_TO_CONE[1][1] * xyz[1])) + (ColorSpaces.XYZ_TO_CONE[1][2] * xyz[2])
        );
        float blueCone = (
            ((xyz[0] * ColorSpaces.XYZ_TO_CONE[2][0]) + (xyz[1] * ColorSpaces.XYZ_TO_CONE[2][1])) + (xyz[2] * ColorSpaces.XYZ_TO_CONE[2][2])
        );

        // Each cone response is scaled by a per-channel factor from the viewing conditions;
        // toArgbWith divides by the same factors.
        float redPre = viewingConditions.getRgbD()[0] * redCone;
        float greenPre = viewingConditions.getRgbD()[1] * greenCone;
        float bluePre = viewingConditions.getRgbD()[2] * blueCone;

        // The power is taken of the absolute value and the sign is restored with signum below. A
        // response of -5 therefore adapts to the negative of what 5 gives, instead of producing
        // NaN.
        float redCoeff = (float) Math.pow((viewingConditions.getFl() * Math.abs(redPre)) / 100.0, 0.42);
        float greenCoeff = (float) Math.pow((viewingConditions.getFl() * Math.abs(greenPre)) / 100.0, 0.42);
        float blueCoeff = (float) Math.pow((viewingConditions.getFl() * Math.abs(bluePre)) / 100.0, 0.42);

        float redAdapted = (Math.signum(redPre) * 400.0F * redCoeff) / (redCoeff + 27.13F);
        float greenAdapted = (Math.signum(greenPre) * 400.0F * greenCoeff) / (greenCoeff + 27.13F);
        float blueAdapted = (Math.signum(bluePre) * 400.0F * blueCoeff) / (blueCoeff + 27.13F);

        // redA and greenA are the two opponent axes whose atan2 gives the hue; auxiliaryU and
        // achromaticBase are weighted sums reused for chroma and lightness.
        float redA = (float) (redAdapted * 11.0 + greenAdapted * -12.0 + blueAdapted) / 11.0F;
        float greenA = (float) (redAdapted + greenAdapted - blueAdapted * 2.0) / 9.0F;
        float blueA = greenAdapted * 20.0F;
        float auxiliaryU = (redAdapted * 20.0F + blueA + 21.0F * blueAdapted) / 20.0F;
        float achromaticBase = (redAdapted * 40.0F + blueA + blueAdapted) / 20.0F;

        float hueRads = (float) Math.atan2(greenA, redA);
        float hueDegrees = hueRads * 180 / (float) Math.PI;

        // atan2 yields -180 to 180 degrees, so negative hues are lifted into [0, 360); -90 becomes
        // 270.
        if (hueDegrees < 0.0F) {
            hueDegrees += 360.0F;
        } else if (hueDegrees >= 360.0F) {
            hueDegrees -= 360.0F;
        }

        // Radians are used here only to split mstar into bstar and the astar value; the stored hue
        // stays in degrees.
        float hue = (float) Math.PI * hueDegrees / 180.0F;
        // When achromaticBase times Nbb equals Aw, the ratio is 1 and lightness is exactly 100.
        float pow = (float) Math.pow((achromaticBase * viewingConditions.getNbb()) / viewingConditions.getAw(), viewingConditions.getC() * viewingConditions.getZ());
        float lightness = 100.0F * pow;

        float lightnessRoot = (float) Math.sqrt(lightness / 100.0F);
        float brightness = (4.0F / viewingConditions.getC()) * lightnessRoot * (viewingConditions.getAw() + 4.0F) * viewingConditions.getFlRoot();

        float huePrime = hueDegrees;
        if (huePrime < 20.14) {
            huePrime += 360.0F;
        }

        double huePrimeRadians = huePrime * Math.PI / 180.0;

        float eccentricity = (float) (Math.cos(huePrimeRadians + 2.0) + 3.8) * 0.25F;
        // backgroundFactor depends only on the viewing conditions; toArgbWith divides by the same
        // expression to undo it.
        double backgroundFactor = Math.pow((1.64 - Math.pow(0.29, viewingConditions.getN())), 0.73);
        float eccentricityFactor = eccentricity * 3846.1538F * viewingConditions.getNc() * viewingConditions.getNcb();
        float chromaTermPow = (float) Math.pow(((eccentricityFactor * (float) Math.sqrt((redA * redA) + (greenA * greenA))) / (auxiliaryU + 0.305F)), 0.9);
        float alpha = (float) backgroundFactor * chromaTermPow;
        // Chroma scales with the square root of lightness/100, so a lightness of 0 gives chroma 0
        // whatever the hue.
        float chroma = (float) Math.sqrt(lightness / 100.0) * alpha;

        float colorfulness = viewingConditions.getFlRoot() * chroma;
        float saturation = 50.0F * (float) Math.sqrt(((viewingConditions.getC() * alpha) / (viewingConditions.getAw() + 4.0F)));
        // jstar compresses lightness: 100 maps to 170 / 1.7 = 100, and 50 maps to 85 / 1.35 ≈ 63.
        float jstar = (1.7F * lightness) / (1.0F + (0.007F * lightness));

        // mstar is a logarithmic radius from colorfulness. fromJch uses the same formula, so
        // appearances from either source can be compared by distance.
        float mstar = (float) Math.log(0.0228F * colorfulness + 1.0F) * 43.85965F;
        float bstar = mstar * (float) Math.sin(hue);

        xyz[0] = hueDegrees;
        xyz[1] = chroma;

        if (values != null) {
            values[0] = lightness;
            values[1] = brightness;
            values[2] = colorfulness;
            values[3] = saturation;
            values[4] = jstar;
            values[5] = (mstar * (float) Math.cos(hue));
            values[6] = bstar;
        }
    }

    private static ColorAppearance fromJchDefault(float lightness, float chroma, float hue) {
        return fromJch(lightness, chroma, hue, ViewingConditions.DEFAULT);
    }

    /**
     * Builds an appearance without any ARGB conversion, so the result may describe a color that no
     * ARGB value reaches; this is why solveByTone round-trips its candidates.
     */
    private static ColorAppearance fromJch(float lightness, float chroma, float hue, ViewingConditions viewingConditions) {
        float brightness = (4.0F / viewingConditions.getC()) * (float) Math.sqrt(lightness / 100.0) * (viewingConditions.getAw() + 4.0F) * viewingConditions.getFlRoot();

        float colorfulness = chroma * viewingConditions.getFlRoot();

        float saturation = 50.0F * (float) Math.sqrt(((chroma / (float) Math.sqrt(lightness / 100.0) * viewingConditions.getC()) / (viewingConditions.getAw() + 4.0F)));

        // This is the radius of a* and b*, computed from colorfulness the same way as mstar in
        // argbToCamInto.
        float mstar = (float) Math.log((1.0D + (0.0228D * colorfulness))) * 43.85965F;

        float astar = mstar * (float) Math.cos(((float) Math.PI * hue / 180.0F));
        float bstar = mstar * (float) Math.sin(((float) Math.PI * hue / 180.0F));
        float jstar = (1.7F * lightness) / (1.0F + (0.007F * lightness));
        return new ColorAppearance(hue, chroma, lightness, brightness, colorfulness, saturation, jstar, astar, bstar);

    }

    public static int hctToArgb(float hue, float chroma, float tone) {
        return hctToArgbWith(hue, chroma, tone, ViewingConditions.DEFAULT);
    }

    static int hctToArgbWith(float hue, float chroma, float tone, ViewingConditions vc) {
        // Returns the achromatic color for the tone when chroma is under 1 or the tone rounds to 0
        // or 100, for example tone 0.4 or 99.6.
        if (chroma < 1.0D || Math.round(tone) <= 0.0D || Math.round(tone) >= 100.0D) {
            return ColorSpaces.argbFromTone(tone);
        }

        // Hue is clamped, not wrapped: -30 becomes 0 and 400 becomes 360.
        float clampedHue = hue < 0F? 0F : Math.min(360F, hue);
        ColorAppearance answer = null;
        boolean firstPass = true;
        float low = 0;
        // Chroma is at least 1 here, so the loop's first pass always runs and tries the full
        // requested chroma.
        float high = chroma;
        float chromaTolerance = 0.4F;
        ColorAppearance found;
        float mid = chroma;

        // Try the full chroma first, then bisect for the highest chroma that still reaches the tone
        while (Math.abs(low - high) >= chromaTolerance) {
            // solveByTone always works under the default viewing conditions; vc only affects the
            // final ARGB conversion.
            found = solveByTone(clampedHue, mid, tone);
            if (firstPass) {
                if (found != null) {
                    return found.toArgbWith(vc);
                }
                // After a failed full-chroma try, bisection starts at half of it. For chroma 40
                // the next try is 20, then 30 on success or 10 on failure, until the bounds are
                // less than 0.4 apart.
                mid = ((high - low) / 2.0F) + low;
                firstPass = false;
            } else {
                if (found == null) {
                    high = mid;
                } else {
                    answer = found;
                    low = mid;
                }
                mid = low + ((high - low) / 2.0F);
            }
        }

        // No chroma tried in the search reached the tone, so the achromatic color is returned
        // instead.
        if (answer == null) {
            return ColorSpaces.argbFromTone(tone);
        }
        return answer.toArgbWith(vc);
    }

    /**
     * Euclidean distance in jstar/astar/bstar, compressed by a 0.63 power and scaled by 1.41: a
     * raw gap of 1 gives 1.41, and identical appearances give 0.
     */
    float distance(ColorAppearance other) {
        float dJ = getJStar() - other.getJStar();
        float dA = getAStar() - other.getAStar();
        float dB = getBStar() - other.getBStar();
        return (float) (Math.pow(Math.sqrt(dJ * dJ + dA * dA + dB * dB), 0.63) * 1.41);
    }

    float getAStar() {
        return this.astar;
    }

    float getBStar() {
        return this.bstar;
    }

    float getChroma() {
        return this.chroma;
    }

    float getHue() {
        return this.hue;
    }

    float getLightness() {
        return this.lightness;
    }

    float getJStar() {
        return this.jstar;
    }

    int toArgbWith(ViewingConditions viewingConditions) {
        // Chroma 0 or lightness 0 gives alpha 0 instead of dividing by a zero square root.
        float alpha = (getChroma() == 0.0 || getLightness() == 0.0) ? 0.0F : (getChroma() / (float) Math.sqrt(getLightness() / 100.0));
        // The 1.111… exponent is 1/0.9. It undoes the 0.9 power applied to chroma in
        // argbToCamInto, after dividing out the same background factor.
        float chromaTerm = (float) Math.pow(alpha / Math.pow((1.64 - Math.pow(0.29, viewingConditions.getN())), 0.73), 1.1111111111111112);

        double hueRadians = getHue() * (float) Math.PI / 180.0F;
        float eccentricity = (float) (Math.cos(2.0 + hueRadians) + 3.8) * 0.25F;
        // Inverts the lightness formula: lightness/100 is raised to 1/(c·z) and multiplied by Aw,
        // and Nbb is divided out below.
        float achromaticResponse = viewingConditions.getAw() * (float) Math.pow(getLightness() / 100.0, 1.0 / viewingConditions.getC() / viewingConditions.getZ());
        float eccentricityFactor = eccentricity * 3846.1538F * viewingConditions.getNc() * viewingConditions.getNcb();
        float achromaticBase = achromaticResponse / viewingConditions.getNbb();
        float hueSin = (float) Math.sin(hueRadians);
        float hueCos = (float) Math.cos(hueRadians);

        // gamma is the radius of the opponent components, solved from the chroma term and the hue;
        // aComponent and bComponent are its cosine and sine parts.
        float gamma = (0.305F + achromaticBase) * 23.0F * chromaTerm / (eccentricityFactor * 23.0F + 11.0F * chromaTerm * hueCos + chromaTerm * 108.0F * hueSin);
        float aComponent = hueCos * gamma;
        float bComponent = gamma * hueSin;
        float c2 = achromaticBase * 460.0F;

        // These linear combinations recover the three adapted channel responses from the
        // achromatic base and the two opponent components.
        float redA = (451.0F * aComponent + c2 + 288.0F * bComponent) / 1403.0F;
        float greenA = (c2 - 891.0F * aComponent - 261.0F * bComponent) / 1403.0F;
        float blueA = (c2 - aComponent * 220.0F - bComponent * 6300.0F) / 1403.0F;

        // Undoes the adaptation step: the max with 0 keeps the base non-negative, the 2.38…
        // exponent is 1/0.42, and signum restores the sign removed by the absolute value.
        float redBase = (float) Math.max(0.0, Math.abs(redA) * 27.13 / (400.0 - Math.abs(redA)));
        float redC = Math.signum(redA) * (100.0F / viewingConditions.getFl()) * (float) Math.pow(redBase, 2.380952380952381);
        float greenBase = (float) Math.max(0.0, Math.abs(greenA) * 27.13 / (400.0 - Math.abs(greenA)));
        float greenC = Math.signum(greenA) * (100.0F / viewingConditions.getFl()) * (float) Math.pow(greenBase, 2.380952380952381);
        float blueBase = (float) Math.max(0.0, Math.abs(blueA) * 27.13 / (400.0 - Math.abs(blueA)));
        float blueC = Math.signum(blueA) * (100.0F / viewingConditions.getFl()) * (float) Math.pow(blueBase, 2.380952380952381);

        // Dividing by rgbD undoes the per-channel scaling applied in argbToCamInto.
        float redF = redC / viewingConditions.getRgbD()[0];
        float greenF = greenC / viewingConditions.getRgbD()[1];
        float blueF = blueC / viewingConditions.getRgbD()[2];

        // XYZToColor turns the XYZ triple into an ARGB int. Values outside the displayable range
        // still yield a color, which is why solveByTone converts results back and compares them.
        return ColorUtils.XYZToColor(
            ((ColorSpaces.CONE_TO_XYZ[0][0] * redF) + (ColorSpaces.CONE_TO_XYZ[0][1] * greenF)) + (ColorSpaces.CONE_TO_XYZ[0][2] * blueF),
            ((ColorSpaces.CONE_TO_XYZ[1][0] * redF) + (ColorSpaces.CONE_TO_XYZ[1][1] * greenF)) + (ColorSpaces.CONE_TO_XYZ[1][2] * blueF),
            ((redF * ColorSpaces.CONE_TO_XYZ[2][0]) + (greenF * ColorSpaces.CONE_TO_XYZ[2][1])) + (blueF * ColorSpaces.CONE_TO_XYZ[2][2])
        );
    }

    int toArgb() {
        return toArgbWith(ViewingConditions.DEFAULT);
    }
}
