// Stand-in for the host SDK: marks the object that holds a settings class's event names.
package ly.img.android.pesdk.annotations

@Target(AnnotationTarget.CLASS)
annotation class ImglyEvents
