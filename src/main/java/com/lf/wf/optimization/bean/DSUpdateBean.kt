package com.lf.wf.optimization.bean

/** A config entry from the server; status 1 means the value is in force. */
data class DSUpdateBean(val configValue: String?, val status: Int)
