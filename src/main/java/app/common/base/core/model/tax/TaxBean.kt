package app.common.base.core.model.tax

import java.io.Serializable

/**
 * Monthly salary-tax input: the wage, the special deductions' monthly sum and the city's twelve
 * contribution values in page one's order.
 */
class TaxBean(
    val city: String,
    val preTaxWages: String,
    val specialItemTotal: Int,
    val bonus: String,
    val taxFree: String,
    val housing: String,
    val unemployment: String,
    val medical: String,
    val other: String,
    val insurance: String,
    val pension: String,
    val deduction: String,
    val fund: String,
    val annualBonus: String,
    val specialDeduction: String
) : Serializable
