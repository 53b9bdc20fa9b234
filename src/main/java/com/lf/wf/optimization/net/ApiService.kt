/*
 * Declares suspend calls: config and feedback post JSON bodies to the app server, and astro/all
 * sends its params as query pairs.
 */
package com.lf.wf.optimization.net

import com.lf.wf.optimization.bean.AstroFortuneBean
import com.lf.wf.optimization.bean.DSFeedbackBean
import com.lf.wf.optimization.bean.DSUpdateBean
import com.lf.wf.optimization.bean.DSUpdateRequest
import com.lf.wf.optimization.bean.base.DSResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/** Calls of the app server (ApiBuilder type 1) and of the horoscope service (type 2). */
interface ApiService {
    @POST("config")
    suspend fun checkUpdate(@Body request: DSUpdateRequest): DSResponse<DSUpdateBean>

    @POST("feedback")
    suspend fun feedback(@Body bean: DSFeedbackBean): DSResponse<String>

    @GET("astro/all")
    suspend fun fetch(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): AstroFortuneBean
}
