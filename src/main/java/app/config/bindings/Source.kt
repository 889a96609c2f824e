/*
 * Models config values as a tree: primitive sources carry a label and an optional cached string,
 * object sources map keys to child sources, and array sources keep children in order.
 */
package app.config.bindings

sealed class Source {
    /**
     * Object and array sources throw MessageSourceException naming their own simple class name.
     */
    fun getInfo(): PrimitiveSource {
        return this as? PrimitiveSource
            ?: throw MessageSourceException("${javaClass.simpleName} is not primitive")
    }
}

abstract class PrimitiveSource(
    private val value: String?
) : Source() {
    abstract fun getLabel(): String

    open fun getCachedValue(): String? {
        return value
    }
}

/**
 * The same text serves as both the label and the cached value.
 */
class LiteralSource(
    private val text: String
) : PrimitiveSource(text) {
    override fun getLabel(): String {
        return text
    }
}

class ObjectSource(
    val entries: Map<String, Source>
) : Source()

class ArraySource(
    val items: List<Source>
) : Source()
