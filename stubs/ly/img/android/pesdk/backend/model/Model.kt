// Stand-in for the host SDK: the event call contract of the generated $EventCall_ classes, and a
// part of the video composition.
package ly.img.android.pesdk.backend.model

import android.net.Uri
import ly.img.android.pesdk.backend.decoder.VideoSource

/** Delivers one event to a listener set, in the calling thread, on the main thread or on a worker. */
interface EventCall {
    fun call(eventSet: EventSetInterface, isRevert: Boolean)
    fun callInMainThread(eventSet: EventSetInterface, isRevert: Boolean)
    fun callOnWorkerThread(eventSet: EventSetInterface, isRevert: Boolean)
}

/** A set of listeners, read under its read lock; [get] answers null past the last one. */
interface EventSetInterface {
    fun readLock(): Boolean
    fun readUnlock()
    operator fun get(index: Int): Any?
}

class VideoPart(val videoSource: VideoSource) {
    constructor(uri: Uri) : this(VideoSource(uri))
}
