package app.dial;

/**
 * Dial digit metrics
 *
 */
public final class DialEditDigitMetrics {

    /**
     * Offset of the first digit's center: half a digit plus the edge space
     */
    public final float firstDigitCenter;

    /**
     * Width of one rendered digit
     */
    public final float digitWidth;

    /**
     * Distance between two consecutive digits
     */
    public final float stepWidth;

    /**
     * Width of dot
     */
    public final float spaceWidth;

    /**
     * Width of space between the border and first / last digit
     */
    public final float edgeWidth;

    /**
     * Construct the digit metrics
     *
     * @param digitWidth Width of a rendered (digit only) envelope
     * @param stepWidth Distance between two consecutive digits
     */
    public DialEditDigitMetrics(final float digitWidth, final float stepWidth, float spaceWidth, float edgeWidth) {
        this.digitWidth = digitWidth;
        this.stepWidth = stepWidth;
        this.spaceWidth = spaceWidth;
        this.edgeWidth = edgeWidth;
        // This is derived once from the inputs. For example, digitWidth 20 and edgeWidth 4 give
        // firstDigitCenter 14.
        this.firstDigitCenter = digitWidth / 2 + edgeWidth;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof DialEditDigitMetrics)) {
            return false;
        }

        DialEditDigitMetrics other = (DialEditDigitMetrics) obj;

        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Float.hashCode.
        if (!(Float.compare(digitWidth, other.digitWidth) == 0)) {
            return false;
        }

        if (!(Float.compare(stepWidth, other.stepWidth) == 0)) {
            return false;
        }

        if (!(Float.compare(spaceWidth, other.spaceWidth) == 0)) {
            return false;
        }

        if (!(Float.compare(edgeWidth, other.edgeWidth) == 0)) {
            return false;
        }

        // firstDigitCenter is not compared because it follows from the four inputs.
        return true;
    }

    @Override
    public int hashCode() {
        // This uses the same four fields as equals, so equal metrics always hash alike.
        return (((Float.hashCode(this.digitWidth)*31+Float.hashCode(this.stepWidth))*31+Float.hashCode(this.spaceWidth))*31)+Float.hashCode(this.edgeWidth);
    }

    @Override
    public String toString() {
        // Labels differ from the field names: step is stepBetweenTwoDigitsWidth and edge is
        // edgeSpaceWidth.
        return "DialEditDigitMetrics(digitWidth=" + digitWidth + ", stepBetweenTwoDigitsWidth=" + stepWidth + ", spaceWidth=" + spaceWidth + ", edgeSpaceWidth=" + edgeWidth + ")";
    }
}
