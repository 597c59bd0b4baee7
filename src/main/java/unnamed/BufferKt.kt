package unnamed

internal val HEX_DIGITS = "0123456789abcdef".encodeAscii()

/**
 * Compares bytes[bytesOffset until bytesLimit] with the segment chain, starting at segmentPos and
 * moving to the next segment when one runs out.
 */
@Suppress("NAME_SHADOWING")
internal fun rangeEquals(
    segment: BufferSegment,
    segmentPos: Int,
    bytes: ByteArray,
    bytesOffset: Int,
    bytesLimit: Int
): Boolean {
    var segment = segment
    var segmentOffset = segmentPos
    var segmentLimit = segment.limit
    var data = segment.data
    var i = bytesOffset
    while (i < bytesLimit) {
        if (segmentOffset == segmentLimit) {
            // The chain must hold enough bytes; a missing next segment makes the !! throw.
            segment = segment.next!!
            data = segment.data
            segmentOffset = segment.pos
            segmentLimit = segment.limit
        }
        if (data[segmentOffset] != bytes[i]) {
            return false
        }
        segmentOffset++
        i++
    }
    return true
}

internal fun ByteSource.readUtf8Line(newline: Long): String {
    // newline is the index of '\n', and a '\r' just before it is dropped as well. For "ab\r\n",
    // newline is 3: this reads "ab" and skips 2 bytes.
    return if (newline > 0 && this.byteAt(newline - 1) == '\r'.code.toByte()) {
        // Read everything until '\r\n', then skip the '\r\n'.
        val result = this.readUtf8String(newline - 1)
        skip(2)
        result
    } else {
        // Read everything until '\n', then skip the '\n'.
        val result = this.readUtf8String(newline)
        skip(1) // '\n'.
        result
    }
}

@Suppress("NAME_SHADOWING")
internal fun ByteSource.select(options: ByteOptions, needMore: Boolean = false): Int {
    // An empty buffer gives -1, or -2 when needMore is set. Later, -2 is returned only when
    // needMore is set and the bytes run out before the trie is finished.
    val head = this.head ?: return if (needMore) -2 else -1

    var s: BufferSegment? = head
    var buffer = head.data
    var pos = head.pos
    var limit = head.limit

    val trie = options.trie
    var result = -1
    var trieIndex = 0

    navigateTrie@ while (true) {
        val scanOrSelect = trie[trieIndex++]
        val nextStep: Int
        val selectChoiceCount = scanOrSelect

        // Each node starts with a header (a negative scan length or a positive choice count)
        // followed by the option ending here, or -1 for none.
        val possibleResult = trie[trieIndex++]
        if (possibleResult != -1) {
            result = possibleResult
        }

        if (s == null) break@navigateTrie

        // A scan node needs every one of its -selectChoiceCount literal bytes to match in
        // sequence. Any mismatch returns the best result found so far.
        if (selectChoiceCount < 0) { // Scan the buffer, setting next step if one matches or returning.
            val scanByteCount = -1 * selectChoiceCount
            val trieLimit = trieIndex + scanByteCount
            while (true) {
                val byte = buffer[pos++].toInt() and 0xff

                if (byte != trie[trieIndex++]) return result

                val scanComplete = trieIndex == trieLimit
                val segmentExhausted = pos == limit

                if (segmentExhausted) {
                    s = s!!.next
                    pos = s!!.pos
                    buffer = s.data
                    limit = s.limit

                    // The segment list is circular, so arriving back at head means every buffered
                    // byte has been read.
                    if (s === head) {
                        if (!scanComplete) break@navigateTrie // We were exhausted before the scan completed.
                        s = null // We were exhausted at the end of the scan.
                    }
                }

                if (scanComplete) {
                    nextStep = trie[trieIndex]
                    break
                }
            }
        } else { // Select based on the byte in the buffer.
            val byte = buffer[pos++].toInt() and 0xff
            // The choice bytes are followed by the same number of step entries, so the step for
            // the choice at trieIndex is at trieIndex + selectChoiceCount.
            val selectLimit = trieIndex + selectChoiceCount
            while (true) {
                if (trieIndex == selectLimit) return result // Unknown byte.

                if (byte == trie[trieIndex]) {
                    nextStep = trie[trieIndex + selectChoiceCount]

                    if (pos == limit) {
                        s = s!!.next
                        pos = s!!.pos
                        buffer = s.data
                        limit = s.limit
                        if (s === head) {
                            s = null // No more segments! The next trie node will be our last.
                        }
                    }
                    break
                }

                trieIndex++
            }
        }

        if (nextStep >= 0) return nextStep // Found the next trie node; keep going.
        trieIndex = -nextStep // Found a value. Continue looking for a longer result.
    }

    if (needMore) return -2

    return result
}
