package com.lf.wf.optimization.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lf.wf.optimization.bean.DSUpdateBean
import com.lf.wf.optimization.bean.DSUpdateRequest
import com.lf.wf.optimization.bean.base.DSResultData
import com.lf.wf.optimization.viewmodel.base.SYBaseViewModel
import ub053u4e44u306cu4e44u306cu4e44u4e44ud2b8ub053u306c.u306cu306cu4e44u4e44.u306cud2b8ud2b8ud2b8u306cub053u306cub053u306cu306c.u306cud2b8ud2b8ud2b8u306cub053u306cub053u306cu306c.u4e44u4e44ud2b8ub053.ToastUtil
import ub053u4e44u306cu4e44u306cu4e44u4e44ud2b8ub053u306c.u306cu306cu4e44u4e44.u306cud2b8ud2b8ud2b8u306cub053u306cub053u306cu306c.u306cud2b8ud2b8ud2b8u306cub053u306cub053u306cu306c.ud2b8ud2b8ud2b8u4e44ud2b8u306c.MainRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainViewModelSY(private val DSMainRepository: MainRepository) : SYBaseViewModel() {
    val updateLiveData = MutableLiveData<DSUpdateBean>()
    fun getMainUpdate(body:DSUpdateRequest)=launchRequest{
        // The fetch runs on the IO dispatcher, and withContext resumes afterwards on the
        // dispatcher of the launching coroutine.
        val result= withContext(Dispatchers.IO){
            DSMainRepository.fetchUpdate(body)
        }
        when (result){
            is DSResultData.Success->{
                // LiveData.value may only be set on the main thread, so this relies on that
                // coroutine running there.
                updateLiveData.value=result.data
            }
            else->{
                // Every non-Success result, failures included, shows this same toast.
                ToastUtil.show("您已是最新版本")
            }
        }
    }
}
