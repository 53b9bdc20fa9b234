/*
 * Wraps each server request in one helper that turns either the response envelope or any thrown
 * exception into DSResultData, so callers only ever branch on Success or Error.
 */
package com.lf.wf.optimization.repo.datasource

import com.lf.wf.optimization.bean.DSFeedbackBean
import com.lf.wf.optimization.bean.DSUpdateBean
import com.lf.wf.optimization.bean.DSUpdateRequest
import com.lf.wf.optimization.bean.base.DSResponse
import com.lf.wf.optimization.bean.base.DSResultData
import com.lf.wf.optimization.net.ApiBuilder

/** The app server's calls, each answered as DSResultData. */
class DSRemoteDataSource {
    suspend fun getUpdate(request: DSUpdateRequest): DSResultData<DSUpdateBean> =
        call { ApiBuilder(1).build().checkUpdate(request) }

    suspend fun feedback(bean: DSFeedbackBean): DSResultData<String> =
        call { ApiBuilder(1).build().feedback(bean) }

    /**
     * Success needs both code 200 and non-null data. A 200 with null data still becomes Error,
     * whose text is the server's msg or, failing that, for example "code 200".
     */
    private suspend fun <T> call(request: suspend () -> DSResponse<T>): DSResultData<T> = try {
        val response = request()
        val data = response.data
        if (response.code == 200 && data != null) DSResultData.Success(data)
        else DSResultData.Error(response.msg ?: "code ${response.code}")
    } catch (e: Exception) {
        DSResultData.Error(e.message ?: e.toString())
    }
}
