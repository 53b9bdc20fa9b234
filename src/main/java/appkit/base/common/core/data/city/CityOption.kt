package appkit.base.common.core.data.city

import java.io.Serializable

/**
 * One city of the shipped tax city list with its twelve contribution values, as page one of the
 * tax screen shows them. Titles below level 8 carry a two-character province prefix.
 */
class CityOption(
    val code: String = "",
    val level: Int = 0,
    val title: String = "",
    val bonus: String = "",
    val taxFree: String = "",
    val housing: String = "",
    val unemployment: String = "",
    val medical: String = "",
    val other: String = "",
    val insurance: String = "",
    val pension: String = "",
    val deduction: String = "",
    val fund: String = "",
    val annualBonus: String = "",
    val specialDeduction: String = ""
) : Serializable
