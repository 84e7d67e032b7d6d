/*
 * Shows the message passed in the "kickMsg" extra and keeps the layout's own text when the extra
 * is missing or empty. It closes when the negative button is clicked.
 */
package me.zennerel.live.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R

class LiveKickDialogActivity : BaseActivity() {

    companion object {}

    override fun click(v: View?) {
        val certification_negative = R.id.certification_negative
        // Clicks on any other view, or with a null view, are ignored.
        if (certification_negative == v?.id) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_activity_kick)
        val message = intent.getStringExtra("kickMsg")
        if (!message.isNullOrEmpty()) {
            val tvContent: TextView = findViewById(R.id.tv_content)
            tvContent.text = message
        }
    }
}
