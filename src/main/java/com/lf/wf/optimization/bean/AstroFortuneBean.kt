/*
 * Mirrors the horoscope JSON: Result holds one Day each for today and tomorrow and one Period each
 * for the week, month and year. Every nested field is nullable, so absent keys arrive as null.
 */
package com.lf.wf.optimization.bean

/** Answer of the horoscope service: msg is "ok" when result holds the sign's fortune. */
class AstroFortuneBean(val msg: String, val result: Result?) {
    class Result(val today: Day?, val tomorrow: Day?, val week: Period?, val month: Period?, val year: Period?)

    /** Ratings 0..5 and the lucky star, colour, number and summary of one day. */
    class Day(
        val summary: Int?, val love: Int?, val money: Int?, val career: Int?, val health: Int?,
        val star: String?, val color: String?, val number: String?, val presummary: String?
    )

    /** Text rows of a week, month or year. */
    class Period(val job: String?, val love: String?, val money: String?, val career: String?, val health: String?)
}
