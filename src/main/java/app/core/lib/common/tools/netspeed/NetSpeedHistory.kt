/*
 * Persists up to 20 speed records, newest first, as one Gson JSON string under a single SpUtil
 * key. add reloads the whole list, prepends the new record and rewrites the string.
 */
package app.core.lib.common.tools.netspeed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import app.core.lib.common.util.SpUtil

object NetSpeedHistory {
    private const val KEY_HIS_LIST = "net_speed_history_list"

    /**
     * 获取历史记录
     * @return 历史记录集合
     */
    fun load(): MutableList<NetSpeedBean> {
        val s = SpUtil.getString(KEY_HIS_LIST)
        var beans: MutableList<NetSpeedBean>? = null
        // A missing, empty or cleared value, or an empty parsed list, yields a new empty list, so
        // callers never get null.
        if (!s.isNullOrEmpty()) {
            beans = Gson().fromJson(s, object : TypeToken<List<NetSpeedBean?>?>() {}.type)
        }
        if (beans.isNullOrEmpty()) {
            beans = ArrayList()
        }
        return beans
    }

    fun clear() {
        SpUtil.putString(KEY_HIS_LIST, "")
    }

    /**
     * 添加记录
     * @param bean  记录
     */
    fun add(bean: NetSpeedBean) {
        val beans = load()

        //如果达到20个，删除最后一个，把最新的加在第一个，以此类推
        if (beans.size >= 20) {
            // At 20 entries the oldest record is dropped first, so a full list stays at 20.
            beans.removeAt(beans.size - 1)
            beans.add(0, bean)
        } else {
            beans.add(0, bean)
        }

        // 保存历史记录
        SpUtil.putString(KEY_HIS_LIST, Gson().toJson(beans))

    }
}
