/*
 * Source exception whose message carries an offset, built as strings[2], then offset, then
 * strings[1], then message. The companion fills strings when the class initializes, so it is ready
 * before any constructor concatenates the message.
 */
package app.config.bindings

class OffsetSourceException(
    offset: Int,
    message: String
) : SourceException(strings[2] + offset + strings[1] + message) {

    companion object {
        // Decoding of the three XOR-obfuscated string constants
        private fun toXorChars(s: String): CharArray {
            val k = 0x30
            val arr = s.toCharArray()
            return if (arr.size == 1) { arr[0] = (arr[0].code xor k).toChar(); arr } else arr
        }
        private fun decryptString(m: Int, arr: CharArray): String {
            val xp = intArrayOf(60, 33, 109, 1, 101, 81, 48)
            for (i in arr.indices) arr[i] = (arr[i].code xor (m xor xp[i % xp.size])).toChar()
            return String(arr).intern()
        }
        // The blob holds length-prefixed chunks, one per string.
        private val strings: Array<String?> = arrayOfNulls<String>(3).also {
            val blob = ""
            if (blob.isEmpty()) {
                it.fill("")
                return@also
            }
            var index = 0
            // The first chunk length is fixed at 7. Each later length is the char code just after
            // the previous chunk. pos starts at -1 so the pos++ lands on 0 for the first chunk and
            // steps over the length char for every later chunk.
            var length = 7
            var pos = -1
            while (true) {
                pos++
                it[index++] = decryptString(7, toXorChars(blob.substring(pos, pos + length)))
                pos += length
                if (pos >= blob.length) break
                length = blob[pos].code
            }
        }
    }
}
