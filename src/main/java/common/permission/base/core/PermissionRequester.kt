/*
 * Registers a one-time launcher on the top activity's result registry for each request, launches
 * it, and unregisters it once the answer arrives.
 */
package common.permission.base.core

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.androidx.utilcode.CoreAppActivityUtil
import common.permission.base.core.listener.PermissionListener
import common.permission.base.core.util.Permission

/**
 * Runtime-permission requester: asks from the activity on top (ActivityCompat.requestPermissions
 * through its result registry) and hands the answer to the listener.
 */
object PermissionRequester {
    /**
     * Gives every registration its own key, permission#0 then permission#1 and so on.
     */
    private var requests = 0

    fun instance() = this

    fun requestPermission(permissions: Array<out String>, listener: PermissionListener) {
        // The top activity must be a ComponentActivity, or this cast throws ClassCastException.
        val activity = CoreAppActivityUtil.getInstance().currentActivity() as ComponentActivity
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register("permission#" + requests++, ActivityResultContracts.RequestMultiplePermissions()) { result ->
            launcher?.unregister()
            val answers = result.map { Permission(it.key, it.value) }.toTypedArray()
            // Granted only if every answer is true; an empty result goes to onDenied with an empty
            // array.
            if (result.isNotEmpty() && result.values.all { it }) listener.onGranted(answers) else listener.onDenied(answers.filter { !it.granted }.toTypedArray())
        }
        launcher.launch(arrayOf(*permissions))
    }
}
