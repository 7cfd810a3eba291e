// Stand-in for the host SDK: the lists, downloads, animation and threading helpers of the editor.
package ly.img.android.pesdk.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import java.io.File
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.CopyOnWriteArrayList
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/** A parcelable list that tells its callbacks of each change; a range's `to` is exclusive. */
open class DataSourceArrayList<T> : ArrayList<T>, Parcelable {
    interface Callback {
        fun listInvalid(data: MutableList<*>)
        fun listItemAdded(data: MutableList<*>, index: Int)
        fun listItemChanged(data: MutableList<*>, index: Int)
        fun listItemRemoved(data: MutableList<*>, index: Int)
        fun listItemsAdded(data: MutableList<*>, from: Int, to: Int)
        fun listItemsRemoved(data: MutableList<*>, from: Int, to: Int)
        fun beforeListItemRemoved(data: MutableList<*>, index: Int) {}
        fun beforeListItemsRemoved(data: MutableList<*>, from: Int, to: Int) {}
    }

    private val callbacks = CopyOnWriteArrayList<Callback>()

    constructor() : super()

    protected constructor(parcel: Parcel) : super() {
        parcel.readList(this, javaClass.classLoader)
    }

    fun addCallback(callback: Callback) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: Callback) {
        callbacks.remove(callback)
    }

    /** Replaces all items. */
    fun set(list: List<T>) {
        super.clear()
        super.addAll(list)
        callbacks.forEach { it.listInvalid(this) }
    }

    override fun add(element: T) = super.add(element).also { callbacks.forEach { it.listItemAdded(this, size - 1) } }

    override fun addAll(elements: Collection<T>): Boolean {
        val from = size
        return super.addAll(elements).also { callbacks.forEach { it.listItemsAdded(this, from, size) } }
    }

    override fun set(index: Int, element: T) = super.set(index, element).also { callbacks.forEach { it.listItemChanged(this, index) } }

    override fun removeAt(index: Int): T {
        callbacks.forEach { it.beforeListItemRemoved(this, index) }
        return super.removeAt(index).also { callbacks.forEach { it.listItemRemoved(this, index) } }
    }

    override fun remove(element: T): Boolean {
        val index = indexOf(element)
        if (index >= 0) removeAt(index)
        return index >= 0
    }

    public override fun removeRange(fromIndex: Int, toIndex: Int) {
        callbacks.forEach { it.beforeListItemsRemoved(this, fromIndex, toIndex) }
        super.removeRange(fromIndex, toIndex)
        callbacks.forEach { it.listItemsRemoved(this, fromIndex, toIndex) }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeList(this)

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DataSourceArrayList<*>> {
            override fun createFromParcel(source: Parcel) = DataSourceArrayList<Any?>(source)
            override fun newArray(size: Int) = arrayOfNulls<DataSourceArrayList<*>>(size)
        }
    }
}

object DownloadUtils {
    /** Copies an http(s) source into the cache folder, once; any other source comes back as it is. */
    @JvmStatic
    fun downloadIfNeeded(stateHandler: StateHandler, uri: Uri): Uri {
        if (uri.scheme != "http" && uri.scheme != "https") return uri
        val file = File(stateHandler.context.cacheDir, "download_" + Integer.toHexString(uri.toString().hashCode()) + "_" + uri.lastPathSegment)
        if (!file.exists()) {
            val part = File(file.path + ".part")
            URL(uri.toString()).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
            part.renameTo(file)
        }
        return Uri.fromFile(file)
    }

    @JvmStatic
    fun downloadIfNeeded(stateHandler: StateHandler, videoSource: VideoSource) = VideoSource(downloadIfNeeded(stateHandler, videoSource.uri))
}

/** Gives the views hardware layers while the animation runs. */
class SetHardwareAnimatedViews(private vararg val views: View) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) = views.forEach { it.setLayerType(View.LAYER_TYPE_HARDWARE, null) }

    override fun onAnimationEnd(animation: Animator) = views.forEach { it.setLayerType(View.LAYER_TYPE_NONE, null) }
}

object ThreadUtils {
    private val groups = ConcurrentHashMap<String, ExecutorService>()

    /** Runs [block] on the main thread and waits for it to end. */
    @JvmStatic
    fun syncWithMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) return block()
        val done = CountDownLatch(1)
        Handler(Looper.getMainLooper()).post {
            try {
                block()
            } finally {
                done.countDown()
            }
        }
        done.await()
    }

    /** Runs [run] on a worker thread, after the runnables of its group that were invoked before. */
    abstract class SequencedThreadRunnable(private val groupId: String) : Runnable {
        operator fun invoke() {
            groups.computeIfAbsent(groupId) { Executors.newSingleThreadExecutor { Thread(it, groupId).apply { isDaemon = true } } }.execute(this)
        }
    }
}
