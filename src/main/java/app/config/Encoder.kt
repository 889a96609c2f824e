/*
 * Encoder whose writeValue passes itself and the value to the provider's write.
 */
package app.config

interface Encoder {
    fun <T> writeValue(provider: ValueProvider<T>, value: T) {
        provider.write(this, value)
    }
}
