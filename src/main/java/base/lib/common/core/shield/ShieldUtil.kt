/*
 * Reads the current agreement state on every call rather than caching it.
 */
package base.lib.common.core.shield

import lib.base.core.common.config.AgreementState

/**
 * The analytics shield: it opens once the user has accepted the agreements.
 */
object ShieldUtil {
    fun getShield(): Boolean = AgreementState.isAccepted()
}
