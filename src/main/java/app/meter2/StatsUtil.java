/*
 * Descriptive statistics over double arrays plus a TextView line-height helper. The four variance
 * and standard deviation methods build on sumSquaredDeviations and return NaN when there are fewer
 * than two values.
 */
package app.meter2;

import android.widget.TextView;

import java.util.Arrays;

public abstract class StatsUtil {
    /**
     * Sums squared deviations from the mean: {1, 3} has mean 2 and gives 1 + 1 = 2.0. Null or
     * empty input gives NaN, and a single value gives 0.
     */
    public static double sumSquaredDeviations(double[] values) {
        if (values == null || values.length < 1) return Double.NaN;

        double sum = 0.0, sqSum = 0.0, dev, mean;
        int j = values.length;
        for (double value : values) {
            sum += value;
        }
        mean = sum / j;

        for (double value : values) {
            dev = value - mean;
            sqSum += dev * dev;
        }
        return (j == 1) ? 0.0 : sqSum;
    }

    /**
     * k is 1-based, so k = 1 gives the minimum. Out-of-range k returns NaN before sorting;
     * otherwise the sort reorders the caller's array in place.
     */
    public static double kthSmallest(double[] array, int k) {
        k--;
        if (array.length <= k || k < 0) return Double.NaN;
        Arrays.sort(array);
        return array[k];
    }

    public static double sampleStdDev(double[] values) {
        return (values.length > 1) ? Math.sqrt(sumSquaredDeviations(values) / (values.length - 1)) :
                Double.NaN;
    }

    public static double populationStdDev(double[] values) {
        return (values.length > 1) ? Math.sqrt(sumSquaredDeviations(values) / values.length) :
                Double.NaN;
    }

    public static double sampleVariance(double[] values) {
        return (values.length > 1) ? sumSquaredDeviations(values) / (values.length - 1) : Double.NaN;
    }

    public static double populationVariance(double[] values) {
        return (values.length > 1) ? sumSquaredDeviations(values) / values.length : Double.NaN;
    }

    /**
     * Adds extra spacing equal to adjusted minus the font's line height, with multiplier 1:
     * metrics of 20 and adjusted 24 add 4.
     */
    public static void setLineHeight(TextView textView, int adjusted) {
        ArgumentChecks.checkArgument(adjusted);
        int lineHeight = textView.getPaint().getFontMetricsInt(null);
        if (adjusted != lineHeight) {
            textView.setLineSpacing(adjusted - lineHeight, 1.0f);
        }
    }
}
