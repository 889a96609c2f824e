package app.config.bindings

import app.config.Decoder

interface SourceDecoder : Decoder {
    fun readSource(): Source
}

// Reads back the source it is given.
class SourceTreeDecoder(
    private val source: Source
) : SourceDecoder {
    override fun readSource(): Source {
        return source
    }
}
