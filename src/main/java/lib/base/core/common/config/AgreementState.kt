/*
 * Keeps one Boolean under a fixed SpUtil key; an unset key reads as whatever SpUtil.getBoolean
 * defaults to.
 */
package lib.base.core.common.config

import app.core.lib.common.util.SpUtil

/**
 * Whether the user accepted the user and privacy agreements; the splash asks until they do.
 */
object AgreementState {
    private const val KEY = "agreement_accepted"

    fun isAccepted(): Boolean = SpUtil.getBoolean(KEY)

    fun setAccepted(accepted: Boolean) = SpUtil.putBoolean(KEY, accepted)
}
