/*
 * Starts the system app-details settings screen for this package, where the user can change its
 * permissions.
 */
package com.zenlatia.postgraduate.util.jxa

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the system page of this app's permissions.
 */
class PermissionPageUtils(private val context: Context) {

    fun jumpPermissionPage() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        // This flag is needed when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
