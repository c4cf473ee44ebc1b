/*
 * Holds two unrelated helpers: one computes the covariance of two equal-length samples, the other
 * plays animators together in a set padded to the longest child.
 */
package app.meter2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import java.util.ArrayList;

import messages.MessageKey;
import stats.ArrayValidator;
import org.apache.commons.math3.exception.MathIllegalArgumentException;

public abstract class StatsAnimationUtil {
    public static double covariance(double[] xArray, double[] yArray, boolean bias) {
        int length = xArray.length;
        if (length != yArray.length) {
            throw new MathIllegalArgumentException(MessageKey.DIMENSIONS_MISMATCH_SIMPLE, length, yArray.length);
        }
        // The n/(n - 1) correction at the end needs at least two points.
        if (length < 2) {
            throw new MathIllegalArgumentException(MessageKey.INSUFFICIENT_OBSERVED_POINTS_IN_SAMPLE, length, 2);
        }
        int numElements = xArray.length;
        boolean variance = ArrayValidator.verifyValues(xArray, numElements, false);
        double d7 = Double.NaN;
        double sum = 0.0d;
        // Each mean is refined in two passes: the plain sum over n, plus the average residual from
        // it, which corrects rounding in the first pass. If verifyValues rejects an array, its
        // mean stays NaN and so does the result.
        double meanX = variance ? 0.0d : Double.NaN;
        if (variance) {
            double n10 = numElements;
            if (ArrayValidator.verifyValues(xArray, numElements, true)) {
                sum = 0.0d;
                for (int i7 = 0; i7 < numElements; i7++) {
                    sum += xArray[i7];
                }
            } else {
                sum = Double.NaN;
            }
            double d9 = sum / n10;
            double d10 = 0.0d;
            for (int i9 = 0; i9 < numElements; i9++) {
                d10 = (xArray[i9] - d9) + d10;
            }
            meanX = (d10 / n10) + d9;
        }
        int i10 = yArray.length;
        if (ArrayValidator.verifyValues(yArray, i10, false)) {
            double d11 = 0.0d;
            double n11 = i10;
            if (ArrayValidator.verifyValues(yArray, i10, true)) {
                d11 = 0.0d;
                for (int i11 = 0; i11 < i10; i11++) {
                    d11 += yArray[i11];
                }
            } else {
                d11 = Double.NaN;
            }
            double d12 = d11 / n11;
            double d13 = 0.0d;
            for (int i12 = 0; i12 < i10; i12++) {
                d13 = (yArray[i12] - d12) + d13;
            }
            d7 = (d13 / n11) + d12;
        }
        double d14 = 0.0d;
        // Running mean of the products of deviations, which divides by n; bias true rescales by
        // n/(n - 1). For x and y both {1, 2, 3}, products 1, 0, 1 give 2/3, and bias true gives 1.
        for (int i13 = 0; i13 < length; i13++) {
            d14 += (((xArray[i13] - meanX) * (yArray[i13] - d7)) - d14) / (i13 + 1.0d);
        }
        return bias ? d14 * (length / (length - 1.0d)) : d14;
    }

    public static void playTogetherWithPadding(AnimatorSet animatorSet, ArrayList<Animator> arrayList) {
        long j = 0;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            Animator animator = arrayList.get(i);
            j = Math.max(j, animator.getStartDelay() + animator.getDuration());
        }
        // Mutates the caller's list: a filler animator from 0 to 0, lasting as long as the latest
        // start delay plus duration, is inserted first so the set runs at least that long; an
        // empty list gets a zero-length filler.
        ValueAnimator ofInt = ValueAnimator.ofInt(0, 0);
        ofInt.setDuration(j);
        arrayList.add(0, ofInt);
        animatorSet.playTogether(arrayList);
    }
}
