/*
 * Removes grouping commas, then hands the text to KeyVoice to speak.
 */
package app.core.lib.base.calc.tools

/** Reads a whole number aloud. */
object KeySound {
    fun playSound(text: String) = KeyVoice.speak(text.replace(",", ""))
}
