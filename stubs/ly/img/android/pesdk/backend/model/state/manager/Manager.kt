// Stand-in for the host SDK: settings, the state handler that holds them, and the event dispatcher.
package ly.img.android.pesdk.backend.model.state.manager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.EventCall
import ly.img.android.pesdk.backend.model.EventSetInterface
import ly.img.android.pesdk.backend.model.constant.RevertStrategy

abstract class Settings<E>

interface SettingsHolderInterface

/**
 * Settings or state, bound to one [StateHandler]. The values declared with [value] are written to
 * a parcel and read back from it in the order of their declaration.
 */
abstract class ImglySettings(parcel: Parcel? = null) : Parcelable, Cloneable {
    var stateHandler: StateHandler? = null
    @Suppress("UNCHECKED_CAST")
    private var values = parcel?.readArrayList(javaClass.classLoader) as ArrayList<Any?>? ?: ArrayList()
    private var declared = 0

    protected fun <T> value(initial: T, revertStrategy: RevertStrategy) = object : ReadWriteProperty<ImglySettings, T> {
        private val index = declared++.also { if (it == values.size) values.add(initial) }

        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: ImglySettings, property: KProperty<*>) = thisRef.values[index] as T

        override fun setValue(thisRef: ImglySettings, property: KProperty<*>, value: T) {
            thisRef.values[index] = value
        }
    }

    fun hasFeature(feature: Feature) = stateHandler?.hasFeature(feature) ?: false

    open fun isAllowedWithLicensed() = true

    open fun hasNonDefaults() = false

    open fun hasChanges() = false

    /** Raises [event] to the listeners registered with the bound state handler. */
    protected fun dispatchEvent(event: String) {
        stateHandler?.eventDispatcher?.triggerEvent(event, false)
    }

    public override fun clone(): Any = (super.clone() as ImglySettings).also { it.values = ArrayList(values) }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeList(values)

    override fun describeContents() = 0
}

/** Holds one instance of each settings or state class; [hasFeature] is the licence. */
class StateHandler(val context: Context) : SettingsHolderInterface {
    val eventDispatcher = ImglyEventDispatcher()
    private val instances = HashMap<KClass<*>, ImglySettings>()

    /** No licence key can be had here, so every feature is refused. */
    fun hasFeature(feature: Feature) = false

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    operator fun <T : ImglySettings> get(type: KClass<T>): T = instances.getOrPut(type) {
        type.java.getDeclaredConstructor().newInstance().also { it.stateHandler = this }
    } as T
}

/** Delivers events to the listener sets registered with it, through the events' call classes. */
class ImglyEventDispatcher {
    private val eventSets = CopyOnWriteArrayList<EventSetInterface>()

    fun register(eventSet: EventSetInterface) {
        eventSets.add(eventSet)
    }

    /** Each set gets the event through each of the call class's interfaces that it implements. */
    fun triggerEvent(event: String, isRevert: Boolean) {
        val call = eventInterfaces[event] ?: Class.forName("ly.img.android.events.\$EventCall_" + event.replace('.', '_'))
            .let { eventInterfaces.getValue(event) }
        for (eventSet in eventSets) for (type in call.javaClass.classes) if (type.isInstance(eventSet)) when (type.simpleName) {
            "Synchrony" -> call.call(eventSet, isRevert)
            "MainThread" -> Handler(Looper.getMainLooper()).post { call.callInMainThread(eventSet, isRevert) }
            "WorkerThread" -> thread { call.callOnWorkerThread(eventSet, isRevert) }
        }
    }

    companion object {
        /** The call class of each event, which puts itself here when it loads. */
        @JvmField
        val eventInterfaces: MutableMap<String, EventCall> = ConcurrentHashMap()
    }
}
