/*
 * Receives car events as a name string and a value string.
 */
package com.bytedance.cubeopensdk.platform.api

interface CarEventCallback {

    fun onEventChange(event: String, value: String)

}
