package app.lib.user.list.adapter

import android.content.Context
import app.modules.user.userinfo.adapter.LabelListAdapter
import me.zennerel.core.model.userInfo.SubLabel

/** The recommended labels on the edit-labels screen. */
class RecommendLabelsAdapter(context: Context, onClick: (SubLabel) -> Unit) : LabelListAdapter(context, onClick)
