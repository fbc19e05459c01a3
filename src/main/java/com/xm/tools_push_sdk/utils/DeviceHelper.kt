/*
 * Classifies the device maker by lowercase substring matches on Build.MANUFACTURER and
 * Build.BRAND. isMajorVendor builds on getVendor, and both recompute the result on every call with
 * no cached state.
 */
package com.xm.tools_push_sdk.utils

import android.os.Build

object DeviceHelper {

    fun getVendor(): Vendor {
        // lowercase() uses the invariant locale, and the Elvis fallbacks turn a missing value into
        // a string that matches no branch.
        val manufacturer = Build.MANUFACTURER?.lowercase() ?: ""
        val brand = Build.BRAND?.lowercase() ?: ""
        // The first matching branch wins and a match on either field is enough, e.g. manufacturer
        // "huawei" with brand "honor" gives HUAWEI because that branch is tested first. Brands
        // containing "redmi" or "poco" map to XIAOMI, and "iqoo" maps to VIVO.
        return when {
            // 小米
            manufacturer.contains("xiaomi") || brand.contains("xiaomi") 
                || brand.contains("redmi") || brand.contains("poco") -> Vendor.XIAOMI
            // 华为
            manufacturer.contains("huawei") || brand.contains("huawei") -> Vendor.HUAWEI
            // 荣耀
            manufacturer.contains("honor") || brand.contains("honor") -> Vendor.HONOR
            // OPPO
            manufacturer.contains("oppo") || brand.contains("oppo") -> Vendor.OPPO
            // vivo
            manufacturer.contains("vivo") || brand.contains("vivo") 
                || brand.contains("iqoo") -> Vendor.VIVO
            // 三星
            manufacturer.contains("samsung") || brand.contains("samsung") -> Vendor.SAMSUNG
            // 一加
            manufacturer.contains("oneplus") || brand.contains("oneplus") -> Vendor.ONEPLUS
            // 魅族
            manufacturer.contains("meizu") || brand.contains("meizu") -> Vendor.MEIZU
            // realme
            manufacturer.contains("realme") || brand.contains("realme") -> Vendor.REALME
            else -> Vendor.OTHER
        }
    }

    /**
     * True for every vendor except SAMSUNG and OTHER.
     */
    fun isMajorVendor(): Boolean {
        return when (getVendor()) {
            Vendor.XIAOMI,
            Vendor.HUAWEI,
            Vendor.HONOR,
            Vendor.OPPO,
            Vendor.VIVO,
            Vendor.ONEPLUS,
            Vendor.MEIZU,
            Vendor.REALME -> true
            else -> false
        }
    }

    enum class Vendor {
        XIAOMI, HUAWEI, HONOR, OPPO, VIVO, SAMSUNG, ONEPLUS, MEIZU, REALME, OTHER
    }
}
