package app.lib.user.list.adapter

import android.content.Context
import app.modules.user.userinfo.adapter.LabelListAdapter
import me.zennerel.core.model.userInfo.SubLabel

/** The labels chosen on the edit-labels screen; a tap takes one away. */
class SelectedLabelsAdapter(context: Context, onClick: (SubLabel) -> Unit) : LabelListAdapter(context, onClick)
