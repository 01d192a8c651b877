/*
 * Routes tagged log messages at verbose, info, debug, warn and error levels.
 */
package com.bytedance.cubeopensdk.platform.api

interface LogProxy {
    fun v(tag: String, msg: String)
    fun i(tag: String, msg: String)
    fun d(tag: String, msg: String)
    fun w(tag: String, msg: String)
    fun e(tag: String, msg: String)
}
