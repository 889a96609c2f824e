/*
 * Builds primitive sources from nullable strings and reads source info through getInfo().
 */
@file:JvmName("SourceFactory")

package app.config.bindings

fun fromNullable(originalValue: String?): PrimitiveSource {
    // Null maps to the shared NullSource singleton.
    return originalValue?.let { LiteralSource(it) } ?: NullSource
}

fun Source.labelOf(): String {
    return this.getInfo().getLabel()
}

fun Source.cachedValueOf(): String? {
    return this.getInfo().getCachedValue()
}
