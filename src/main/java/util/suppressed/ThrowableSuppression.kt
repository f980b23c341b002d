/*
 * Looks up Throwable's public addSuppressed method that takes a single Throwable, once, when the
 * companion is first loaded. The result is kept in addSuppressedMethod, which stays null if no
 * such method exists.
 */
package util.suppressed

import java.lang.reflect.Method

abstract class ThrowableSuppression {
    companion object {
        @JvmField
        val addSuppressedMethod: Method?

        init {
            val methods: Array<Method> = Throwable::class.java.methods

            var add: Method? = null
            for (method in methods) {
                if (method.name == "addSuppressed") {
                    val parameterTypes: Array<Class<*>> = method.parameterTypes
                    // Checking both the parameter count and the parameter type means only the
                    // one-argument Throwable overload can match.
                    if (parameterTypes.size == 1 && parameterTypes[0] == Throwable::class.java) {
                        add = method
                        break
                    }
                }
            }
            addSuppressedMethod = add
            // The getSuppressed lookup keeps no result
            for (method in methods) {
                if (method.name == "getSuppressed") break
            }
        }
    }
}
