/*
 * Registers the dispatcher for the "UiStateVideoLibrary..SELECTED_CATEGORY_CHANGED" event in
 * ImglyEventDispatcher's static eventInterfaces map during class initialisation. The dispatcher
 * delivers the event to every entry of an event set in one of three ways: synchronously, through
 * the main-thread method or through the worker-thread method. Each way holds the set's read lock
 * and casts the set to the matching nested interface, whose method receives each entry with the
 * revert flag.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.EventCall;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

/**
 * Event: UiStateVideoLibrary..SELECTED_CATEGORY_CHANGED
 * can be called with:
 *      In interface: {@link Synchrony},
 *      In interface: {@link MainThread},
 *      In interface: {@link WorkerThread}
 */
@SuppressWarnings("unchecked")
public class $EventCall_UiStateVideoLibrary__SELECTED_CATEGORY_CHANGED implements EventCall {
    static {
        // Registered under this exact string, double dot included, once per class initialisation.
        ImglyEventDispatcher.eventInterfaces.put("UiStateVideoLibrary..SELECTED_CATEGORY_CHANGED", new $EventCall_UiStateVideoLibrary__SELECTED_CATEGORY_CHANGED());
    }

    public interface Synchrony<T> {
        void $callEvent_UiStateVideoLibrary__SELECTED_CATEGORY_CHANGED(T onEvent, boolean isRevert);
    }

    public interface MainThread<T> {
        void $callEvent_UiStateVideoLibrary__SELECTED_CATEGORY_CHANGED_MAIN_TREAD(T onEvent, boolean isRevert);
    }

    public interface WorkerThread<T> {
        void $callEvent_UiStateVideoLibrary__SELECTED_CATEGORY_CHANGED_WORKER_THREAD(T onEvent, boolean isRevert);
    }

    /**
     *  In interface: {@link Synchrony}
     */
    @Override
    public void call(EventSetInterface eventSet, boolean isRevert) {
        // A false result from readLock skips delivery entirely, including the unlock.
        if (eventSet.readLock()) {
            try {
                int i = 0;
                Object type;
                // Reads index 0 upward until get yields null, so an empty set produces no calls
                // and entries after a null are never reached.
                while ((type = eventSet.get(i++)) != null) {
                    ((Synchrony<Object>) eventSet).$callEvent_UiStateVideoLibrary__SELECTED_CATEGORY_CHANGED(type, isRevert);
                }
            } finally {
                // Releases the read lock on every exit from the try, including an exception thrown
                // by a handler.
                eventSet.readUnlock();
            }
        }
    }

    /**
     *  In interface: {@link MainThread}
     */
    @Override
    public void callInMainThread(EventSetInterface eventSet, boolean isRevert) {
        // Same locking and index walk as call; only the interface method invoked differs.
        if (eventSet.readLock()) {
            try {
                int i = 0;
                Object type;
                while ((type = eventSet.get(i++)) != null) {
                    ((MainThread<Object>) eventSet).$callEvent_UiStateVideoLibrary__SELECTED_CATEGORY_CHANGED_MAIN_TREAD(type, isRevert);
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
        // Same as call, dispatching to the WorkerThread method instead.
        if (eventSet.readLock()) {
            try {
                int i = 0;
                Object type;
                while ((type = eventSet.get(i++)) != null) {
                    ((WorkerThread<Object>) eventSet).$callEvent_UiStateVideoLibrary__SELECTED_CATEGORY_CHANGED_WORKER_THREAD(type, isRevert);
                }
            } finally {
                eventSet.readUnlock();
            }
        }
    }
}
