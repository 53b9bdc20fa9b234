/*
 * Gets update information by passing the request to the remote data source and returning its
 * result unchanged, whether it succeeds or not.
 */
package com.lf.wf.optimization.repo

import com.lf.wf.optimization.bean.DSUpdateBean
import com.lf.wf.optimization.bean.DSUpdateRequest
import com.lf.wf.optimization.bean.base.DSResultData
import com.lf.wf.optimization.repo.datasource.DSRemoteDataSource

class DSMainRepository(private val mainDatasource: DSRemoteDataSource) {
    /**
     * Suspends while the remote call runs, so it must be called from a coroutine.
     */
    suspend fun getUpdate(request: DSUpdateRequest): DSResultData<DSUpdateBean> {
        val data = mainDatasource.getUpdate(request)
        if (data is DSResultData.Success) {

        }
        return data
    }
}
