/*
 * Wraps an Android KeyEvent and delegates equality and hashing to it, so two wrappers are equal
 * exactly when their events are.
 */
package app.input

import android.view.KeyEvent

class KeyEventWrapper(val keyEvent: KeyEvent) {
    override fun equals(other: Any?): Boolean {
        return other is KeyEventWrapper && keyEvent == other.keyEvent
    }

    override fun hashCode(): Int {
        return keyEvent.hashCode()
    }

    override fun toString(): String {
        return "KeyEvent(nativeKeyEvent=$keyEvent)"
    }
}
