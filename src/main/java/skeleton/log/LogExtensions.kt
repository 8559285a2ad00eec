package skeleton.log

/**
 * Logs at debug level; the message is built only when logged.
 */
fun logDebug(message: () -> String) {
    Log.debug("%s", message())
}

/**
 * Logs the throwable at error level with an optional message, built only when logged. The default
 * message is empty (compiled as LogExtensionsKt$logError$1).
 */
fun logError(throwable: Throwable?, message: () -> String = `LogExtensionsKt$logError$1`.INSTANCE) {
    Log.error(throwable, "%s", message())
}
