/*
 * Tracks the activity the user is on, held weakly so it can still be collected, and runs a
 * one-shot hook when the first activity is created. register must come before any activity exists,
 * because it installs the callbacks and the hook together. Created and resumed activities become
 * current. A destroyed activity clears current only while it is still current, so a newer activity
 * is never dropped.
 */
package activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * The activity in front, from the lifecycle callbacks that PlanktonApplication registers.
 */
object ActivityProvider : Application.ActivityLifecycleCallbacks {
    private var current: WeakReference<Activity>? = null
    private var onFirstActivity: ((Activity) -> Unit)? = null

    /**
     * A starting process has no activity yet; onFirstActivity runs when the first one is created.
     */
    fun register(application: Application, onFirstActivity: (Activity) -> Unit) {
        current = null
        this.onFirstActivity = onFirstActivity
        application.registerActivityLifecycleCallbacks(this)
    }

    fun getActivity(): Activity? = current?.get()

    /**
     * Runs the block on the activity's UI thread, at once when already there; nothing without an
     * activity.
     */
    fun runOnActivity(block: (Activity) -> Unit) {
        val activity = getActivity() ?: return
        activity.runOnUiThread { block(activity) }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        current = WeakReference(activity)
        onFirstActivity?.let {
            // Cleared before the call, so the hook runs at most once, even if the hook itself
            // creates another activity.
            onFirstActivity = null
            it(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (getActivity() === activity) current = null
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
