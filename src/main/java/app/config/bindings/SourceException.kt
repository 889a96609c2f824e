/*
 * Open base of MessageSourceException and OffsetSourceException, extending BindingException.
 */
package app.config.bindings

import app.config.BindingException

open class SourceException(
    message: String
) : BindingException(message)
