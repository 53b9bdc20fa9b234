/*
 * Builds the list once and returns the same instance on every call. Each entry carries a mipmap
 * icon id, a Chinese name and a month.day range.
 */
package appkit.base.common.core.data.star

import com.lf.wf.optimization.R

/**
 * The twelve signs in calendar order from January. Position (index + 1) is what "star_position"
 * stores; ConstellationFragmentDS maps it to the horoscope service's astroid (3 -> 1 ... 2 -> 12).
 */
object StarRepository {
    /**
     * Order matters: moving an entry changes which sign a stored position refers to.
     */
    private val stars = listOf(
        StarSign(R.mipmap.star_aquarius, "水瓶座", "1.20-2.18"),
        StarSign(R.mipmap.star_pisces, "双鱼座", "2.19-3.20"),
        StarSign(R.mipmap.star_aries, "白羊座", "3.21-4.19"),
        StarSign(R.mipmap.star_taurus, "金牛座", "4.20-5.20"),
        StarSign(R.mipmap.star_gemini, "双子座", "5.21-6.21"),
        StarSign(R.mipmap.star_cancer, "巨蟹座", "6.22-7.22"),
        StarSign(R.mipmap.star_leo, "狮子座", "7.23-8.22"),
        StarSign(R.mipmap.star_virgo, "处女座", "8.23-9.22"),
        StarSign(R.mipmap.star_libra, "天秤座", "9.23-10.23"),
        StarSign(R.mipmap.star_scorpio, "天蝎座", "10.24-11.22"),
        StarSign(R.mipmap.star_sagittarius, "射手座", "11.23-12.21"),
        StarSign(R.mipmap.star_capricorn, "摩羯座", "12.22-1.19")
    )

    fun starList(): List<StarSign> = stars
}
