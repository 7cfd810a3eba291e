// Stand-in for the host SDK: the base of the tool panels, with the host's attach and detach.
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.activity.ImgLyContext

abstract class AbstractToolPanel(val stateHandler: StateHandler) {
    lateinit var toolView: View
        private set

    abstract fun getHistorySettings(): Array<Class<out Settings<*>>?>

    abstract fun getLayoutResource(): Int

    open fun feature(): Feature? = null

    open fun isCancelable() = true

    open fun preAttach(context: Context?, view: View) {}

    open fun onAttached(context: Context, panelView: View) {}

    abstract fun createShowAnimator(panelView: View): Animator

    abstract fun createExitAnimator(panelView: View): Animator

    abstract fun onDetached()

    /** Inflates the panel into the editor activity's content, attaches it and plays the show animation. */
    fun attach(activity: ImgLyContext) {
        val parent = activity.findViewById<ViewGroup>(android.R.id.content)
        toolView = LayoutInflater.from(activity).inflate(getLayoutResource(), parent, false)
        preAttach(activity, toolView)
        parent.addView(toolView)
        onAttached(activity, toolView)
        createShowAnimator(toolView).start()
    }

    /** Plays the exit animation, then removes the panel. */
    fun detach() {
        val animator = createExitAnimator(toolView)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                (toolView.parent as ViewGroup?)?.removeView(toolView)
                onDetached()
            }
        })
        animator.start()
    }
}
