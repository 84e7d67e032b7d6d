/*
 * Renders stored accounts in a settings list, each row showing avatar, name and login account.
 * setData loads the internal list, and bind hooks a row tap to item_click and the delete icon to a
 * confirmation dialog. Confirming removal calls UserInfoRepository.deleteAccount with serverHttp =
 * true and drops the row at once. It then tells the listener about the shorter list and, once the
 * list is empty, calls onAllAccountsRemoved.
 */
package app.ui.switchaccount

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.base.adapter.AdapterHelper
import app.redtheme.data.UserInfoRepository
import app.util.disableAssistAndAutoFill
import me.zennerel.lark.R
import app.modules.user.ui.view.AccountListener as SettingAccountListener
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import me.zennerel.core.model.user.PWUserModel

class SettingAccountAdapter(
    val context: Context,
    val listener: SettingAccountListener?,
    val item_click: (String, String) -> Unit
) : RecyclerView.Adapter<SettingAccountAdapter.SettingAccountViewHolder>(), AdapterHelper {

    /**
     * Single source for getItemCount and onBindViewHolder; only setData and the confirm handler
     * modify it.
     */
    private var accountList: ArrayList<PWUserModel> = ArrayList()

    override fun getItemCount() = accountList.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SettingAccountAdapter.SettingAccountViewHolder {
        // 通过LayoutInflater的from( )方法创建
        val view = LayoutInflater.from(context).inflate(R.layout.user_item_login_account, parent, false)
        return SettingAccountViewHolder(view)
    }

    override fun onBindViewHolder(holder: SettingAccountAdapter.SettingAccountViewHolder, position: Int) {
        val pwUserModel = accountList[position]
        holder.bind(pwUserModel, position)
    }

    /**
     * Null or empty input leaves the existing rows untouched, yet notifyDataSetChanged still runs.
     */
    fun setData(list: ArrayList<PWUserModel>?) {
        if (list != null && list.size > 0) {
            accountList.clear()
            accountList.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * Inner so bind and the nested listeners can reach context, item_click, listener and
     * accountList.
     */
    inner class SettingAccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bind(pwUserModel: PWUserModel, position: Int) {
            val glide = Glide.with(context)
            glide.load(formatTextLimit(pwUserModel.avatar, 40, this@SettingAccountAdapter.context)).apply(getRequestOptions()).into(itemView.findViewById<CircleImageView>(R.id.civ_login_avatar))
            itemView.findViewById<TextView>(R.id.tv_login_name).text = pwUserModel.name
            // Accounts whose phoneCode is "86" show just the login account; others get a "+code:"
            // prefix, so code "44" with account "abc" reads "+44:abc".
            if ("86" == pwUserModel.phoneCode) {
                itemView.findViewById<TextView>(R.id.tv_login_uid).text = pwUserModel.loginAccount
            } else {
                itemView.findViewById<TextView>(R.id.tv_login_uid).text = "+" + pwUserModel.phoneCode + ":" + pwUserModel.loginAccount
            }
            itemView.findViewById<ImageView>(R.id.iv_login_delete_account).setOnClickListener(SettingDeleteClickListener(pwUserModel, position))
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val account = pwUserModel.loginAccount
                    // A null or empty login account makes the row tap a no-op.
                    if (account == null || account.isEmpty()) {
                        return
                    }
                    item_click.invoke(account, pwUserModel.phoneCode)
                }
            })

        }

        inner class SettingDeleteClickListener(
            private val pwUserModel: PWUserModel,
            private val position: Int
        ) : View.OnClickListener {
            override fun onClick(view: View) {
                // The dialog offers a cancel button that simply closes it and a confirm button
                // that runs SettingDeleteConfirmListener; assist and autofill are turned off
                // before showing.
                val dialog = AlertDialog.Builder(this@SettingAccountAdapter.context)
                        .setMessage("确定要删除帐号" + pwUserModel.loginAccount + "吗?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认", SettingDeleteConfirmListener())
                        .create()
                dialog.disableAssistAndAutoFill()
                dialog.show()
            }

            inner class SettingDeleteConfirmListener : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    // serverHttp = true is passed here; the row is removed locally before any
                    // result returns on the main thread.
                    UserInfoRepository.deleteAccount(pwUserModel.userId, serverHttp = true)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(SettingDeleteResultConsumer)

                    // Guards against a position, taken when the row was bound, that no longer lies
                    // inside the list.
                    if (accountList.size > position) {
                        accountList.removeAt(position)
                    }

                    listener?.onAccountsChanged(accountList)
                    notifyDataSetChanged()

                    // Runs after onAccountsChanged and the refresh, and only when the last account
                    // was just removed.
                    if (accountList.size == 0) {
                        listener?.onAllAccountsRemoved()
                    }
                }

            }

        }

    }

    /**
     * Single subscriber object shared by every deletion request from this adapter.
     */
    object SettingDeleteResultConsumer : Consumer<Boolean> {
        override fun accept(t: Boolean?) {
        }
    }

}
