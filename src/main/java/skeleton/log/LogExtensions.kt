package skeleton.log

/**
 * Logs at debug level; the message is built only when logged.
 */
fun logDebug(message: () -> String) {
    Log.debug("%s", message())
}

/**
 * Logs the throwable at error level with an optional message, built only when logged. The default
 * message is empty (EmptyLogMessage).
 */
fun logError(throwable: Throwable?, message: () -> String = EmptyLogMessage.INSTANCE) {
    Log.error(throwable, "%s", message())
}
