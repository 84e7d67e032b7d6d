/*
 * Lists top-level labels, and each row has a nested four-column grid of its child labels. The grid
 * shows 8 children when folded and all of them when unfolded. A row's ChildLabelAdapter is created
 * on the first bind of that row view and kept through recycling, so later binds only reset its
 * data and cap. Fold state is stored per adapter position in selectedChildPositions, so a row
 * rebound after scrolling keeps it. A click on a child reports the row's current label id and
 * name, plus the child's id, through onLabelClick.
 */
package live.chat.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.adapter.BaseListAdapter
import app.widget.BaseViewHolder
import app.widget.GridSpacingDecoration
import me.zennerel.lark.R.layout as LayoutResources
import me.zennerel.lark.R.id as LiveIds
import me.zennerel.core.model.live.LiveLabel

/**
 * 此适配器的数据源是List<LiveLabel>, 只显示第一层的LiveLabel,
 * 如果它里面有children数据, 则使用嵌套的RecyclerView显示.
 */
class LiveLabelAdapter(
    context: Context,
    data: List<LiveLabel>,
    val onLabelClick: (parentLabelId: Int?, parentLabelName: String, subLabelId: Int?) -> Unit // 标签被点击时调用
) : BaseListAdapter<LiveLabel, LiveLabelAdapter.LabelViewHolder>(data, context) {

    // 记住每个一级标签(key是position)的子标签可见个数, 重新bind时据此恢复展开/收起状态
    @SuppressLint("UseSparseArrays")
    private val selectedChildPositions: SparseArray<Int> = SparseArray()

    /**
     * Passes the position as well, since fold state is stored by position.
     */
    override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
        holder.bindLabel(data[position], position)
    }

    /**
     * 替换一级标签数据
     */
    fun replaceLabels(models: List<LiveLabel>) {
        // Stored fold states are keyed by position, and after a replace those positions name other
        // labels, so they are dropped.
        selectedChildPositions.clear()
        data.clear()
        data.addAll(models)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {
        val root = inflater.inflate(LayoutResources.live_item_all_label, parent, false)
        return LabelViewHolder(root)
    }

    inner class LabelViewHolder(private val rootView: View) : BaseViewHolder(rootView) {

        /**
         * The folded count, equal to ChildLabelAdapter's own default cap.
         */
        private val DEFAULT_VISIBLE_COUNT = 8

        // 当前绑定的一级标签, 子标签点击回调使用它
        private lateinit var boundLabel: LiveLabel

        fun bindLabel(liveLabel: LiveLabel, position: Int) {
            // The child-click lambda is created only once per row view, so it reads this field to
            // report the label from the latest bind instead of the first one.
            boundLabel = liveLabel
            // 获取rootView的RecyclerView
            val recyclerView = itemView.findViewById<RecyclerView>(LiveIds.recycler_child_labels)
            // 获取ChildLabelAdapter的引用
            var adapter = recyclerView.adapter as ChildLabelAdapter?
            // 如果引用为空, 则创建对应的逻辑
            if (adapter == null) {
                // 创建ChildLabelAdapter
                adapter = ChildLabelAdapter(rootView.context) {
                    // 点击一级标签下的子标签时, 调用onLabelClick告诉回调逻辑
                    onLabelClick.invoke(boundLabel.labelId, boundLabel.name, it)
                }
                // 为RecyclerView设置GridSpacingDecoration
                recyclerView.addItemDecoration(GridSpacingDecoration())
                // 设置RecyclerView相关配置
                recyclerView.layoutManager = GridLayoutManager(rootView.context, 4)
                // Attaching the adapter here is what makes later binds find it and skip this
                // setup.
                recyclerView.adapter = adapter
            }
            // A position with no stored state starts folded at 8.
            adapter.maxVisibleCount = selectedChildPositions.get(position) ?: DEFAULT_VISIBLE_COUNT

            // The label's children, or none, replace what a recycled row showed.
            val children = liveLabel.children
            // setData notifies the child adapter, so the new cap and children are drawn together.
            adapter.setData(children ?: emptyList())
            // 设置一级标签名称
            itemView.findViewById<TextView>(LiveIds.tv_name).text = liveLabel.name
            // 根据ChildLabelAdapter的数据源个数和当前可见个数, 决定tv_unfold显示收起还是展开
            val itemCount = adapter.labels.size
            // With 12 children and a stored cap of 12, the text reads 收起; with a cap of 8, or with
            // only 5 children, it reads 展开.
            itemView.findViewById<TextView>(LiveIds.tv_unfold).text = if (itemCount > DEFAULT_VISIBLE_COUNT && adapter.maxVisibleCount > DEFAULT_VISIBLE_COUNT) "收起" else "展开"
            // 为tv_unfold设置点击事件时, 处理收拢和展开的逻辑
            itemView.findViewById<TextView>(LiveIds.tv_unfold).setOnClickListener {
                // Rows with 8 or fewer children ignore the click and keep 展开. The listener
                // captures this bind's position and itemCount, and each rebind installs a new one.
                if (itemCount > DEFAULT_VISIBLE_COUNT) {
                    // 步骤1: 设置子标签最大可见个数
                    if (DEFAULT_VISIBLE_COUNT == adapter.maxVisibleCount) {
                        // For example, with 12 children a click moves the cap from 8 to 12, and
                        // the next click moves it back to 8.
                        adapter.maxVisibleCount = itemCount
                        itemView.findViewById<TextView>(LiveIds.tv_unfold).text = "收起"
                    } else {
                        adapter.maxVisibleCount = DEFAULT_VISIBLE_COUNT
                        itemView.findViewById<TextView>(LiveIds.tv_unfold).text = "展开"
                    }
                    // 步骤2: 更新缓存
                    selectedChildPositions.put(position, adapter.maxVisibleCount)
                    // 步骤3: 更新ChildLabelAdapter
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
