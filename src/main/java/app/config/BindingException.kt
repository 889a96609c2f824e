/*
 * Unchecked exception that other binding exceptions extend; it carries only a message.
 */
package app.config

open class BindingException(
    message: String
) : RuntimeException(message)
