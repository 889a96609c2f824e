package app.config

interface ValueProvider<T> {
    val descriptor: Descriptor

    fun write(encoder: Encoder, value: T)

    fun read(decoder: Decoder): T

    // Reads the value anew; the previous one is dropped.
    fun transform(decoder: Decoder, previousValue: T): T {
        return read(decoder)
    }
}
