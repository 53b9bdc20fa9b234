/*
 * Picks the texts from type: 0 gives the warning, and any other value gives the final
 * confirmation.
 */
package lib.base.core.common.dialog

import android.app.Activity

/**
 * Closing the account takes two steps: type 0 warns, type 1 asks for the final confirmation.
 */
class CloseAccountDialog(activity: Activity, type: Int) : CancelAgreementDialog(
    activity,
    if (type == 0) "注销账号" else "确认注销",
    if (type == 0) "注销后，您在本应用中的数据将被清除且无法恢复。" else "确定要注销账号吗？此操作不可撤回。"
) {
    /**
     * As a subtype, it is accepted by setConfirmListener.
     */
    interface OnConfirmListener : CancelAgreementDialog.OnConfirmListener
}
