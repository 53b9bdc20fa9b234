/*
 * Gson writes these fields as the feedback body; feedbackType stays 1 unless it is set.
 */
package com.lf.wf.optimization.bean

/** Request body of the feedback call. */
class DSFeedbackBean {
    var appSource: String? = null
    var appVersion: String? = null
    var deviceId: String? = null
    var content: String? = null
    var contactInformation: String? = null
    var feedbackType: Int = 1
}
