package app.config

sealed interface DescriptorKind

object SealedKind : DescriptorKind

enum class StructureKind : DescriptorKind { PRIMITIVE, NULL, OBJECT, ARRAY }

class Descriptor(
    val name: String,
    val kind: DescriptorKind,
    elements: () -> List<Descriptor>
) {
    // Read on first use, so that providers may name each other while they start.
    val elements: List<Descriptor> by lazy(elements)
}

object Descriptors {
    fun build(name: String, kind: DescriptorKind, elements: () -> List<Descriptor> = { emptyList() }): Descriptor {
        return Descriptor(name, kind, elements)
    }
}
