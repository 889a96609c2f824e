/*
 * Turns each command-line argument into a source, with the literal word "null" given to
 * fromNullable as null. It wraps them in an array under "words" in an object source, writes that
 * through SourceSerializer into a tree encoder, reads it back and prints each item's label and
 * cached value.
 */
import app.config.bindings.ArraySource
import app.config.bindings.ObjectSource
import app.config.bindings.SourceSerializer
import app.config.bindings.SourceTreeDecoder
import app.config.bindings.SourceTreeEncoder
import app.config.bindings.cachedValueOf
import app.config.bindings.fromNullable
import app.config.bindings.labelOf

// Writes the words given, as sources, through SourceSerializer and prints what is read back.
fun main(args: Array<String>) {
    val words = args.map { fromNullable(it.takeIf { word -> word != "null" }) }
    val encoder = SourceTreeEncoder()
    SourceSerializer.write(encoder, ObjectSource(mapOf("words" to ArraySource(words))))
    // The !! relies on write having stored a source, and the cast relies on read returning the
    // object written.
    val read = SourceSerializer.read(SourceTreeDecoder(encoder.source!!)) as ObjectSource
    for (word in (read.entries.getValue("words") as ArraySource).items) {
        println("label=${word.labelOf()} cachedValue=${word.cachedValueOf()}")
    }
}
