/*
 * Plays two unrelated roles chosen by the constructor, sharing one set of untyped fields that each
 * method casts according to kind. In kind 0, points holds x,y float pairs appended by putPoint,
 * and markers holds one float count per polygon; beginPoly and finishPoly open and close these
 * counts under the mode checks of expectState. In kind 1, markers is a buffered byte source that
 * readVarInt and readByteString decode HPACK integers and string literals from. Also in kind 1,
 * vertices is a dynamic header table filled from its last slot downward by insertHeader, trimmed
 * by evictEntries and looked up by getHeaderName.
 */
package app.codec

import app.meter2.OkioAdapter
import app.util2.ArrayUtils
import bytes.ByteArrayBuffer
import bytes.ByteChunk
import bytes.ByteSource
import format.FormatUtils
import hpack.HeaderEntry
import hpack.HuffmanCodes
import hpack.SourceStream
import hpack.StaticHeaderTable
import huffman.HuffmanNode
import pool.ObjectPool
import java.io.EOFException
import java.io.IOException

/**
 * Either a polygon point buffer ([kind] 0) or an HPACK header block reader ([kind] 1);
 * the shared fields are read according to [kind].
 */
@Suppress("UNCHECKED_CAST")
open class HeaderBlockReader {
    /**
     * 0 selects the polygon buffer role and 1 the header reader role; it is set once by the
     * constructor, and toString uses it to choose its output.
     */
    val kind: Int
    /**
     * Kind 1: the dynamic table, whose live entries sit from tailRef + 1 to the last index, newest
     * first.
     */
    var vertices: Any? = null
    /**
     * Kind 0: the coordinate array, x then y for each point. Kind 1: every header passed to
     * insertHeader, in arrival order.
     */
    var points: Any? = null
    /**
     * Kind 0: per-polygon float counts, ended by a -1 entry when there is room for one. Kind 1:
     * the buffered source that all reads come from.
     */
    var markers: Any? = null
    /**
     * Kind 0: the current mode checked by expectState, where 1 means cleared. Kind 1: the number
     * of live dynamic table entries.
     */
    var state = 0
    /**
     * Kind 0: the index of the count being filled. Kind 1: the byte limit of the dynamic table.
     */
    var marker = 0
    /**
     * Kind 0: the next free float index. Kind 1: the next free table slot, just below the newest
     * entry.
     */
    var tailRef = 0
    /**
     * Kind 0: the highest index at which a full pair still fits. Kind 1: the summed size of the
     * live entries.
     */
    var lastRef = 0

    constructor(size: Int, polySize: Int) {
        kind = 0
        val floatCount = size * 2
        val coords = FloatArray(floatCount)
        val counts = IntArray(polySize)
        vertices = ObjectPool(1)
        points = coords
        markers = counts
        state = 1
        marker = 0
        tailRef = 0
        // This is the last index where an x,y pair can start; putPoint grows the array once
        // tailRef passes it.
        lastRef = floatCount - 2
    }

    constructor(source: SourceStream) {
        kind = 1
        marker = 4096
        points = ArrayList<HeaderEntry>()
        markers = OkioAdapter.buffer(source)
        vertices = arrayOfNulls<HeaderEntry>(8)
        // The table starts with eight slots and fills from the end downward, so the first write
        // goes to index 7.
        tailRef = 7
    }

    fun putPoint(x: Float, y: Float) {
        // Example: with 200 floats, lastRef is 198. At tailRef 200 this asks for 101 points, which
        // growFloats turns into 202 + 512 = 714 floats, copying the old ones.
        if (tailRef > lastRef) {
            growFloats((tailRef shr 1) + 1, true)
        }
        val coords = points as FloatArray
        coords[tailRef++] = x
        // Each point adds 2 to the count at marker, and toString later walks that count pair by
        // pair.
        coords[tailRef++] = y
        (markers as IntArray)[marker] += 2
    }

