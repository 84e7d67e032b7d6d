package me.zennerel.live.widget

import android.content.Context
import android.util.AttributeSet
import me.zennerel.common.widget.FlowLayout

/** The row of sub-label tags over a label's rooms, wrapping as a flow. */
class StreamLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FlowLayout(context, attrs)
