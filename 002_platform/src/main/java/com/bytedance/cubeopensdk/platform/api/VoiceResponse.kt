/*
 * Reports an integer result for a named action; the companion constants give codes for ok, failed
 * and unknown.
 */
package com.bytedance.cubeopensdk.platform.api

interface VoiceResponse {

    fun onResponse(action: String, result: Int)

    companion object {
        const val RESULT_OK = 0
        const val RESULT_FAILED = 1
        const val RESULT_UNKNOWN = 2
    }

}
