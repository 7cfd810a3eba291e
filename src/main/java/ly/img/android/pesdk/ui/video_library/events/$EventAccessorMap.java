/*
 * Shares the accessor map of ly.img.android.events.$EventAccessorMap and, during its own
 * initialisation, initialises the event accessor classes of five modules.
 */
package ly.img.android.pesdk.ui.video_library.events;

import java.util.HashMap;

public final class $EventAccessorMap {
    /**
     * Holds a reference to the same map object, not a copy, so entries added through either class
     * are visible through both.
     */
    public static final HashMap<Class<?>, Class<?>> classAccessorsMap = ly.img.android.events.$EventAccessorMap.classAccessorsMap;
    // Touching each module's map forces its class to be loaded and initialised.
    static {
        ly.img.android.pesdk.backend.text.events.$EventAccessorMap.classAccessorsMap.size();
        ly.img.android.pesdk.ui.video_trim.events.$EventAccessorMap.classAccessorsMap.size();
        ly.img.android.pesdk.backend.video_core.events.$EventAccessorMap.classAccessorsMap.size();
        ly.img.android.pesdk.ui.events.$EventAccessorMap.classAccessorsMap.size();
        ly.img.android.events.$EventAccessorMap.classAccessorsMap.size();
    }
}
