// Stand-in for Unity's UnityPlayer, the host game: a message to a game object is written to
// android.util.Log under the tag "Unity", where the example and the tests read it.
package com.unity3d.player

import android.util.Log

object UnityPlayer {
    fun UnitySendMessage(gameObject: String, methodName: String, message: String) {
        // The message is only logged, unlike Unity, which delivers it to the game object.
        Log.i("Unity", "$gameObject.$methodName $message")
    }
}
