package alvirix.module.common.utils

/**
 * SLOW means there is a network link, but it is a slow one.
 */
enum class ConnectionState {
    CONNECTED, // Network is Connected
    SLOW, // Connected but with slow Internet speed
    DISCONNECTED // Network is Disconnected
}
