// Stand-in for the host SDK: the editor activity that hosts the tool panels.
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.content.Intent

open class ImgLyContext : Activity() {
    private val resultCallbacks = HashMap<Int, (resultCode: Int, data: Intent?) -> Unit>()
    private var nextRequestCode = 1

    fun getActivity(): ImgLyContext = this

    /** Starts [intent] for a result and hands the result to [callback]. */
    fun getActivityResult(intent: Intent, callback: (resultCode: Int, data: Intent?) -> Unit) {
        val requestCode = nextRequestCode++
        resultCallbacks[requestCode] = callback
        startActivityForResult(intent, requestCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        resultCallbacks.remove(requestCode)?.invoke(resultCode, data)
    }
}
