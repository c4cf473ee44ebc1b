package app.scan

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import app.permission.PermissionPolicy
import com.norvovia.common.ResourceIds

/**
 * Camera permission policy of the fallback scanner: once the camera is granted, it launches the
 * fallback scanner through the given launcher (its contract takes no input).
 */
class ScanResultAdapter(private val launcher: ActivityResultLauncher<*>) : PermissionPolicy() {
    override fun getPermissionNotGrantedMsgId(permissions: Map<String, Boolean>?): Int =
        ResourceIds.string.permission_unavailable_barcode

    override fun getRationaleMessageId(): Int = ResourceIds.string.rationale_barcode

    override fun getRationaleIconId(): Int = ResourceIds.drawable.baseline_videocam_24

    override fun onPermissionGranted(context: Context?) {
        @Suppress("UNCHECKED_CAST")
        (launcher as ActivityResultLauncher<Any?>).launch(null)
    }
}
