/*
 * Holds one network speed record as strings, each defaulting to empty, and implements
 * Serializable.
 */
package app.core.lib.common.tools.netspeed

import java.io.Serializable

class NetSpeedBean:Serializable {
    //wifi名字
    var wifiName:String=""
    //设备名字
    var deviceName:String=""
    //下载速度
    var downSpeed:String=""
    //上传速度
    var upSpeed:String=""
    var nds:String=""
    //创建时间
    var createTime:String=""
}
