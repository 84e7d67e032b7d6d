package me.zennerel.im.activity

import android.text.InputType
import android.text.method.NumberKeyListener

/** Lets only whole amounts (digits) be typed. */
class MoneyKeyListener : NumberKeyListener() {
    override fun getAcceptedChars() = "0123456789".toCharArray()

    override fun getInputType() = InputType.TYPE_CLASS_NUMBER
}
