package com.tool.wifi.core.ui.diary

/**
 * A feeling: its picture and its name.
 */
data class DiaryFeel(val icon: Int, val name: String)
