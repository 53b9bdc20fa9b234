/*
 * Creates a Retrofit service for the base URL that its type selects, with Gson converting bodies.
 * Each build call makes a new Retrofit instance and reads the URL again.
 */
package com.lf.wf.optimization.net

import app.core.lib.common.util.SpUtil
import com.lf.wf.optimization.R
import com.lf.wf.optimization.app.DSApplication
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the Retrofit service; type 1 is the app server, type 2 the horoscope service. */
class ApiBuilder(private val type: Int) {
    fun build(): ApiService = Retrofit.Builder()
        .baseUrl(baseUrl(type))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    companion object {
        /** The base URL is a setting: SpUtil "server_url" / "astro_url", else the string resource. */
        @JvmStatic
        fun baseUrl(type: Int): String = if (type == 2)
            SpUtil.getString("astro_url", DSApplication.CONTEXT.getString(R.string.astro_url))
        else SpUtil.getString("server_url", DSApplication.CONTEXT.getString(R.string.server_url))
    }
}
