/*
 * Checks the source model and its serializers: fromNullable and the label and cached-value
 * helpers, which kind provider SourceSerializer picks for each source, and reading back through
 * the tree decoder. It also covers per-kind type checks, the sealed descriptor and how the
 * exception types relate.
 */
package app.config.bindings

import app.config.BindingException
import app.config.Decoder
import app.config.Encoder
import app.config.SealedKind
import app.config.ValueProvider
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class SourceTest {
    /**
     * Shared fixtures, a one-entry object and a one-null array, used both as inputs and as
     * wrong-kind cases.
     */
    private val objectSource = ObjectSource(mapOf("a" to fromNullable("1")))
    private val arraySource = ArraySource(listOf(NullSource))

    @Test
    fun fromNullableGivesLiteralOrNullSource() {
        val literal = fromNullable("a")
        assertTrue(literal is LiteralSource)
        assertEquals("a", literal.labelOf())
        assertEquals("a", literal.cachedValueOf())
        // fromNullable(null) must give the NullSource singleton itself, compared by identity.
        assertSame(NullSource, fromNullable(null))
        assertEquals("", NullSource.labelOf())
        assertEquals(null, NullSource.cachedValueOf())
    }

    @Test
    fun labelOfObjectOrArraySourceIsRefused() {
        // Either helper on an object or array source must throw MessageSourceException.
        assertThrows<MessageSourceException> { objectSource.labelOf() }
        assertThrows<MessageSourceException> { arraySource.cachedValueOf() }
    }

    @Test
    fun writeHandsEachKindToItsProvider() {
        val providers = mutableListOf<ValueProvider<*>>()
        // Records each provider passed to writeValue before delegating, so the dispatch path can
        // be checked.
        val encoder = object : SourceEncoder {
            var written: Source? = null
            override fun writeSource(source: Source) { written = source }
            override fun <T> writeValue(provider: ValueProvider<T>, value: T) {
                providers += provider
                super.writeValue(provider, value)
            }
        }
        // Each source must reach writeSource unchanged, compared by identity.
        for (source in listOf(fromNullable("a"), NullSource, objectSource, arraySource)) {
            SourceSerializer.write(encoder, source)
            assertSame(source, encoder.written)
        }
        // Five providers for four sources: NullSource is recorded twice, first by the primitive
        // provider, then by the null provider it forwards to.
        assertEquals(
            listOf(PrimitiveSourceSerializer, PrimitiveSourceSerializer, NullSourceSerializer, ObjectSourceSerializer, ArraySourceSerializer),
            providers
        )
        // An encoder that is not a SourceEncoder must cause IllegalStateException.
        assertThrows<IllegalStateException> { SourceSerializer.write(object : Encoder {}, NullSource) }
    }

    @Test
    fun readAndTransformGiveBackTheDecodersSource() {
        val encoder = SourceTreeEncoder()
        SourceSerializer.write(encoder, objectSource)
        val decoder = SourceTreeDecoder(encoder.source!!)
        assertSame(objectSource, SourceSerializer.read(decoder))
        // transform must drop the previous array source and return the decoder's object source.
        assertSame(objectSource, SourceSerializer.transform(decoder, arraySource))
        val other = object : Decoder {}
        // A decoder that is not a SourceDecoder must cause IllegalStateException whose message
        // contains its class name.
        val error = assertThrows<IllegalStateException> { SourceSerializer.read(other) }
        assertTrue(error.message!!.contains(other.javaClass.name))
    }

    @Test
    fun kindProvidersRefuseAnotherKind() {
        // Each kind provider's read must throw MessageSourceException when the decoder holds
        // another kind.
        assertThrows<MessageSourceException> { PrimitiveSourceSerializer.read(SourceTreeDecoder(arraySource)) }
        assertThrows<MessageSourceException> { NullSourceSerializer.read(SourceTreeDecoder(fromNullable("a"))) }
        assertThrows<MessageSourceException> { ObjectSourceSerializer.read(SourceTreeDecoder(arraySource)) }
        assertThrows<MessageSourceException> { ArraySourceSerializer.read(SourceTreeDecoder(objectSource)) }
    }

    @Test
    fun descriptorIsSealedOverTheKindProviders() {
        // The sealed descriptor must list the primitive, object and array descriptors in that
        // order, without the null one.
        assertSame(SealedKind, SourceSerializer.descriptor.kind)
        assertEquals(
            listOf(PrimitiveSourceSerializer, ObjectSourceSerializer, ArraySourceSerializer).map { it.descriptor },
            SourceSerializer.descriptor.elements
        )
    }

    @Test
    fun exceptionsAreBindingExceptions() {
        // OffsetSourceException(3, "x") must be a SourceException whose message contains both "3"
        // and "x".
        val offset: SourceException = OffsetSourceException(3, "x")
        assertTrue(offset.message!!.contains("3") && offset.message!!.contains("x"))
        // MessageSourceException is a BindingException that keeps its message unchanged.
        val message: BindingException = MessageSourceException("m")
        assertEquals("m", message.message)
    }
}
