/*
 * Exercises the generated event call classes of the video library module through the dispatcher
 * and directly. A settings change reaches one listener set in three ways: synchronously, through a
 * main-looper post and on a new worker thread. A direct call respects the set's read lock and its
 * null end marker. Listeners records each delivery as a string naming the path, the listener value
 * and whether it ran on the main looper, so the tests compare those strings.
 */
package ly.img.android.events

import android.os.Looper
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import ly.img.android.pesdk.backend.model.EventSetInterface
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiConfigVideoLibrary
import ly.img.android.pesdk.ui.model.state.UiStateVideoLibrary
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventCallTest {
    /** Hears SELECTED_CATEGORY_CHANGED in each of its three ways, and CONFIG_DIRTY in the calling thread. */
    private class Listeners(private vararg val listeners: String?, private val locks: Boolean = true) : EventSetInterface,
        `$EventCall_UiStateVideoLibrary__SELECTED_CATEGORY_CHANGED`.Synchrony<String>,
        `$EventCall_UiStateVideoLibrary__SELECTED_CATEGORY_CHANGED`.MainThread<String>,
        `$EventCall_UiStateVideoLibrary__SELECTED_CATEGORY_CHANGED`.WorkerThread<String>,
        `$EventCall_UiConfigVideoLibrary_CONFIG_DIRTY`.Synchrony<String> {
        /**
         * Synchronized because the worker delivery appends from another thread while the test
         * thread reads.
         */
        val heard: MutableList<String> = Collections.synchronizedList(ArrayList())
        /**
         * Released by the worker delivery, so the test can wait for that thread before it reads
         * heard.
         */
        val heardOnWorker = CountDownLatch(1)
        var unlocks = 0

        private fun hear(what: String, listener: String) {
            // Throws IllegalStateException for the value "throwing", so a test can see how a call
            // copes with a failing listener.
            check(listener != "throwing")
            heard.add("$what $listener " + if (Looper.myLooper() == Looper.getMainLooper()) "on main" else "off main")
        }

        /**
         * False models a lock that could not be taken; the second test expects no delivery and no
         * unlock then.
         */
        override fun readLock() = locks
        override fun readUnlock() { unlocks++ }
        /**
         * Past the given values this answers null, the end marker a call stops at.
         */
        override fun get(index: Int) = listeners.getOrNull(index)
        override fun `$callEvent_UiStateVideoLibrary__SELECTED_CATEGORY_CHANGED`(onEvent: String, isRevert: Boolean) = hear("category", onEvent)
        override fun `$callEvent_UiStateVideoLibrary__SELECTED_CATEGORY_CHANGED_MAIN_TREAD`(onEvent: String, isRevert: Boolean) = hear("main category", onEvent)
        override fun `$callEvent_UiStateVideoLibrary__SELECTED_CATEGORY_CHANGED_WORKER_THREAD`(onEvent: String, isRevert: Boolean) =
            hear("worker category", onEvent).also { heardOnWorker.countDown() }
        override fun `$callEvent_UiConfigVideoLibrary_CONFIG_DIRTY`(onEvent: String, isRevert: Boolean) = hear("config", onEvent)
    }

    @Test
    fun theModulesEventsReachTheirListenersInEachThread() {
        val stateHandler = StateHandler(RuntimeEnvironment.getApplication())
        val listeners = Listeners("a")
        stateHandler.eventDispatcher.register(listeners)

        // Dispatches SELECTED_CATEGORY_CHANGED, whose call class the dispatcher finds by the event
        // name with each dot turned into an underscore.
        stateHandler[UiStateVideoLibrary::class].selectedCategory = 2
        // The synchronous delivery has already run on this main thread, while the main-thread
        // delivery still waits in the looper queue.
        assertTrue("category a on main" in listeners.heard && "main category a on main" !in listeners.heard)
        assertTrue(listeners.heardOnWorker.await(5, TimeUnit.SECONDS))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setOf("category a on main", "main category a on main", "worker category a off main"), listeners.heard.toSet())

        listeners.heard.clear()
        // Both calls, the second with the list still empty, are expected to dispatch CONFIG_DIRTY,
        // giving two entries; only Synchrony is implemented for it, so idling adds nothing.
        stateHandler[UiConfigVideoLibrary::class].setVideoClipLists()
        stateHandler[UiConfigVideoLibrary::class].setVideoClipLists(listOf())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("config a on main", "config a on main"), listeners.heard)
    }

    @Test
    fun aCallHonoursTheReadLockAndStopsAtTheFirstNull() {
        val call = `$EventCall_UiConfigVideoLibrary_CONFIG_DIRTY`()
        val unlockable = Listeners("a", locks = false)
        call.call(unlockable, false)
        assertEquals(listOf<String>() to 0, unlockable.heard to unlockable.unlocks)

        val throwing = Listeners("throwing")
        // The listener's exception leaves call, yet the read lock is still released exactly once.
        assertThrows(IllegalStateException::class.java) { call.call(throwing, false) }
        assertEquals(1, throwing.unlocks)

        val gap = Listeners("a", null, "b")
        // The null at index 1 ends the walk, so "b" is never heard.
        call.call(gap, false)
        assertEquals(listOf("config a on main") to 1, gap.heard to gap.unlocks)
    }
}
