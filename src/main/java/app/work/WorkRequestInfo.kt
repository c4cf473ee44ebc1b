/*
 * Holds a request's UUID, WorkSpec and insertion-ordered tag set as read-only properties.
 */
package app.work

import app.util3.WorkSpec
import java.util.LinkedHashSet
import java.util.UUID

internal class WorkRequestInfo(val id: UUID, val workSpec: WorkSpec, val tags: LinkedHashSet<String>);
