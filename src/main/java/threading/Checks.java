/*
 * Static guards that throw when called off the thread stored in mainThread, or when toIndex
 * exceeds size.
 */
package threading;

import app.util.CommonUtils;

public abstract class Checks
{
	public static Thread mainThread;

	public static void checkMainThread() {
		// While mainThread is unset it is null, so every call throws.
		if (Checks.mainThread != Thread.currentThread()) {
			throw new RuntimeException("Access from non-main thread!");
		}
	}

	public static final void checkToIndex(int toIndex, int size) {
		if (toIndex > size) {
			throw new IndexOutOfBoundsException(CommonUtils.buildLabelWithInts("toIndex (", toIndex, ") is greater than size (", size, ")."));
		}
	}
}
