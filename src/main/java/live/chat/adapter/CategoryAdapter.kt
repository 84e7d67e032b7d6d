/*
 * Shows live categories as selectable TextViews. Each row's selected state comes from the
 * category's isSelected flag, and a click passes that category to the presenter's selectCategory.
 * backgroundStyle picks one of two backgrounds for every row when its holder is created. The base
 * class owns the list, which changes only through replaceCategories and clearSelections.
 */
package live.chat.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.adapter.BaseListAdapter
import app.widget.BaseViewHolder
import app.res.drawable.DrawableIds
import me.zennerel.lark.R.layout as LayoutResources
import app.live.redenvelope.CategoryPresenter
import me.zennerel.core.model.live.LiveCategory

class CategoryAdapter(context: Context?,
                      val backgroundStyle: Int,
                      val presenter: CategoryPresenter)
    : BaseListAdapter<LiveCategory, CategoryAdapter.CategoryViewHolder>(ArrayList(), context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        // view是一个TextView
        val view = inflater.inflate(LayoutResources.live_item_category, parent, false)
        return CategoryViewHolder(view, backgroundStyle)
    }

    /**
     * A null list leaves the data and the display as they were, while an empty list clears both.
     */
    fun replaceCategories(list: List<LiveCategory>?) {
        if (list != null) {
            data.clear()
            data.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = data[position]
        // 设置文本内容
        holder.nameView.text = category.name
        // 设置选中状态
        holder.nameView.isSelected = category.isSelected
        // 设置点击回调逻辑
        holder.nameView.setOnClickListener { presenter.selectCategory(category) }
    }

    /**
     * Only the flags change and nothing is notified, so rows on screen keep their old selected
     * look until they are rebound or the list is refreshed.
     */
    fun clearSelections() {
        data.forEach { category ->
            category.isSelected = false
        }
    }

    class CategoryViewHolder(itemView: View, backgroundStyle: Int) : BaseViewHolder(itemView) {
        /**
         * The cast throws if the layout's root is not a TextView.
         */
        val nameView = itemView as TextView

        init {
            // 0 picks the blue background, and any other value picks orange.
            if (backgroundStyle == 0) {
                nameView.setBackgroundResource(DrawableIds.live_category_blue_bg)
            } else {
                nameView.setBackgroundResource(DrawableIds.live_category_orange_bg)
            }
        }
    }
}
