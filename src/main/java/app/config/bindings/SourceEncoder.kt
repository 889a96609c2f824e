/*
 * Encoders that accept a whole source tree at once.
 */
package app.config.bindings

import app.config.Encoder

interface SourceEncoder : Encoder {
    fun writeSource(source: Source)
}

// Keeps the source written to it.
class SourceTreeEncoder : SourceEncoder {
    /**
     * Stays null until writeSource runs; each later write replaces the previous source.
     */
    var source: Source? = null
        private set

    override fun writeSource(source: Source) {
        this.source = source
    }
}
