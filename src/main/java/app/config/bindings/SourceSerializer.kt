/*
 * Serializes the Source hierarchy as a sealed type. write first confirms the encoder is a
 * SourceEncoder and then hands the value to the serializer for its subtype. read casts the decoder
 * and lets SourceDecoder.readSource build the value. The descriptor's name is strings[2], decoded
 * from two blobs when the object initializes.
 */
package app.config.bindings

import app.config.Decoder
import app.config.Descriptor
import app.config.Descriptors
import app.config.Encoder
import app.config.ProviderFor
import app.config.SealedKind
import app.config.ValueProvider

@ProviderFor(type = Source::class)
object SourceSerializer : ValueProvider<Source> {

    // Decoding of the XOR-obfuscated string constants
    private fun toXorChars(s: String): CharArray {
        val k = 0x29
        val arr = s.toCharArray()
        return if (arr.size == 1) { arr[0] = (arr[0].code xor k).toChar(); arr } else arr
    }
    private fun decryptString(m: Int, arr: CharArray): String {
        val xp = intArrayOf(116, 81, 51, 35, 86, 126, 41)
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
            if (pos >= blob.length) return index
            length = blob[pos].code
        }
    }

    private val strings: Array<String?> = arrayOfNulls<String>(6).also {
        // The second blob continues at the slot the first returns and uses its own key. Both blobs
        // start with a first chunk length of 7.
        val next = decodeChunks(it, 0, "", 7, 57)
        decodeChunks(it, next, "", 7, 115)
    }

    override val descriptor: Descriptor = Descriptors.build(
        strings[2]!!,
        SealedKind,
        SourceDescriptorElements
    )

    override fun write(encoder: Encoder, value: Source) {
        // Throws before anything is written if the encoder is not a SourceEncoder.
        encoder.writeTo()
        // Each Source subtype is passed through writeValue with its own matching serializer.
        when (value) {
            is PrimitiveSource -> encoder.writeValue(PrimitiveSourceSerializer, value)
            is ObjectSource -> encoder.writeValue(ObjectSourceSerializer, value)
            is ArraySource -> encoder.writeValue(ArraySourceSerializer, value)
        }
    }

    override fun read(decoder: Decoder): Source {
        // Throws IllegalStateException when the decoder is not a SourceDecoder.
        return castToSource(decoder).readSource()
    }

    override fun transform(decoder: Decoder, previousValue: Source): Source {
        return super.transform(decoder, previousValue)
    }
}
