/*
 * A view model that reports battery and charging state to observers through three LiveData fields.
 * When it is constructed it registers a BatteryReceiver on the application context, and it
 * unregisters it in onCleared. Each BATTERY_CHANGED broadcast is read into a BatteryInfo and a
 * PowerState, and both are posted together with a charging flag. POWER_CONNECTED and
 * POWER_DISCONNECTED post only a PowerState and the flag. The levelPercent field is shared state:
 * BATTERY_CHANGED writes it and POWER_CONNECTED reuses it, so a connect event that arrives before
 * any battery update reports 0.
 */
package com.lf.wf.optimization.ui.phonecool

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import java.text.DecimalFormat
import app.core.common.common.entity.core.PowerState
import app.core.common.common.entity.core.BatteryInfo

class DSBatteryViewModel(private val mApp: Application) :
    AndroidViewModel(mApp) {

    /**
     * Last computed charge percentage. It is kept here so the POWER_CONNECTED branch can report a
     * level, because that broadcast carries none.
     */
    private var levelPercent = 0
    private val receiver = BatteryReceiver()
    val batteryInfo = MutableLiveData<BatteryInfo>()
    val powerState = MutableLiveData<PowerState>()
    val charging = MutableLiveData<Boolean>()

    init {
        // Each instance registers its own receiver, so onCleared must run for each one.
        // BATTERY_CHANGED is sticky, so the current battery values are delivered right after
        // registration and do not wait for the next change.
        registerReceiver(mApp)
    }

    private fun registerReceiver(application: Application) {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
        intentFilter.addAction(Intent.ACTION_BATTERY_LOW)
        intentFilter.addAction(Intent.ACTION_BATTERY_OKAY)
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED)
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        intentFilter.addAction(Intent.ACTION_POWER_USAGE_SUMMARY)
        // Registering on the application context keeps the receiver alive past any single
        // activity, which is why the matching unregister in onCleared is required.
        application.registerReceiver(receiver, intentFilter)
    }

    override fun onCleared() {
        super.onCleared()
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered.
        // Catching every exception keeps clearing from failing in that case.
        try {
            mApp.unregisterReceiver(receiver)
        } catch (e: Exception) {
        }
    }


    /**
     * An inner class, so it writes the outer levelPercent and posts to the outer LiveData fields.
     * Actions that match no branch are ignored.
     */
    inner class BatteryReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            action?.let {
                when (action) {
                    Intent.ACTION_BATTERY_CHANGED -> {//充电状态的改变，以及电量的变化
                        val batteryBean = BatteryInfo()
                        val voltage = intent.getIntExtra("voltage", 0)//电压
                        // Voltage arrives in millivolts. For example, 4012 becomes 4.012 and is
                        // formatted with one decimal as "4.0V".
                        batteryBean.voltage = DecimalFormat("#0.0").format(voltage / 1000.toDouble()) + "V"
                        val technology = intent.getStringExtra("technology")
                        Log.d("BatteryState", "technology=" + technology);
                        batteryBean.technology = technology
                        val temperature = intent.getIntExtra("temperature", 0)//温度
                        Log.d("BatteryState", "temperature=" + temperature);
                        // Temperature arrives in tenths of a degree, and integer division
                        // truncates it. For example, 315 becomes "31".
                        batteryBean.temperature = "${temperature / 10}"
                        val status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN)//获得电池状态
                        batteryBean.status = status
                        Log.d("BatteryState", "status=" + status);
                        val level = intent.getIntExtra("level", 0)//获得电池电量

                        Log.d("BatteryState", "level=" + level);
                        val scale = intent.getIntExtra("scale", 0)//获得电池最大值
                        Log.d("BatteryState", "scale=" + scale);
                        // The float division keeps a fraction below 100 from collapsing to 0. For
                        // example, level 57 with scale 100 gives 57, and level 1 with scale 3
                        // gives 33 after truncation. With scale 0 the result is NaN or infinity,
                        // which toInt turns into 0 or Int.MAX_VALUE.
                        levelPercent = ((level.toFloat() / scale) * 100).toInt()  //百分比
                        Log.d("BatteryState", "levelPercent=" + levelPercent + "%");
                        batteryBean.levelPercent = levelPercent
                        batteryBean.percentText = "$levelPercent%"
                        val health = intent.getIntExtra("health", BatteryManager.BATTERY_HEALTH_UNKNOWN)
                        batteryBean.health = health
                        // Health is only logged here. The value posted in batteryInfo and
                        // powerState is the raw code, whichever branch matches.
                        when(health){
                            BatteryManager.BATTERY_HEALTH_COLD -> {
                                Log.d("BatteryState", "BATTERY_HEALTH_COLD");
                            }
                            BatteryManager.BATTERY_HEALTH_DEAD -> {
                                Log.d("BatteryState", "BATTERY_HEALTH_DEAD");
                            }
                            BatteryManager.BATTERY_HEALTH_GOOD -> {
                                Log.d("BatteryState", "BATTERY_HEALTH_GOOD");
                            }
                            BatteryManager.BATTERY_HEALTH_OVERHEAT -> {
                                Log.d("BatteryState", "BATTERY_HEALTH_OVERHEAT");
                            }
                            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> {
                                Log.d("BatteryState", "BATTERY_HEALTH_OVER_VOLTAGE");
                            }
                            BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> {
                                Log.d("BatteryState", "BATTERY_HEALTH_UNSPECIFIED_FAILURE");
                            }
                        }
                        // postValue delivers asynchronously on the main thread. If several updates
                        // are posted before delivery, observers may see only the latest one.
                        batteryInfo.postValue(batteryBean)

                        // PowerState repeats the level, health and truncated temperature from the
                        // same intent, so both LiveData fields agree for one broadcast.
                        val state = PowerState()
                        //充电状态
                        state.charging =
                            status == BatteryManager.BATTERY_STATUS_CHARGING
                        //充电中，2为usb，1为交流电，4为无线
                        state.plugged = intent.getIntExtra("plugged", 1)
                        state.levelPercent = levelPercent
                        state.health = health
                        state.temperature = "${temperature / 10}"
                        powerState.postValue(state)
                        charging.postValue(state.charging)
                    }
                    Intent.ACTION_BATTERY_LOW -> {//表示设备的电量很低
                        Log.d("BatteryState", "ACTION_BATTERY_LOW");
                    }
                    Intent.ACTION_BATTERY_OKAY -> {//表示从上面的“电量很低”的状态中恢复了。
                        Log.d("BatteryState", "ACTION_BATTERY_OKAY");
                    }
                    Intent.ACTION_POWER_CONNECTED -> {//表示设备已经连接到外部电源
                        Log.d("BatteryState", "ACTION_POWER_CONNECTED")
                        // POWER_CONNECTED carries no battery extras, so they are read from the
                        // sticky BATTERY_CHANGED. A missing extra defaults to 1, BATTERY_PLUGGED_AC.
                        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: intent
                        val plugged = battery.getIntExtra("plugged", 1)//充电方式
                        when (plugged) {
                            BatteryManager.BATTERY_PLUGGED_AC -> Log.d(
                                "BatteryState",
                                "充电方式=BATTERY_PLUGGED_AC"
                            )
                            BatteryManager.BATTERY_PLUGGED_USB -> Log.d(
                                "BatteryState",
                                "充电方式=BATTERY_PLUGGED_USB"
                            )
                            BatteryManager.BATTERY_PLUGGED_WIRELESS -> Log.d(
                                "BatteryState",
                                "充电方式=BATTERY_PLUGGED_WIRELESS"
                            )
                        }

                        val health = battery.getIntExtra("health", BatteryManager.BATTERY_HEALTH_UNKNOWN)//电池健康度
                        val temperature = "${battery.getIntExtra("temperature", 0) / 10}"//温度
                        val state = PowerState()
                        // Charging is set to true because power was just connected, not from the
                        // battery status, which may still read discharging at this moment.
                        state.charging = true
                        state.plugged = plugged
                        // This is the value from the last BATTERY_CHANGED, or 0 if none has
                        // arrived since the view model was created.
                        state.levelPercent = levelPercent
                        state.health = health
                        state.temperature = temperature
                        powerState.postValue(state)
                        charging.postValue(true)
                    }
                    Intent.ACTION_POWER_DISCONNECTED -> {//表示设备已经从外部电源断开连接
                        Log.d("BatteryState", "ACTION_POWER_DISCONNECTED")
                        // Only the false argument is given, so this state carries no plugged,
                        // level, health or temperature values read from any intent.
                        powerState.postValue(PowerState(false))
                        charging.postValue(false)
                    }
                    Intent.ACTION_POWER_USAGE_SUMMARY -> {//查看电量使用情况
                        Log.d("BatteryState", "ACTION_POWER_USAGE_SUMMARY")
                    }
                    ConnectivityManager.CONNECTIVITY_ACTION -> {//连接变化
                        Log.d("ConnectivityManager", "receiver")
                    }
                    else -> {}
                }
            }
        }
    }
}
