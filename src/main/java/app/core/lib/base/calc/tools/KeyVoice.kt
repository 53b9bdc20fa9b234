/*
 * Maps seven key ids to spoken words and beeps for all other keys; playKey speaks "." and "-" as
 * words. One TextToSpeech is created on the first speak and rebuilt whenever the application
 * context object changes, with the Chinese locale set once initialisation succeeds. QUEUE_FLUSH
 * drops any unfinished speech, so fast typing speaks only the latest key.
 */
package app.core.lib.base.calc.tools

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.speech.tts.TextToSpeech
import com.lf.wf.optimization.R
import com.lf.wf.optimization.app.DSApplication
import java.util.Locale

/** Key voice: operators and characters are spoken (TextToSpeech), function keys beep (ToneGenerator). */
object KeyVoice {
    private var tts: TextToSpeech? = null
    private var ttsContext: Context? = null
    /**
     * Created on the first beep and reused after that; 80 is the volume on the music stream.
     */
    private val tone by lazy { ToneGenerator(AudioManager.STREAM_MUSIC, 80) }

    fun playSound(id: Int) {
        val word = when (id) {
            R.id.calc_btn_add -> "加"
            R.id.calc_btn_sub -> "减"
            R.id.calc_btn_mul -> "乘"
            R.id.calc_btn_div -> "除"
            R.id.calc_btn_equal -> "等于"
            R.id.calc_btn_clear -> "清除"
            R.id.calc_btn_erase -> "退格"
            else -> null
        }
        // Keys without a word beep for 100 ms; id 200000 gets the second beep type.
        if (word != null) speak(word)
        else tone.startTone(if (id == 200000) ToneGenerator.TONE_PROP_BEEP2 else ToneGenerator.TONE_PROP_BEEP, 100)
    }

    fun playSound(key: String) = playKey(key)

    /** One character of a key or of a read-back result. */
    fun playKey(char: String) = speak(
        when (char) {
            "." -> "点"
            "-" -> "负"
            else -> char
        }
    )

    fun speak(text: String) {
        val context = DSApplication.CONTEXT
        if (ttsContext !== context) {
            ttsContext = context
            tts = TextToSpeech(context) { if (it == TextToSpeech.SUCCESS) tts?.language = Locale.CHINA }
        }
        tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, text)
    }
}
