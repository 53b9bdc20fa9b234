/*
 * Sends a feedback bean to the remote data source and returns that source's result to the caller
 * unchanged, whether it succeeds or not.
 */
package com.lf.wf.optimization.repo

import com.lf.wf.optimization.bean.DSFeedbackBean
import com.lf.wf.optimization.bean.base.DSResultData
import com.lf.wf.optimization.repo.datasource.DSRemoteDataSource

class DSFeedbackRepository(
    private val feedbackDSRemoteDataSource: DSRemoteDataSource
) {
    /**
     * Suspends while the remote call runs, so it must be called from a coroutine.
     */
    suspend fun feedback(bean: DSFeedbackBean): DSResultData<String> {
        val data = feedbackDSRemoteDataSource.feedback(bean)
        if (data is DSResultData.Success) {

        }
        return data
    }
}
