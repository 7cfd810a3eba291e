/*
 * Puts one instance of this class into ImglyEventDispatcher's static eventInterfaces map, under
 * the key "UiConfigVideoLibrary.CONFIG_DIRTY", when the class is initialised. Its three dispatch
 * methods share one pattern. Each takes the event set's read lock, reads entries by index until
 * get returns null, and passes each entry and the revert flag to a method on the event set itself.
 * The set is cast to Synchrony, MainThread or WorkerThread for this, so a set lacking the needed
 * interface throws ClassCastException.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.EventCall;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

/**
 * Event: UiConfigVideoLibrary.CONFIG_DIRTY
 * can be called with:
 *      In interface: {@link Synchrony},
 *      In interface: {@link MainThread},
 *      In interface: {@link WorkerThread}
 */
@SuppressWarnings("unchecked")
public class $EventCall_UiConfigVideoLibrary_CONFIG_DIRTY implements EventCall {
    static {
        // Runs only once, when the class is first initialised.
        ImglyEventDispatcher.eventInterfaces.put("UiConfigVideoLibrary.CONFIG_DIRTY", new $EventCall_UiConfigVideoLibrary_CONFIG_DIRTY());
    }

    public interface Synchrony<T> {
        void $callEvent_UiConfigVideoLibrary_CONFIG_DIRTY(T onEvent, boolean isRevert);
    }

    public interface MainThread<T> {
        void $callEvent_UiConfigVideoLibrary_CONFIG_DIRTY_MAIN_TREAD(T onEvent, boolean isRevert);
    }

    public interface WorkerThread<T> {
        void $callEvent_UiConfigVideoLibrary_CONFIG_DIRTY_WORKER_THREAD(T onEvent, boolean isRevert);
    }

    /**
     *  In interface: {@link Synchrony}
     */
    @Override
    public void call(EventSetInterface eventSet, boolean isRevert) {
        // When readLock returns false, nothing is delivered and readUnlock is not called.
        if (eventSet.readLock()) {
            try {
                int i = 0;
                Object type;
                // i starts at 0 and is post-incremented, so entries 0, 1, 2 and on are read in
                // order; an empty set makes no calls, and the first null ends the walk.
                while ((type = eventSet.get(i++)) != null) {
                    ((Synchrony<Object>) eventSet).$callEvent_UiConfigVideoLibrary_CONFIG_DIRTY(type, isRevert);
                }
            } finally {
                // Sits in finally so the lock is released even if a handler throws.
                eventSet.readUnlock();
            }
        }
    }

    /**
     *  In interface: {@link MainThread}
     */
    @Override
    public void callInMainThread(EventSetInterface eventSet, boolean isRevert) {
        if (eventSet.readLock()) {
            try {
                int i = 0;
                Object type;
                while ((type = eventSet.get(i++)) != null) {
                    ((MainThread<Object>) eventSet).$callEvent_UiConfigVideoLibrary_CONFIG_DIRTY_MAIN_TREAD(type, isRevert);
                }
            } finally {
                eventSet.readUnlock();
            }
        }
    }

    /**
     *  In interface: {@link WorkerThread}
     */
    @Override
    public void callOnWorkerThread(EventSetInterface eventSet, boolean isRevert) {
        // Same lock and walk as call, routed to the WorkerThread method.
        if (eventSet.readLock()) {
            try {
                int i = 0;
                Object type;
                while ((type = eventSet.get(i++)) != null) {
                    ((WorkerThread<Object>) eventSet).$callEvent_UiConfigVideoLibrary_CONFIG_DIRTY_WORKER_THREAD(type, isRevert);
                }
            } finally {
                eventSet.readUnlock();
            }
        }
    }
}
