/*
 * Annotation that holds a single class reference, of any type.
 */
package app.config

import kotlin.reflect.KClass

annotation class ProviderFor(
    val type: KClass<*>
)