    fun reset() {
        (markers as IntArray)[0] = 0
        marker = 0
        tailRef = 0
        // Returns to state 1, which expectState accepts as a switch into any mode.
        state = 1
    }

    fun growInts(size: Int, maxValue: Boolean): IntArray {
        var size = size
        val ints = markers as IntArray
        // The existing array is kept while size is a valid index in it. Otherwise the array gets
        // 64 spare slots, and the old counts are copied only when the flag is true.
        if (size < ints.size) {
            return ints
        }
        size = size + 64
        val newArray = IntArray(size)
        if (maxValue) {
            System.arraycopy(ints, 0, newArray, 0, ints.size)
        }
        markers = newArray
        return newArray
    }

    fun growFloats(newSize: Int, copyOld: Boolean): FloatArray {
        // newSize counts points. When the array grows, it gets 512 extra floats, and lastRef moves
        // to its new last pair index.
        var size = newSize * 2
        val coords = points as FloatArray
        if (size < coords.size) {
            return coords
        }
        size = size + 512
        val newArray = FloatArray(size)
        if (copyOld) {
            System.arraycopy(coords, 0, newArray, 0, coords.size)
        }
        points = newArray
        lastRef = size - 2
        return newArray
    }

    fun evictEntries(bytesToRecover: Int): Int {
        var bytesToRecover = bytesToRecover
        var entriesEvicted = 0
        // The oldest entries are dropped from the end of the array until bytesToRecover is
        // covered; a zero or negative request evicts nothing.
        if (bytesToRecover > 0) {
            // Determine how many headers need to be evicted.
            var j = (vertices as Array<HeaderEntry?>).size - 1
            // Example: eight slots, entries at 5..7 of size 50 each (tailRef 4, state 3, lastRef
            // 150) and 60 bytes to recover. Slots 7 and 6 go, leaving -40, with state 1 and
            // lastRef 50.
            while (j >= tailRef && bytesToRecover > 0) {
                val oldPolysDrawn = (vertices as Array<HeaderEntry?>)[j]!!
                bytesToRecover -= oldPolysDrawn.size
                lastRef -= oldPolysDrawn.size
                state--
                entriesEvicted++
                j--
            }
            val table = vertices as Array<HeaderEntry?>
            // This moves the surviving entries toward the end by entriesEvicted, so they again end
            // at the last index. In the example, slot 5 moves to 7 and tailRef becomes 6.
            System.arraycopy(
                table, tailRef + 1, table, tailRef + 1 + entriesEvicted,
                state
            )
            tailRef += entriesEvicted
        }
        return entriesEvicted
    }

    @Throws(IOException::class)
    fun getHeaderName(index: Int): ByteChunk {
        // index is zero-based; anything outside the static table, negatives included, is looked up
        // in the dynamic table.
        if (index < 0 || index > StaticHeaderTable.entries.size - 1) {
            // The first index past the static table maps to tailRef + 1, the newest dynamic entry,
            // and higher indices reach older ones.
            val headersIndex = tailRef + 1 + (index - StaticHeaderTable.entries.size)
            val table = vertices as Array<HeaderEntry?>
            if (headersIndex < 0 || headersIndex > table.size - 1) {
                // The message reports the one-based index.
                throw IOException("Header index too large " + (index + 1))
            }
            return table[headersIndex]!!.point
        }
        return StaticHeaderTable.entries[index].point
    }

