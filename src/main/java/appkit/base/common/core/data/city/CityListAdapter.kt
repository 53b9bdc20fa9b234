package appkit.base.common.core.data.city

import android.content.Context
import android.widget.ArrayAdapter

/**
 * City rows; the row layout is a single TextView.
 */
class CityListAdapter(context: Context, resource: Int, cities: List<CityInfo>?) :
    ArrayAdapter<CityInfo>(context, resource, cities ?: emptyList())
