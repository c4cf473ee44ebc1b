/*
 * Orders candidate preview sizes by the strategy's score against one fixed target, highest score
 * first, so sorting a list with it puts the best-fitting size at index zero.
 */
package app.preview;

import com.journeyapps.barcodescanner.Size;

import java.util.Comparator;

public final class ScoreComparator implements Comparator<Size> {
    public final PreviewScaleStrategy strategy;
    public final Size target;

    public ScoreComparator(PreviewScaleStrategy strategy, Size target) {
        this.strategy = strategy;
        this.target = target;
    }

    @Override
    public int compare(Size aSize, Size bSize) {
        final float aScore = strategy.score(aSize, target);
        final float bScore = strategy.score(bSize, target);
        // Descending score sort
        return Float.compare(bScore, aScore);
    }
}
