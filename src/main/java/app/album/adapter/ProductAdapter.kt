/*
 * Lists purchasable products with a name, an optional bonus line and a price, and passes the
 * tapped Product to onItemClicked. setProducts copies the caller's list into the adapter's own
 * list and refreshes every row.
 */
package app.album.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import me.zennerel.lark.R.id as ResId
import me.zennerel.lark.R.layout as ResLayout
import app.widget.BaseViewHolder
import me.zennerel.core.model.recharge.Product

/**
 * 产品adapter
 */
class ProductAdapter constructor(context: Context, private val onItemClicked: ((Product) -> Unit)
        ) : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    private val products = ArrayList<Product>()

    fun setProducts(data: ArrayList<Product>) {
        this.products.clear()
        this.products.addAll(data)

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val itemView = inflater.inflate(ResLayout.common_item_wallet_product, parent, false)

        return ProductViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return products.size
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = products[position]
        holder.itemView.findViewById<TextView>(ResId.tv_product_name).text = product.name.toString()

        // The discount line is shown or hidden on every bind, so recycled rows never keep another
        // product's bonus text.
        if (product.send > 0) {
            val discount = holder.itemView.findViewById<TextView>(ResId.tv_product_discount)
            discount.visibility = View.VISIBLE

            // rewardKind 1 selects the first-recharge wording; any other kind uses the plain
            // extra-bonus wording with the same send amount.
            if(product.rewardKind == 1 ) {//首充奖励
                discount.text ="首充赠送${product.send}口粮"
            }else {
                discount.text = "再送${product.send}口粮"
            }

        }
        else {
            holder.itemView.findViewById<TextView>(ResId.tv_product_discount).visibility = View.GONE
        }

        // price is divided by 100 and printed with two decimals: 600 becomes "6.00元" and 1999
        // becomes "19.99元".
        val price = String.format("%.2f元", product.price / 100.0f)

        holder.itemView.findViewById<TextView>(ResId.tv_product_price).text = price

        holder.itemView.setOnClickListener {
            // The callback receives the Product object itself, not its position.
            onItemClicked(product)
        }
    }

    inner class ProductViewHolder(itemView: View) : BaseViewHolder(itemView)
}