    fun insertHeader(cc: HeaderEntry) {
        (points as ArrayList<HeaderEntry>).add(cc)
        val maxSize = marker
        val delta = cc.size
        if (delta > maxSize) {
            // Delta is bigger than the maximum table size.
            ArrayUtils.fill(vertices as Array<HeaderEntry?>, null)
            tailRef = (vertices as Array<HeaderEntry?>).size - 1
            state = 0
            lastRef = 0
            return
        }
        // Evict headers to the required length.
        val bytesToRecover = lastRef + delta - maxSize
        evictEntries(bytesToRecover)

        // Assign the entry to the headers array.
        val table = vertices as Array<HeaderEntry?>
        // The table is full only when tailRef is -1. Example: eight full slots are copied to
        // indices 8..15 of a 16-slot array, cc goes to slot 7, and tailRef ends at 6.
        if (state + 1 > table.size) {
            val doubled = arrayOfNulls<HeaderEntry>(table.size * 2)
            System.arraycopy(table, 0, doubled, table.size, table.size)
            tailRef = table.size - 1
            vertices = doubled
        }
        (vertices as Array<HeaderEntry?>)[tailRef--] = cc
        state++
        lastRef += delta
    }

    /**
     * Reads one string literal: the high bit of the first byte flags Huffman coding, and its low
     * seven bits start the length, continued through readVarInt when all seven bits are set.
     */
    @Throws(EOFException::class)
    fun readByteString(): ByteChunk {
        val _this = markers as ByteSource
        val firstByte = _this.readByte().toInt()
        var accumulator = 0
        val huffmanDecode = (firstByte and 0x80) == 0x80 // Status bit.
        // length counts encoded bytes, not decoded symbols.
        val length = readVarInt(firstByte and 0xff, 127).toLong()
        if (huffmanDecode) {
            val out = ByteArrayBuffer()
            val root = HuffmanCodes.root
            var node = root
            var accumulatorBitCount = 0
            var i = 0L
            while (i < length) {
                val b = _this.readByte().toInt()
                // Only the low accumulatorBitCount bits matter; older bits pushed past the top of
                // the Int are never read again.
                accumulator = (accumulator shl 8) or (b and 0xff)
                accumulatorBitCount += 8
                while (accumulatorBitCount >= 8) {
                    val children = (node.children as Array<HuffmanNode?>?)!!
                    // The next eight unread bits select the child.
                    node = children[(accumulator ushr (accumulatorBitCount - 8)) and 0xff]!!
                    if (node.children == null) {
                        // Leaf: emit the symbol and restart from the root.
                        out.writeByte(node.symbol)
                        // A leaf consumes only its code length, so the rest of the byte stays for
                        // the next lookup; an inner node consumes all eight bits.
                        accumulatorBitCount -= node.terminalBits
                        node = root
                        continue
                    }
                    accumulatorBitCount -= 8
                }
                i++
            }
            // Decode the bits that are left over after the last full byte.
            while (accumulatorBitCount > 0) {
                val children = (node.children as Array<HuffmanNode?>?)!!
                // Shifting left pads the remaining bits with zeros, forming an eight-bit index.
                val next = children[(accumulator shl (8 - accumulatorBitCount)) and 0xff]!!
                if (next.children != null) {
                    // Stopping at an inner node, or at a code longer than the bits left, means
                    // trailing padding emits nothing.
                    break
                }
                val bits = next.terminalBits
                if (bits > accumulatorBitCount) {
                    break
                }
                out.writeByte(next.symbol)
                accumulatorBitCount -= bits
                node = root
            }
            return out.readChunk(out.size)
        }
        // For a plain literal, the length bytes are returned as they are.
        return _this.readChunk(length)
    }

    /**
     * Reads the value in the prefix bits under mask; if those bits are all set, it adds seven bits
     * from each following byte, lowest group first, while the high bit marks continuation.
     */
    @Throws(EOFException::class)
    fun readVarInt(prefix: Int, mask: Int): Int {
        val value = prefix and mask
        if (value < mask) {
            return value // Value fits in the prefix bits.
        }

        // Value is contained in multiple bytes.
        var result = mask
        var shift = 0
        while (true) {
            val b = (markers as ByteSource).readByte().toInt()
            // The Long sum lets this check reject anything above Int.MAX_VALUE without
            // overflowing. It also fails on a sixth continuation byte, when shift reaches 35.
            if (shift >= 32 || result + ((b and 0x7f).toLong() shl shift) > Int.MAX_VALUE) {
                throw IOException("HPACK integer too large")
            }
            if ((b and 0x80) != 0) {
                result += (b and 0x7f) shl shift
                shift += 7
            } else {
                // b has its high bit clear here, so it needs no mask.
                result += b shl shift // Last byte.
                break
            }
        }
        return result
    }

