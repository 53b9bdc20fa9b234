package base.lib.common.core.util.app

/**
 * Holds the "pro" flag that the application clears at start.
 */
class ScreenInfoPro private constructor() {
    var isPro = false

    fun setPRO(pro: Boolean) {
        isPro = pro
    }

    companion object {
        private val instance = ScreenInfoPro()
        fun get() = instance
    }
}
