/*
 * Opened through start(), which passes the asset key and title as extras; initView sets up the top
 * bar, back button and title, and initData reads the whole asset file into the content view.
 */
package lib.base.core.common.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.base.DSBaseActivity

/**
 * Shows one agreement document shipped in assets as "<key>.txt", under the given title.
 */
class AgreementActivity : DSBaseActivity() {
    companion object {
        fun start(context: Context, key: String, title: String) {
            context.startActivity(
                Intent(context, AgreementActivity::class.java).putExtra("key", key).putExtra("title", title)
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_agreement

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.setTitleBar(this, findViewById<View>(R.id.rl_top))
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
    }

    override fun initData() {
        // Without a key extra the name becomes "null.txt", and assets.open throws IOException when
        // the file is absent; use closes the reader even when reading fails.
        val text = assets.open(intent.getStringExtra("key") + ".txt").bufferedReader().use { it.readText() }
        findViewById<TextView>(R.id.tv_content).text = text
    }
}
