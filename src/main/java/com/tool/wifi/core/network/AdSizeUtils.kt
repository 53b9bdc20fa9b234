package com.tool.wifi.core.network

/**
 * Single-method callback that delivers a url string as its result.
 */
interface AdSizeUtils {
    fun onResult(url: String)
}
