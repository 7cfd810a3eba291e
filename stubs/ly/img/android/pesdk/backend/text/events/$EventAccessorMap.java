// Stand-in for the host SDK: this module's event accessor map, which is the shared one.
package ly.img.android.pesdk.backend.text.events;

public final class $EventAccessorMap {
    public static final java.util.HashMap<Class<?>, Class<?>> classAccessorsMap = ly.img.android.events.$EventAccessorMap.classAccessorsMap;
}
