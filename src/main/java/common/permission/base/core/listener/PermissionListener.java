/*
 * Called by PermissionRequester: onGranted with every answer, onDenied with only the refused ones.
 */
package common.permission.base.core.listener;

import common.permission.base.core.util.Permission;

/** The result of a permission request. */
public interface PermissionListener {
    void onGranted(Permission[] permissions);

    void onDenied(Permission[] permissions);
}
