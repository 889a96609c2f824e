// Stand-in for a helper of the Kotlin runtime that no registry serves: gives a Java class's KClass.
package kotlin.jvm.internal

import kotlin.reflect.KClass

object Ax {
    fun a(type: Class<*>): KClass<*> {
        return type.kotlin
    }
}
