/*
 * Holds banner behavior shared by every banner provider. attachView lays the network's view into a
 * full-screen RelativeLayout over the activity, pinned to the top or bottom edge by position;
 * detach and hide empty that layout. The container is made lazily on the first attach and then
 * kept in the container property.
 */
package com.milafen.plankton.ads.types

import activity.ActivityProvider
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.milafen.plankton.ads.data.AdPosition

/**
 * A banner stays on screen: its view goes into a container laid over the activity, at the top or
 * bottom edge.
 */
interface BannerAd : AdProvider {
    var position: AdPosition
    var container: RelativeLayout?
    var adaptive: Boolean

    /**
     * Lays the container over the activity's content, once.
     */
    fun attachToActivity(activity: Activity) {
        // Made on the first call only; later calls, even with another activity, keep this
        // container.
        if (container == null) {
            container = RelativeLayout(activity).also {
                activity.addContentView(
                    it,
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                )
            }
        }
    }

    /**
     * Puts the view into the container at the edge of position, keeping the view's size.
     */
    fun attachView(view: View) {
        // Runs on the current activity's UI thread, and not at all when no activity is up; the
        // view first leaves any old parent, because a view can have only one parent.
        ActivityProvider.runOnActivity { activity ->
            attachToActivity(activity)
            (view.parent as? ViewGroup)?.removeView(view)
            // Width and height are the view's own: in the tests a non-adaptive AppLovin banner
            // arrives as 320x50 dp and an adaptive one as MATCH_PARENT wide; a view with no params
            // gets WRAP_CONTENT.
            val size = view.layoutParams
            val params = RelativeLayout.LayoutParams(
                size?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT,
                size?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            // Only TOP pins to the top; every other position goes to the bottom.
            params.addRule(
                if (position == AdPosition.TOP) RelativeLayout.ALIGN_PARENT_TOP else RelativeLayout.ALIGN_PARENT_BOTTOM
            )
            container?.addView(view, params)
        }
    }

    /**
     * Takes the view off screen; the container stays for the next one.
     */
    fun detach() {
        container?.removeAllViews()
    }

    /**
     * Height in pixels of the view on screen, 0 when none is.
     */
    fun getAdHeight(): Int = container?.getChildAt(0)?.height ?: 0

    override fun hide() = detach()
}
