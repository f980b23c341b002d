package alvirix.module.common.utils

/** An exception reported to Crashlytics with the given place as its only stack frame. */
class CustomLogException(message: String, className: String, methodName: String, fileName: String, lineNumber: Int) : Exception(message) {
    init {
        // Replaces the recorded stack, so reports point at the given place rather than where this
        // was built.
        stackTrace = arrayOf(StackTraceElement(className, methodName, fileName, lineNumber))
    }
}
