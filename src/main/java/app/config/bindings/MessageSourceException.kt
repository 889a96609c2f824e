/*
 * Source failure whose message reaches SourceException unchanged, unlike OffsetSourceException.
 */
package app.config.bindings

class MessageSourceException(
    message: String
) : SourceException(message)
