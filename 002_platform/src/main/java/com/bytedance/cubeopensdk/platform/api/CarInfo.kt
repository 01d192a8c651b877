/*
 * Exposes the vehicle model and vehicle identifier as non-null strings.
 */
package com.bytedance.cubeopensdk.platform.api

interface CarInfo {
    fun getVehicleModel(): String

    fun getVehicleId(): String
}
