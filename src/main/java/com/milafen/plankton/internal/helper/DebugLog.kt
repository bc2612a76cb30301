/*
 * Writes library log lines through Android's Log, at info or debug level.
 */
package com.milafen.plankton.internal.helper

import android.util.Log

object DebugLog {
    fun log(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}
