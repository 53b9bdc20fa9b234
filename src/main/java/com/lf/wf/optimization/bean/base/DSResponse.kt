package com.lf.wf.optimization.bean.base

/** The app server's answer: code 200 carries data. */
class DSResponse<T>(val code: Int, val msg: String?, val data: T?)