    /**
     * The mode can change only from state 1, and any other mismatch throws. Going from beginPoly's
     * mode 3 to finishPoly's mode 4 therefore needs a reset in between.
     */
    fun expectState(tris: Int) {
        if (state != tris) {
            if (state != 1) {
                throw IllegalArgumentException(
                  "not cleared " + FormatUtils.stateName(tris) + "<>" + FormatUtils.stateName(
                    state
                  )
                )
            }
            state = tris
        }
    }

    fun beginPoly() {
        expectState(3)
        val ints = markers as IntArray
        // A new slot opens only when the current polygon already has points, so calls with no
        // points in between reuse the same slot.
        if (ints[marker] > 0) {
            if (ints[0] >= 0) {
                marker++
                // grow array if needed
                if (marker >= ints.size) growInts(marker, true)
            }
            (markers as IntArray)[marker] = 0
        }
        val current = markers as IntArray
        // The -1 written after the current slot is where toString stops.
        if (current.size > marker + 1) current[marker + 1] = -1
    }

    fun finishPoly() {
        // state is read before expectState can overwrite the cleared value 1.
        val clear = state == 1
        expectState(4)
        // Indices up to marker + 2 must exist, because the branch below can advance marker by two.
        if (marker + 3 > (markers as IntArray).size) growInts(marker + 2, true)
        if (!clear) {
            val ints = markers as IntArray
            // A polygon with points is followed by one zero slot, and marker lands on the slot
            // after it.
            if (ints[marker] != 0) {
                ints[++marker] = 0
                marker++
            }
        }
        val ints = markers as IntArray
        ints[marker] = 0
        if (ints.size > marker + 1) ints[marker + 1] = -1
    }

    override fun toString(): String =
        when (kind) {
            0 -> {
                val sb = StringBuffer()
                val ints = markers as IntArray
                var tris = 0
                var start = 0
                // In state 5, each entry is a vertex index, printed in threes with floats from
                // index * 3 to index * 3 + 2. Otherwise, each nonzero entry is the float count of
                // the next run of pairs.
                while (tris < ints.size) {
                    // A negative entry ends the list.
                    if (ints[tris] < 0) {
                        break
                    }
                    if (state == 5) {
                        // triangle iterator mode
                        val coords = points as FloatArray
                        if (tris % 3 == 0) {
                            sb.append("TRIS { ")
                        }
                        sb
                          .append('\t')
                          .append(ints[tris])
                          .append('[')
                          .append(coords[ints[tris] * 3])
                          .append(", ")
                          .append(coords[ints[tris] * 3 + 1])
                          .append(", ")
                          .append(coords[ints[tris] * 3 + 2])
                          .append(']')
                        if (tris % 3 == 2) {
                            sb.append(" }\n")
                        }
                    } else if (ints[tris] != 0) {
                        // polygon iterator
                        val coords = points as FloatArray
                        sb.append("POLY ($tris) { ")
                        for (b in 0 until ints[tris] step 2) {
                            sb
                              .append('[')
                              .append(coords[start + b])
                              .append(", ")
                              .append(
                                coords[start + b + 1]
                              )
                              .append(']')
                            // Since b steps by 2, a line break follows points 1, 3, 5 and so on.
                            if (b % 4 == 0) sb.append('\n')
                        }
                        sb
                          .append(" } \tnumPoints:")
                          .append(ints[tris])
                          .append('\n')
                        // Zero counts are skipped without moving start, so start always marks the
                        // next polygon's first float.
                        start += ints[tris]
                    }
                    tris++
                }
                sb.toString()
            }

            else -> super.toString()
        }
}
