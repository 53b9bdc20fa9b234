/*
 * get returns the object itself so that calls can chain to setPRO, which ignores its argument.
 */
package base.lib.common.core.util.app

/**
 * The "pro" flag that the application clears at start. The app has no pro tier and nothing reads
 * the flag, so there is nothing to keep.
 */
object ScreenInfoPro {
    fun get() = this

    fun setPRO(pro: Boolean) {
    }
}
