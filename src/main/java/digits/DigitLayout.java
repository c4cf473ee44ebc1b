package digits;

import android.view.Gravity;
import android.widget.TextView;

import app.dial.DialEditConfig;
import app.dial.DialEditDigitMetrics;

/**
 * Geometry of the digit boxes of a dial editor: each box is centred on its digit and is
 * digitFrameWidth of the distance between two digits wide.
 */
public final class DigitLayout {

	private DigitLayout() {
	}

	/** Width of one digit box. */
	public static float digitBoxWidth(DialEditDigitMetrics metrics, DialEditConfig config) {
		return metrics.stepWidth * config.getDigitFrameWidth();
	}

	/** How much wider a box is than the digit it holds. */
	public static float gapWidth(DialEditDigitMetrics metrics, DialEditConfig config) {
		return digitBoxWidth(metrics, config) - metrics.digitWidth;
	}

	/** X of the centre of the first digit in the editor, following the text's horizontal gravity. */
	public static float firstDigitCenterX(DialEditConfig config, DialEditDigitMetrics metrics, TextView editor) {
		float textWidth = metrics.stepWidth * config.getTotalDials();
		int gravity = Gravity.getAbsoluteGravity(editor.getGravity(), editor.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		float start;
		if (gravity == Gravity.RIGHT) {
			start = editor.getWidth() - editor.getPaddingRight() - textWidth;
		} else if (gravity == Gravity.CENTER_HORIZONTAL) {
			float contentWidth = editor.getWidth() - editor.getPaddingLeft() - editor.getPaddingRight();
			start = editor.getPaddingLeft() + (contentWidth - textWidth) / 2f;
		} else {
			start = editor.getPaddingLeft();
		}
		return start + metrics.firstDigitCenter;
	}

	/** X where the first digit starts, for aligning a label above the boxes. */
	public static float labelOffset(DialEditConfig config, DialEditDigitMetrics metrics, TextView editor) {
		return firstDigitCenterX(config, metrics, editor) - metrics.digitWidth / 2f;
	}
}
