/*
 * Shows or hides a view; neither call takes arguments.
 */
package com.bytedance.cubeopensdk.platform.api

interface VideoLimitViewCallback {
    fun show()
    fun hide()
}
