/*
 * A mutable holder whose fields, id included, all start null until they are filled in.
 */
package com.lf.wf.optimization.bean

/**
 * One saved Wi-Fi password; type 0..3 is the place (company, home, mall, other).
 */
class PasswordInfo {
    var id: Int? = null
    var remarks: String? = null
    var name: String? = null
    var password: String? = null
    var type: Int? = null
}
