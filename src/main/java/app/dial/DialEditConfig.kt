package app.dial

/**
 * Holds configuration for a dial editor.
 */
data class DialEditConfig(
    val beforeDials: Int,
    val afterDials: Int,
    val labelToAdjust: Int?,
    // The colours are taken from the theme when DialEdit.configure applies the config.
    val beforeColor: Int = 0,
    val beforeBackground: Int = 0,
    val afterColor: Int = 0,
    val afterBackground: Int = 0,
    val borderColor: Int = 0,
    /** In dp. */
    val borderWidth: Int = 1,
    val focusedBorderColor: Int = 0,
    /** In dp. */
    val focusedBorderWidth: Int = 2,
    /** In ems. */
    val letterSpacing: Float = 0.5f,
    /** Box width as a fraction of the distance between two digits. */
    val digitFrameWidth: Float = 0.9f,
    /** Box insets as fractions of the text size. */
    val digitFramePaddingTop: Float = 0.1f,
    val digitFramePaddingBottom: Float = 0.1f,
    val placeholderChar: Char = '_',
    val placeholderColor: Int = 0
) {
    /**
     * Sum of both sides, e.g. 5 before and 2 after gives 7 dials; recomputed on every read.
     */
    val totalDials: Int
        get() = beforeDials + afterDials
}
