/*
 * Shows a server-down notice whose text comes from the intent's "message" extra. A stock string is
 * used instead when that extra is null or empty. Pressing OK stops CoreService and then closes the
 * screen.
 */
package me.zennerel.common.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R
import me.zennerel.core.service.CoreService

class ServerDownActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_server_down)
        showMessage()
    }

    private fun showMessage() {
        val message = intent.getStringExtra("message")
        val info = findViewById<View>(R.id.tv_info) as TextView
        if (message == null || message.isEmpty()) {
            info.setText(R.string.common_server_down)
        } else {
            info.text = message
        }

        val confirm = findViewById<View>(R.id.btn_ok) as Button
        confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Stops the background CoreService before finishing, so leaving this screen also
                // ends that service.
                val service = Intent(this@ServerDownActivity, CoreService::class.java)
                stopService(service)
                finish()
            }
        })

    }

}
