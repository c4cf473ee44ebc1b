/*
 * Static numeric helpers, plus edge-effect calls that use the API 31 methods when they are
 * available and a fallback otherwise.
 */
package app.meter2;

import android.os.Build;
import android.widget.EdgeEffect;

import app.widget.EdgeEffectApi31;
import app.widget.EdgeEffectLegacy;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

import org.apache.poi.ss.util.NumberToTextConverter;

public abstract class NumericUtils {
    public static double average(double[] values) {
        double sum = 0.0d;
        for (double val : values) {
            sum += val;
        }
        // An empty array gives 0/0, which is NaN.
        return sum / values.length;
    }

    public static float getEdgeEffectDistance(EdgeEffect edgeEffect) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectApi31.getDistance(edgeEffect);
        }
        return 0.0f;
    }

    public static float onPullDistance(EdgeEffect edgeEffect, float f, float f2) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectApi31.onPullDistance(edgeEffect, f, f2);
        }
        EdgeEffectLegacy.onPull(edgeEffect, f, f2);
        // Before API 31 the legacy pull is applied and the full requested delta is reported as
        // consumed.
        return f;
    }

    public static double roundToScale(double value, int scale, RoundingMode roundingMode) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return Double.NaN;
        }
        // Rounding goes through the shortest decimal text, so 2.675 rounds as 2.675 and not as its
        // binary expansion 2.67499…, which gives 2.68 with HALF_UP at scale 2.
        return new BigDecimal(NumberToTextConverter.toText(value)).setScale(scale, roundingMode).doubleValue();
    }

    public static double roundToStep(double value, double step, RoundingMode roundingMode) {
        BigDecimal bigStep = BigDecimal.valueOf(step);
        // Rounds to a multiple of step: 7.3 with step 0.5 and HALF_UP gives 14.6, then 15, then
        // 7.5. A zero step makes the division throw.
        return BigDecimal.valueOf(value).divide(bigStep, MathContext.DECIMAL128).setScale(0, roundingMode).multiply(bigStep).doubleValue();
    }

    public static short signum(double value) {
        // NaN yields 1 because both comparisons are false for it.
        return (short) (value == 0.0d ? 0 : value < 0.0d ? (short) -1 : (short) 1);
    }
}
