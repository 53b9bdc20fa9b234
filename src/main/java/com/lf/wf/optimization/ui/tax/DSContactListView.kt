package com.lf.wf.optimization.ui.tax

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/**
 * The city list: a ListView with a header and fast scroll.
 */
class DSContactListView(context: Context, attrs: AttributeSet?) : ListView(context, attrs)
