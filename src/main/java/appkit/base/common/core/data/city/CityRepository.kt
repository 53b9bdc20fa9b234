/*
 * Parses the bundled JSON asset again on every call; loadCities turns each option into a code and
 * title pair.
 */
package appkit.base.common.core.data.city

import com.google.gson.Gson
import com.lf.wf.optimization.app.DSApplication

/**
 * The tax city list shipped in assets/tax_cities.json.
 */
object CityRepository {
    fun cityOptions(): List<CityOption> =
        DSApplication.CONTEXT.assets.open("tax_cities.json").reader().use {
            Gson().fromJson(it, Array<CityOption>::class.java).toList()
        }

    fun loadCities(): List<CityInfo>? = cityOptions().map { CityInfo(it.code, it.title) }
}
