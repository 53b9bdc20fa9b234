package com.lf.wf.optimization.bean

/** The version info that the "version_message_info" config value holds as JSON. */
class DSUpdateInfoBean(
    val versionId: String?,
    val versionBody: String?,
    val downloadUrl: String?,
    val mustUpdate: Boolean?
)
