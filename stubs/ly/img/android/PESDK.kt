// Stand-in for the host SDK: the SDK's entry points that the module calls.
package ly.img.android

import android.content.Context
import android.net.Uri

enum class Feature { VIDEO_LIBRARY }

object PESDK {
    private lateinit var appContext: Context

    /** The start hands the application context in here. */
    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    @JvmStatic
    fun getAppContext(): Context = appContext
}

enum class SourceType {
    VIDEO, UNKNOWN;

    companion object {
        private val EBML = byteArrayOf(0x1A, 0x45, 0xDF.toByte(), 0xA3.toByte())

        /**
         * Reads the start of the content: an ISO media `ftyp` box (MP4, 3GP, MOV) or an EBML header
         * (WebM, Matroska) is a video. Anything else, or content that cannot be read, is [UNKNOWN].
         */
        @JvmStatic
        fun detectTypeSafe(uri: Uri): SourceType = try {
            val head = ByteArray(8)
            val read = PESDK.getAppContext().contentResolver.openInputStream(uri)!!.use { it.read(head) }
            when {
                read == 8 && String(head, 4, 4, Charsets.ISO_8859_1) == "ftyp" -> VIDEO
                read >= 4 && head.copyOf(4).contentEquals(EBML) -> VIDEO
                else -> UNKNOWN
            }
        } catch (e: Exception) {
            UNKNOWN
        }
    }
}
