package com.norvovia.read

/**
 * State of the current server session. RoutesActivity.logout marks it invalidated.
 */
class ReadSessionState {
    @JvmField
    var invalidated = false
}
