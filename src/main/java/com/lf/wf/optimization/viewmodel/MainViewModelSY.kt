/*
 * Gets update information for the main screen off the main thread and publishes it through
 * updateLiveData. On error it shows a toast with the result's message instead.
 */
package com.lf.wf.optimization.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lf.wf.optimization.bean.DSUpdateBean
import com.lf.wf.optimization.bean.DSUpdateRequest
import com.lf.wf.optimization.bean.base.DSResultData
import com.lf.wf.optimization.viewmodel.base.SYBaseViewModel
import app.core.lib.base.util.ToastUtil
import com.lf.wf.optimization.repo.DSMainRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainViewModelSY(private val DSMainRepository: DSMainRepository) : SYBaseViewModel() {
    val updateLiveData = MutableLiveData<DSUpdateBean>()
    fun getMainUpdate(body:DSUpdateRequest)=launchRequest{
        // The repository call runs on the IO dispatcher, and withContext suspends until it
        // finishes before handing back its DSResultData.
        val result= withContext(Dispatchers.IO){
            DSMainRepository.getUpdate(body)
        }
        when (result){
            is DSResultData.Success->{
                // LiveData.value may only be set on the main thread, so the code after withContext
                // must resume there.
                updateLiveData.value=result.data
            }
            is DSResultData.Error->{
                // A failed check shows its error instead of claiming the app is up to date.
                ToastUtil.show(result.message)
            }
        }
    }
}
