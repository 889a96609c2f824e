/*
 * Annotation that holds one ValueProvider class as its provider value.
 */
package app.config

import kotlin.reflect.KClass

annotation class ProvidedBy(
    val provider: KClass<out ValueProvider<*>>
)
