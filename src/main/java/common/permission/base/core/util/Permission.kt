package common.permission.base.core.util

/** One requested permission and whether it was granted. */
class Permission(val name: String, val granted: Boolean)
