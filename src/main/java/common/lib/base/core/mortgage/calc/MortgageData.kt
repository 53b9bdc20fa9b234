package common.lib.base.core.mortgage.calc

import java.io.Serializable

/**
 * One mortgage request as typed: amounts in 10,000 yuan, rates in annual %, term in years.
 * The business part (totalCapital, rate) or the provident-fund part (fundAmount, fundRate)
 * left out by a tab stays "0".
 */
data class MortgageData(
    val repayMethod: String,
    val term: String,
    val totalCapital: String = "0",
    val rate: String = "0",
    val fundAmount: String = "0",
    val fundRate: String = "0"
) : Serializable
