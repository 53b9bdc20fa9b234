/*
 * Sends one feedback item to the repository on the IO dispatcher, then back on the scope's main
 * thread puts the answer or error message into feedbackLiveData.
 */
package com.lf.wf.optimization.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lf.wf.optimization.bean.DSFeedbackBean
import com.lf.wf.optimization.bean.base.DSResultData
import com.lf.wf.optimization.repo.DSFeedbackRepository
import com.lf.wf.optimization.viewmodel.base.SYBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModelSY(private val repository: DSFeedbackRepository) : SYBaseViewModel() {
    /** The server's answer, or the error's message. */
    val feedbackLiveData = MutableLiveData<String>()

    fun requestFeedback(bean: DSFeedbackBean) = launchRequest {
        val result = withContext(Dispatchers.IO) { repository.feedback(bean) }
        // Assigning value directly works here because withContext has returned to viewModelScope's
        // main dispatcher.
        feedbackLiveData.value = when (result) {
            is DSResultData.Success -> result.data
            is DSResultData.Error -> result.message
        }
    }
}
