/*
 * An EditText that works either as a plain numeric input or, after configure, as a fixed-point
 * field of totalDials digit cells. configure takes colors from the theme, switches to a monospace
 * number input and calls applyDigitLayout, which measures one digit and sets padding, a digit
 * background and digitMetrics. Values move between BigDecimal and a zero-padded digit string by
 * shifting the decimal point afterDials places. onPreDraw shrinks the text until every dial fits
 * and shifts a label once, and resetToDefault restores the look captured when the view was built.
 * configure must run before applyDigitLayout or any fixed-point path, since they read config and
 * digitMetrics.
 */
package com.norvovia.common.components.dialedit

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.InputType
import android.text.TextPaint
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import app.dial.DialEditConfig
import app.dial.DialEditDigitDrawable
import app.dial.DialEditDigitMetrics
import app.dial.DialEditFocusListener
import app.dial.DialEditTextWatcher
import app.dial.DialEditUtils
import app.dial.DialEditWatcher
import digits.DigitLayout
import app.meter.DensityUtils
import androidx.appcompat.widget.AppCompatEditText
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.max

/**
 * Numeric input that can switch to a fixed-point dial mode ([configure])
 * with automatic text sizing.
 */
open class DialEdit(context: Context, attrs: AttributeSet?) :
    AppCompatEditText(context, attrs, android.R.attr.editTextStyle) {

    companion object {
        const val NONE: Int = 0
    }

    /**
     * Null until configure runs and kept by resetToDefault, so the code checks fixedPoint, not
     * config, to choose a mode.
     */
    var config: DialEditConfig? = null
    lateinit var digitMetrics: DialEditDigitMetrics
    /**
     * True only between configure and resetToDefault, and it picks the branch in nearly every
     * method below.
     */
    @JvmField var fixedPoint: Boolean = false
    @JvmField var valueJustSet: Boolean = false
    /**
     * At most one watcher is attached; setTextWatcher swaps it, and configure and resetToDefault
     * detach it first.
     */
    private var textWatcher: TextWatcher? = null
    /**
     * Left padding of alignedView from before onPreDraw changed it, so resetToDefault can restore
     * it.
     */
    var savedPaddingLeft: Int = 0
    var alignedView: View? = null

    // Default (non-fixedPoint) values for reset
    val defaultBackground = background
    /**
     * Property initializers run after the superclass constructor has applied attrs and the style,
     * so these hold the XML look that resetToDefault restores.
     */
    val defaultTextColor = currentTextColor
    val defaultPaddingLeft = paddingLeft
    val defaultPaddingTop = paddingTop
    val defaultPaddingRight = paddingRight
    val defaultPaddingBottom = paddingBottom
    val defaultInputType = inputType
    val defaultTypeface = typeface
    val defaultLetterSpacing = letterSpacing
    val defaultTextSize = textSize
    val defaultMaxLines = maxLines

    val errorColor: Int

    /**
     * Resolves colorError through its resource id, which setHasError uses later.
     */
    init {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.colorError, typedValue, true)
        errorColor = context.resources.getColor(typedValue.resourceId, context.theme)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            DialEditUtils.removeTheWidthBounds(this)
        }
    }

    private fun setTextWatcher(watcher: TextWatcher) {
        textWatcher?.let { removeTextChangedListener(it) }
        textWatcher = watcher
        addTextChangedListener(watcher)
    }

    /**
     * Example with afterDials 2 and totalDials 6: 12.345 becomes 1234.5, HALF_DOWN rounds it to
     * 1234, and it is padded to "001234". A longer result is returned unchanged, and setValue
     * checks for that.
     */
    fun formatValue(value: BigDecimal): StringBuilder {
        val config = this.config!!
        val scaled = value.movePointRight(config.afterDials).setScale(0, RoundingMode.HALF_DOWN).toPlainString()
        val result = StringBuilder(scaled)
        while (result.length < config.totalDials) {
            result.insert(0, '0')
        }
        return result
    }

    /**
     * In fixed mode placeholder characters count as empty, so a field holding only placeholders
     * and spaces is blank.
     */
    fun isBlank(): Boolean {
        val trimmedText = text?.toString()?.trim() ?: ""
        if (fixedPoint) {
            return trimmedText.replace(config!!.placeholderChar, ' ').trim().isEmpty()
        }
        return trimmedText.isEmpty()
    }

    /**
     * In fixed mode the input is valid when it is blank or has no placeholder left, meaning every
     * dial is filled. Otherwise the check goes to DialEditWatcher.isValidAmount.
     */
    fun isValidInput(): Boolean {
        val trimmedText = text?.toString()?.trim() ?: ""
        if (fixedPoint) {
            return isBlank() || trimmedText.indexOf(config!!.placeholderChar) < 0
        }
        return DialEditWatcher.isValidAmount(trimmedText)
    }

    fun setHasError(hasError: Boolean) {
        if (hasError) {
            setTextColor(errorColor)
        } else {
            setTextColor(defaultTextColor)
        }
    }

    /**
     * Returns null for blank, invalid or unparsable text. In fixed mode the digits are shifted
     * back, so "001234" with afterDials 2 gives 12.34.
     */
    fun getValue(): BigDecimal? {
        if (isBlank() || !isValidInput() || text == null) {
            return null
        }
        val bigDecimal: BigDecimal
        try {
            bigDecimal = BigDecimal(text.toString())
        } catch (_: NumberFormatException) {
            return null
        }

        if (fixedPoint) {
            return bigDecimal.movePointLeft(config!!.afterDials)
        }
        return bigDecimal
    }

    /**
     * A null value is ignored. If the value needs more than totalDials digits, for example
     * 123456.7 with afterDials 2 gives "12345670" for 6 dials, the view leaves fixed mode and
     * shows the plain string.
     */
    fun setValue(value: BigDecimal?) {
        value?.let {
            if (fixedPoint) {
                val formattedStringBuilder = formatValue(it)
                if (formattedStringBuilder.length > config!!.totalDials) {
                    resetToDefault()
                    formattedStringBuilder.setLength(0)
                    formattedStringBuilder.append(value.toPlainString())
                }
                setText(formattedStringBuilder)
            } else {
                super.setText(value.toPlainString())
            }
            valueJustSet = false
        }
    }

    /**
     * Works out the digit width and spacing from the current paint. Example: a "0" 10 px wide with
     * 4 px of letter spacing measures 14 alone and 28 as "00", so letterGapWidth is 4,
     * charGapWidth 24, digitGap 4, the step is 14 and edgeWidth is 2. It must run after typeface,
     * letterSpacing and text size are set.
     */
    fun applyDigitLayout() {
        // Measure a digit without letter spacing to separate glyph width from spacing
        val unspacedPaint = TextPaint(paint)
        unspacedPaint.letterSpacing = 0f
        val minimalDigitWidth = unspacedPaint.measureText("0")
        val letterGapWidth = paint.measureText("0") - minimalDigitWidth
        val charGapWidth = paint.measureText("00") - letterGapWidth
        val digitGap = charGapWidth - 2 * minimalDigitWidth
        val edgeWidth = letterGapWidth / 2

        val digitMetrics = DialEditDigitMetrics(minimalDigitWidth, digitGap + minimalDigitWidth, digitGap / 2, edgeWidth)
        this.digitMetrics = digitMetrics

        val widgetConfig = config!!
        // The horizontal padding is half the larger of the gap width and a digit, less the edge
        // spacing, for example 8/2 − 2 = 2 px. Math.rint rounds halves to even.
        val contentWidth = max(DigitLayout.gapWidth(digitMetrics, widgetConfig), minimalDigitWidth)
        val horizontalEdgeSpacing = (contentWidth / 2f) - edgeWidth

        val horizontalPadding = Math.rint(horizontalEdgeSpacing.toDouble()).toFloat().toInt()
        setPadding(horizontalPadding, defaultPaddingTop, horizontalPadding, defaultPaddingBottom)

        background = DialEditDigitDrawable(widgetConfig, digitMetrics, this)
    }

    /**
     * Detaches the old watcher first, so the old watcher does not see the setup changes below.
     */
    fun configure(newConfig: DialEditConfig) {
        textWatcher?.let { removeTextChangedListener(it) }
        fixedPoint = true
        config = newConfig

        val resources = context.resources
        val theme = context.theme
        val typedValue = TypedValue()

        theme.resolveAttribute(android.R.attr.colorBackground, typedValue, true)
        val colorBackground = resources.getColor(typedValue.resourceId, theme)

        theme.resolveAttribute(android.R.attr.colorControlNormal, typedValue, true)
        val colorOnSurfaceVariant = resources.getColor(typedValue.resourceId, theme)

        theme.resolveAttribute(android.R.attr.colorControlActivated, typedValue, true)
        val colorPrimary = resources.getColor(typedValue.resourceId, theme)

        theme.resolveAttribute(android.R.attr.colorError, typedValue, true)
        val colorError = resources.getColor(typedValue.resourceId, theme)

        val colorOnSurface = textColors.defaultColor
        val colorHint = hintTextColors.defaultColor

        // Theme colors and the current text and hint colors always replace the colors passed in
        // newConfig.
        config = newConfig.copy(
            beforeColor = colorOnSurface,
            beforeBackground = colorBackground,
            afterBackground = colorBackground,
            afterColor = colorError,
            borderColor = colorOnSurfaceVariant,
            focusedBorderColor = colorPrimary,
            placeholderColor = colorHint
        )

        inputType = InputType.TYPE_CLASS_NUMBER
        typeface = Typeface.MONOSPACE
        // Typeface and letter spacing must be set before applyDigitLayout, because it measures
        // with the resulting paint.
        letterSpacing = config!!.letterSpacing
        maxLines = 1
        isCursorVisible = false

        applyDigitLayout()

        setTextWatcher(DialEditTextWatcher(this, config!!))
        onFocusChangeListener = DialEditFocusListener(this, 0)
        // Cleared after the new watcher is attached, so the new watcher receives this change.
        setText("")
    }

    /**
     * Restores every default captured at construction and the label padding, then attaches the
     * plain DialEditWatcher. It keeps config and the current text.
     */
    fun resetToDefault() {
        textWatcher?.let { removeTextChangedListener(it) }

        // Restore paddingLeft on aligned view before clearing
        alignedView?.let { view ->
            view.setPadding(savedPaddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)
            alignedView = null
            savedPaddingLeft = 0
        }

        fixedPoint = false

        setPadding(defaultPaddingLeft, defaultPaddingTop, defaultPaddingRight, defaultPaddingBottom)
        background = defaultBackground
        inputType = defaultInputType
        typeface = defaultTypeface
        letterSpacing = defaultLetterSpacing
        maxLines = defaultMaxLines

        // defaultTextSize is in pixels, so the unit must be PX to avoid scaling it again.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize)
        isCursorVisible = true

        setTextWatcher(DialEditWatcher(this, 0))
        onFocusChangeListener = null
    }

    /**
     * Worked case: edgeWidth 2, gap width 8, digitWidth 10, stepWidth 14 and 6 dials give 4 + 5 +
     * 84 = 93 px needed.
     */
    override fun onPreDraw(): Boolean {
        if (!fixedPoint || config == null) {
            return super.onPreDraw()
        }

        val config = config!!
        val digitMetrics = digitMetrics
        val contentWidth = digitMetrics.edgeWidth * 2f + max(DigitLayout.gapWidth(digitMetrics, config), digitMetrics.digitWidth) / 2f
        val requiredWidth = Math.ceil((contentWidth + digitMetrics.stepWidth * config.totalDials).toDouble()).toFloat().toInt()

        // Shrink the text until all dials fit into the view
        if (requiredWidth > width) {
            val scaleFactor = width.toFloat() / requiredWidth.toFloat()
            // With width 80 and size 40, the scale is 80/93 and the new size is floor(34.4) = 34.
            // Returning false cancels this frame, so the check repeats on the next pass until the
            // dials fit.
            val newTextSize = Math.floor((textSize * scaleFactor).toDouble()).toInt().toFloat()
            setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize)
            applyDigitLayout()
            return false
        }

        // Runs once, since alignedView stays set, and only for end-aligned text. labelToAdjust
        // must name a view in this window, or the !! throws.
        if (alignedView == null && config.labelToAdjust != null) {
            if ((gravity and Gravity.END) == Gravity.END) {
                alignedView = rootView.findViewById(config.labelToAdjust!!)
                val alignedView = alignedView!!
                savedPaddingLeft = alignedView.paddingLeft

                // Moves the label to the first dial's offset, less half a gap and about 2 dp.
                val padding =
                    DigitLayout.labelOffset(config, digitMetrics, this) -
                        DigitLayout.gapWidth(digitMetrics, config) / 2f -
                        Math.round(DensityUtils.dpToPx(context, 2f))
                alignedView.setPadding(Math.round(padding), alignedView.paddingTop, alignedView.paddingRight, alignedView.paddingBottom)
            }
        }

        return super.onPreDraw()
    }
}
