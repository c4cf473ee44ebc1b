/*
 * Pools OpenGL buffer objects in two singly linked free lists, one for target 34962 and one for
 * all other targets, chained through the inherited next field. obtain pops a buffer, preferring
 * the smallest one whose size exceeds the request, and refills an empty list with ten new handles;
 * recycle pushes a buffer back, and poolCount follows both. upload writes data into a bound buffer
 * and adds any change in its allocation to totalBytes, which freeUnused reads to delete pooled
 * buffers' GL storage.
 */
package app.render;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.logging.Logger;

import app.meter2.GlConfig;
import app.util.ListenerLink;

public final class GlBuffer extends ListenerLink {
	public int size;
	public int handle;
	public int target;

	public static final Logger LOG = Logger.getLogger(GlBuffer.class.getName());
	public static final GlBuffer[] pool = new GlBuffer[2];
	public static final int[] poolCount = new int[2];
	public static int totalBytes = 0;

	public static void freeUnused() {
		// Nothing is freed below 16 MiB, that is 16 * 1024 * 1024 bytes.
		if (totalBytes < 16 * 1024 * 1024) {
			return;
		}

		LOG.fine("use: " + totalBytes / (1024 * 1024) + "MB");
		final int before = totalBytes;
		final int[] handles = new int[10];
		int freed = 0;

		synchronized (GlBuffer.class) {
			for (int type = 0; type < 2; ++type) {
				if (pool[type] != null) {
					// the head of the pool is kept
					GlBuffer buffer = (GlBuffer) pool[type].next;
					int count = 0;

					ListenerLink prev = pool[type];
					while (buffer != null) {
						// Buffers without storage stay linked; only sized ones are unlinked and
						// have their handles collected.
						if (buffer.size <= 0) {
							prev = buffer;
							buffer = (GlBuffer) buffer.next;
						} else {
							freed += buffer.size;
							buffer.size = 0;
							handles[count++] = buffer.handle;
							prev.next = buffer.next;
							buffer = (GlBuffer) buffer.next;
							// Stops at ten handles, the array length, or past 1 MiB freed; freed
							// is shared across both types, so once the first list frees over 1 MiB
							// the second frees just one buffer.
							if (count == 10 || 1024 * 1024 < freed) {
								break;
							}
						}
					}

					if (count > 0) {
						final IntBuffer ids = GlUtil.newIntBuffer(count);
						ids.put(handles, 0, count);
						((Buffer) ids).flip();
						GLES20.glDeleteBuffers(count, ids);
						// Deleted buffers have left the list, so the count drops by the same
						// number.
						poolCount[type] -= count;
					}
				} else {
					LOG.fine("nothing to free");
				}
			}
		}

		// Derived from the value read at entry, e.g. 20 MiB before and 1.5 MiB freed leaves 18.5
		// MiB.
		totalBytes = before - freed;
		LOG.fine("now: " + totalBytes / (1024 * 1024) + "MB");
	}

	/**
	 * Does not touch poolCount; obtain adds the count itself.
	 */
	public static void fillPool(final int target, final int count) {
		final int[] handles = GlCalls.genBuffers(count);
		int type = target == 34962 ? 0 : 1;

		for (int i = 0; i < count; ++i) {
			final GlBuffer buffer = new GlBuffer();
			buffer.handle = handles[i];
			buffer.target = target;
			// Each buffer is pushed on the head, so the last handle generated is handed out first;
			// size stays 0 until upload.
			buffer.next = pool[type];
			pool[type] = buffer;
		}

	}

	public synchronized static GlBuffer obtain(final int target, final int size) {
		int type = target == 34962 ? 0 : 1;
		if (pool[type] == null) {
			// An empty list must match a zero count; otherwise obtain throws instead of refilling.
			if (poolCount[type] != 0) {
				throw new IllegalStateException("lost objects: " + poolCount[type]);
			}

			fillPool(target, 10);
			poolCount[type] += 10;
		}

		--poolCount[type];
		ListenerLink link;
		if (size != 0) {
			// find the smallest buffer larger than size; link ends up before it
			link = null;
			GlBuffer best = null;
			ListenerLink prev = null;

			for(GlBuffer buffer = pool[type]; buffer != null; buffer = (GlBuffer) buffer.next) {
				int bufferSize = buffer.size;
				// Only strictly larger sizes qualify. E.g. list sizes 0, 300, 200 asked for 150:
				// 300 is taken first, then 200 replaces it, leaving link at the 300 node.
				if (bufferSize > size && (best == null || best.size > bufferSize)) {
					best = buffer;
					link = prev;
				}
				prev = buffer;
			}

			// No match, or a match at the head where link is still null, both take the head
			// buffer.
			if (best == null || link == null) {
				final GlBuffer head = pool[type];
				pool[type] = (GlBuffer) head.next;
				head.next = null;
				return head;
			}

			final GlBuffer found = (GlBuffer) link.next;
			link.next = ((GlBuffer) link.next).next;
			found.next = null;
			return found;
		} else {
			link = pool[type];
			pool[type] = (GlBuffer) link.next;
			link.next = null;
			return (GlBuffer) link;
		}

	}

	public synchronized static void recycle(final GlBuffer buffer) {
		if (buffer != null) {
			final int type = buffer.target == 34962 ? 0 : 1;
			// The size is kept so a later obtain can match this buffer by size.
			buffer.next = pool[type];
			pool[type] = buffer;
			poolCount[type] += 1;
		}
	}

	public final void upload(final Buffer data, final int newSize) {
		// flip sets the limit to the current position and the position to 0.
		if (data.position() != 0) {
			GlBuffer.LOG.fine("flip your buffer!");
			data.flip();
		}

		final int handle = this.handle;
		final int target = this.target;
		DigestAlgorithm.bindBuffer(target, handle);
		// reuse the allocated storage when the data fits and is not much smaller
		if (!GlConfig.noBufferSubData && this.size > newSize && this.size < newSize * 4) {
			GLES20.glBufferSubData(target, 0, newSize, data);
		} else {
			// Shrinking lowers totalBytes, since it moves by the difference; 35044 is passed as
			// the usage argument.
			GlBuffer.totalBytes += newSize - this.size;
			this.size = newSize;
			GLES20.glBufferData(target, newSize, data, 35044);
		}
	}
}
