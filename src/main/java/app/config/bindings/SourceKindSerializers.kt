/*
 * Gives each source kind a provider that writes a source through castToWriter's result as it is,
 * and reads one back from castToSource's result with a runtime class check. The primitive provider
 * sends null sources on through encoder.writeValue to the null provider, so an encoder that
 * records providers sees both. SourceDescriptorElements lists three kind descriptors for a lazy
 * element list.
 */
package app.config.bindings

import app.config.Decoder
import app.config.Descriptor
import app.config.Descriptors
import app.config.Encoder
import app.config.StructureKind
import app.config.ValueProvider

// Writes and reads the sources of one kind.
abstract class SourceKindSerializer<T : Source>(
    private val type: Class<T>,
    kind: StructureKind
) : ValueProvider<T> {
    /**
     * Named by the class's simple name, e.g. "ObjectSource", with an empty element list.
     */
    override val descriptor: Descriptor = Descriptors.build(type.simpleName, kind)

    override fun write(encoder: Encoder, value: T) {
        castToWriter(encoder).writeSource(value)
    }

    override fun read(decoder: Decoder): T {
        val source = castToSource(decoder).readSource()
        // isInstance accepts subclasses, so the primitive provider takes a LiteralSource. An
        // ArraySource makes it throw MessageSourceException naming both simple names.
        return if (type.isInstance(source)) type.cast(source)
        else throw MessageSourceException("${source.javaClass.simpleName} is not a ${type.simpleName}")
    }
}

object PrimitiveSourceSerializer : SourceKindSerializer<PrimitiveSource>(PrimitiveSource::class.java, StructureKind.PRIMITIVE) {
    override fun write(encoder: Encoder, value: PrimitiveSource) {
        // Null sources go through writeValue rather than straight to writeSource, so an encoder
        // that overrides writeValue is also called with NullSourceSerializer.
        if (value is NullSource) encoder.writeValue(NullSourceSerializer, value) else super.write(encoder, value)
    }
}

object NullSourceSerializer : SourceKindSerializer<NullSource>(NullSource::class.java, StructureKind.NULL)

object ObjectSourceSerializer : SourceKindSerializer<ObjectSource>(ObjectSource::class.java, StructureKind.OBJECT)

object ArraySourceSerializer : SourceKindSerializer<ArraySource>(ArraySource::class.java, StructureKind.ARRAY)

// The kind providers' descriptors, read once all of them have started.
object SourceDescriptorElements : () -> List<Descriptor> {
    /**
     * Leaves out NullSourceSerializer's descriptor, so exactly three descriptors are listed, in
     * this order.
     */
    override fun invoke(): List<Descriptor> {
        return listOf(
            PrimitiveSourceSerializer.descriptor,
            ObjectSourceSerializer.descriptor,
            ArraySourceSerializer.descriptor
        )
    }
}
