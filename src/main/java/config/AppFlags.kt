package config

import alvirix.module.common.utils.ConnectionState

/** Process-wide switches and state. The test-option and logging switches are off in a release build. */
object AppFlags {
    // the test-option switch: gates every RconfAssist read and the alpha/test screens
    @JvmField var isRemoteConfigAssistEnabled = false

    // the logging switch
    @JvmField var isLoggingEnabled = false

    // state
    @JvmField var isLowRamDevice = false
    @JvmField var isVeryLowRamDevice = false
    /**
     * Stays CONNECTED until something sets it otherwise.
     */
    @JvmField var connectionState = ConnectionState.CONNECTED
    /**
     * 0 until set.
     */
    @JvmField var openTimeMillis = 0L
    @JvmField var suspended = false
    @JvmField var fromWidget = false
    @JvmField var isOnboarding = false

    // constants
    @JvmField var isGpsBackgroundEnabled = false
    @JvmField var showDailyTabFirst = false
    @JvmField var EXPERIMENTAL_recreateOnReceive = false
    @JvmField var RESET_DAILY_PUSH_STATE = false
    @JvmField var useTestDevices = false
    @JvmField var debugConsent = false
    /**
     * One hour: 60 × 60 × 1000 = 3,600,000 ms.
     */
    @JvmField var gpsCallIntervalMillis = 3_600_000L

    // read into unused locals only
    @JvmField var initialized = true
    @JvmField var enabled = true
    @JvmField var rtl = false
    @JvmField var rtlFlag = false
    @JvmField var ready = true
    @JvmField var flag = false
    @JvmField var debugMode = false
}
