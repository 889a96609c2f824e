/*
 * Singleton primitive source standing for a null value. Its label is computed once, when the
 * object initializes, by running toXorChars and then decryptString, and every getLabel call
 * returns that same interned string.
 */
package app.config.bindings

import app.config.ProvidedBy

@ProvidedBy(provider = NullSourceSerializer::class)
object NullSource : PrimitiveSource(null) {

    // Decoding of the XOR-obfuscated string constant
    private fun toXorChars(s: String): CharArray {
        val k = 0x30
        val arr = s.toCharArray()
        // Only a one-character string has its character XORed with 0x30. Longer strings pass
        // through untouched, and decryptString then keys them.
        return if (arr.size == 1) { arr[0] = (arr[0].code xor k).toChar(); arr } else arr
    }
    private fun decryptString(m: Int, arr: CharArray): String {
        val xp = intArrayOf(107, 33, 94, 107, 49, 37, 48)
        for (i in arr.indices) arr[i] = (arr[i].code xor (m xor xp[i % xp.size])).toChar()
        return String(arr).intern()
    }
    private val label: String = decryptString(51, toXorChars(""))

    private var cachedValue: String? = null

    override fun getLabel(): String {
        return label
    }

    override fun getCachedValue(): String? {
        return cachedValue
    }
}
