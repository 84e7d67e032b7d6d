package app.widget

import android.support.v7.widget.RecyclerView
import android.view.View

/** The holder that the app's list adapters bind their rows through. */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
