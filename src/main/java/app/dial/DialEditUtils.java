/*
 * Static helpers that turn off a DialEdit's use of bounds for width and set a trace tag on a
 * JobInfo builder.
 */
package app.dial;

import android.app.job.JobInfo;

import com.norvovia.common.components.dialedit.DialEdit;

public abstract class DialEditUtils {

    public static void removeTheWidthBounds(DialEdit dialEdit) {
        dialEdit.setUseBoundsForWidth(false);
    }

    public static void addTraceTagToBuilder(JobInfo.Builder builder, String traceTag) {
        builder.setTraceTag(traceTag);
    }
}
