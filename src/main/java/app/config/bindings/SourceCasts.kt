/*
 * Checks that a generic Encoder or Decoder is really a SourceEncoder or SourceDecoder and returns
 * it cast. Otherwise it calls error(), which throws IllegalStateException with a message ending in
 * the runtime class. writeTo and readFrom run the same check as extension calls and discard the
 * cast result.
 */
@file:JvmName("SourceCasts")

package app.config.bindings

import app.config.Decoder
import app.config.Encoder

// Decoding of the XOR-obfuscated string constants
private fun toXorChars(s: String): CharArray {
    val k = 0x14
    val arr = s.toCharArray()
    return if (arr.size == 1) { arr[0] = (arr[0].code xor k).toChar(); arr } else arr
}
private fun decryptString(m: Int, arr: CharArray): String {
    val xp = intArrayOf(68, 108, 81, 56, 71, 99, 20)
    for (i in arr.indices) arr[i] = (arr[i].code xor (m xor xp[i % xp.size])).toChar()
    return String(arr).intern()
}

// Splits a blob of length-prefixed chunks, decodes each chunk into out and returns the next free index.
private fun decodeChunks(out: Array<String?>, start: Int, blob: String, firstLength: Int, key: Int): Int {
    if (blob.isEmpty()) {
        out.fill("", start)
        return out.size
    }
    var index = start
    var length = firstLength
    var pos = -1
    while (true) {
        pos++
        out[index++] = decryptString(key, toXorChars(blob.substring(pos, pos + length)))
        pos += length
        // Stops once pos reaches the end of the blob and returns the next free slot. For example,
        // a first length of 7 reads blob[0..7), then blob[7] gives the next length and reading
        // resumes at 8.
        if (pos >= blob.length) return index
        length = blob[pos].code
    }
}

private val strings: Array<String?> = arrayOfNulls<String>(6).also {
    // Both blobs fill one six-slot array, and the second starts at the index the first returns. An
    // empty first blob fills every slot and returns 6, so the second call then has no slots to
    // fill.
    val next = decodeChunks(it, 0, "", '\''.code, 75)
    decodeChunks(it, next, "", '2'.code, 94)
}

private fun validateWriter(encoder: Encoder) {
    castToWriter(encoder)
}

private fun validateSource(decoder: Decoder) {
    castToSource(decoder)
}

fun castToSource(decoder: Decoder): SourceDecoder {
    return (decoder as? SourceDecoder)
        ?: error(
            strings[3] + strings[2] + decoder::class
        )
}

fun castToWriter(encoder: Encoder): SourceEncoder {
    return (encoder as? SourceEncoder)
        ?: error(
            strings[4] + strings[0] + encoder::class
        )
}

fun Encoder.writeTo() {
    validateWriter(this)
}

fun Decoder.readFrom() {
    validateSource(this)
}
