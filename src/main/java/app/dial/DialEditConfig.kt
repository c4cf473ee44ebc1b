package app.dial

/**
 * Holds configuration for a dial editor.
 */
data class DialEditConfig(
    val beforeDials: Int,
    val afterDials: Int,
    val labelToAdjust: Int?,
    val beforeColor: Int,
    val beforeBackground: Int,
    val afterColor: Int,
    val afterBackground: Int,
    val borderColor: Int,
    val borderWidth: Int,
    val focusedBorderColor: Int,
    val focusedBorderWidth: Int,
    val letterSpacing: Float,
    val digitFrameWidth: Float,
    val digitFramePaddingTop: Float,
    val digitFramePaddingBottom: Float,
    val placeholderChar: Char,
    val placeholderColor: Int
) {
    /**
     * Sum of both sides, e.g. 5 before and 2 after gives 7 dials; recomputed on every read.
     */
    val totalDials: Int
        get() = beforeDials + afterDials
}
