/* Stand-in for the Alibaba feedback SDK's own screen: lists the feedback left and takes a new one. */
package com.alibaba.sdk.android.feedback.impl

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

class FeedbackActivity : Activity() {
    private lateinit var list: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        list = TextView(this)
        val input = EditText(this).apply { hint = "Your feedback" }
        val send = Button(this).apply {
            text = "Send"
            setOnClickListener {
                val text = input.text.toString().trim()
                if (text.isNotEmpty()) {
                    FeedbackAPI.leave(text)
                    input.setText("")
                    show()
                }
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(list)
            addView(input)
            addView(send)
        })
        show()
    }

    private fun show() {
        list.text = FeedbackAPI.feedbacks().joinToString("\n")
    }
}
