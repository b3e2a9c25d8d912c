/*
 * Shows an explanation dialog while permissions are requested through the com.hjq.permissions
 * interceptor hook. requestPermissions turns the requested permissions into the fixed texts from
 * PermissionTips and shows them in a PermissionTipsDialog when at least one matches, then falls
 * through to the interface's default request handling. When the result arrives in
 * deniedPermissions or grantedPermissions, the stored dialog is dismissed before the default
 * handling runs.
 */
package com.zenlatia.postgraduate.dialog

import android.app.Activity
import com.hjq.permissions.IPermissionInterceptor
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.zenlatia.postgraduate.dialog.PermissionTips.CALENDAR
import com.zenlatia.postgraduate.dialog.PermissionTips.CAMARA
import com.zenlatia.postgraduate.dialog.PermissionTips.EXTERNAL_STORAGE
import com.zenlatia.postgraduate.dialog.PermissionTips.LOCATION
import com.zenlatia.postgraduate.dialog.PermissionTips.RECORD_AUDIO

class PermissionInterceptor : IPermissionInterceptor {
    /**
     * Holds the dialog from the latest request that had tips; a request with no matching
     * permission leaves any earlier reference in place.
     */
    var tipsDialog: PermissionTipsDialog? = null

    override fun requestPermissions(
        activity: Activity,
        allPermissions: MutableList<String>,
        callback: OnPermissionCallback,
    ) {
        val tips = getTips(allPermissions)
        if (tips != null) {
            tipsDialog = PermissionTipsDialog.Builder(activity)
                .setTips(tips)
                .build()
            tipsDialog?.show()
        }
        // Runs after show(), so the tip dialog is already visible when the default request flow
        // starts.
        super.requestPermissions(activity, allPermissions, callback)
    }

    override fun deniedPermissions(
        activity: Activity,
        allPermissions: MutableList<String>,
        deniedPermissions: MutableList<String>,
        never: Boolean,
        callback: OnPermissionCallback,
    ) {
        tipsDialog?.dismiss()
        super.deniedPermissions(activity, allPermissions, deniedPermissions, never, callback)
    }

    override fun grantedPermissions(
        activity: Activity,
        allPermissions: MutableList<String>,
        grantedPermissions: MutableList<String>,
        all: Boolean,
        callback: OnPermissionCallback,
    ) {
        tipsDialog?.dismiss()
        super.grantedPermissions(activity, allPermissions, grantedPermissions, all, callback)
    }

    /**
     * Only these five permissions produce a tip, and a permission listed twice adds its tip twice.
     * For example, [CAMERA, RECORD_AUDIO] gives the camera and audio texts separated by a newline,
     * while a list with none of the five gives null.
     */
    private fun getTips(allPermissions: MutableList<String>?): String? {
        val tipsList = mutableListOf<String>()
        allPermissions?.forEach {
            when (it) {
                Permission.ACCESS_COARSE_LOCATION -> tipsList.add(LOCATION)
                Permission.CAMERA -> tipsList.add(CAMARA)
                Permission.RECORD_AUDIO -> tipsList.add(RECORD_AUDIO)
                Permission.WRITE_EXTERNAL_STORAGE -> tipsList.add(EXTERNAL_STORAGE)
                Permission.WRITE_CALENDAR -> tipsList.add(CALENDAR)
            }
        }
        return if (tipsList.isEmpty()) {
            null
        } else {
            "${tipsList.joinToString(separator = "\n") { it }}"
        }
    }
}
