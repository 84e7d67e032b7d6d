/*
 * Shows a list of user accounts, each row with an avatar, name, formatted id and a marker on the
 * account whose userId matches UserSession.userId. setData copies a new list in and refreshes the
 * view; onCreateViewHolder inflates each row and onBindViewHolder hands each model and its
 * position to the holder. Tapping a row asks the presenter to switch to that account unless it is
 * already the current one. A long press opens a confirmation dialog whose positive button asks the
 * presenter to delete the account. Each click subscription is handed to the presenter, which
 * disposes it.
 */
package app.ui.switchaccount

import android.support.v7.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import me.zennerel.lark.R.id as IdRes
import me.zennerel.lark.R.layout as LayoutRes
import me.zennerel.lark.R.string as StringRes
import app.ui.presenter.AccountSwitchPresenter
import app.base.adapter.AdapterHelper
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import app.main.core.UserSession
import app.util.disableAssistAndAutoFill
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import me.zennerel.core.model.user.PWUserModel
import java.util.Locale
import java.util.concurrent.TimeUnit

class SwitchAccountAdapter(val context: Context,
                           val presenter: AccountSwitchPresenter)
    : RecyclerView.Adapter<SwitchAccountAdapter.SwitchAccountViewHolder>(), AdapterHelper {

    /**
     * Backing list for all rows; only setData changes its contents.
     */
    private var pwUserModels = ArrayList<PWUserModel>()

    /**
     * Null or empty input returns early without notifying, so the rows already shown stay.
     * Otherwise the items are copied, so later changes to the caller's list show only after
     * another setData call.
     */
    fun setData(pwUserModels: ArrayList<PWUserModel>?) {
        if (pwUserModels != null && pwUserModels.size > 0) {
            this.pwUserModels.clear()
            this.pwUserModels.addAll(pwUserModels)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return pwUserModels.size
    }

    override fun onBindViewHolder(holder: SwitchAccountViewHolder, index: Int) {
        val pwUserModel = pwUserModels[index]
        holder.bind(pwUserModel, index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwitchAccountViewHolder {
        val view = LayoutInflater.from(context).inflate(LayoutRes.user_item_switch_account, parent, false)
        return SwitchAccountViewHolder(view)
    }

    inner class SwitchAccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Set on every bind, so the one click subscription made for this holder acts on whichever
         * account the recycled row shows now.
         */
        private var boundModel: PWUserModel? = null
        private var clickDisposable: Disposable? = null

        fun bind(pwUserModel: PWUserModel, index: Int) {
            boundModel = pwUserModel
            Glide.with(context)
                    .load(formatTextLimit(pwUserModel.avatar, 42,context))
                    .apply(getRequestOptions())
                    .into(itemView.findViewById<CircleImageView>(IdRes.iv_drawer_avatar))
            itemView.findViewById<TextView>(IdRes.tv_switch_account_name).text = pwUserModel.name
            itemView.findViewById<TextView>(IdRes.tv_switch_account_number).text = String.format(
                    Locale.getDefault(), context.getString(StringRes.app_id_number), pwUserModel.userId)
            // Marks the account that is currently logged in
            if (pwUserModel.userId == UserSession.userId) {
                itemView.findViewById<ImageView>(IdRes.iv_switch_account_login).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(IdRes.iv_switch_account_login).visibility = View.GONE
            }

            // The check is true when clickDisposable is null or disposed. A holder therefore
            // subscribes on its first bind, and again only after the old subscription ends. A
            // rebind reuses the live one.
            if (clickDisposable?.isDisposed != false) {
                // throttleFirst lets the first click through and drops the rest for one second.
                // For example, a double tap 300 ms apart leads to a single switchAccount call.
                val disposable = RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Returns without acting if nothing has been bound yet.
                            val model = boundModel ?: return@subscribe
                            // Already logged in with this account, nothing to switch
                            if (model.userId == UserSession.userId) {
                                return@subscribe
                            }
                            presenter.switchAccount(model.userId)
                        }, ErrorIgnoringConsumer())
                clickDisposable = disposable

                // Each holder keeps one live subscription, and the presenter owns disposing of it.
                presenter.addDisposable(disposable)
            }
            // Each bind replaces the listener with one that holds this model and the position it
            // was bound at. That position is what deleteAccount receives.
            itemView.setOnLongClickListener(LongClickDeleteListener(pwUserModel, index))
        }

        inner class LongClickDeleteListener(private val pwUserModel: PWUserModel, private val index: Int) : View.OnLongClickListener {
            override fun onLongClick(view: View?): Boolean {
                val msg =String.format(Locale.getDefault(), context.getString(StringRes.app_id_number_delete_tips), pwUserModel.userId)
                val dialog = AlertDialog.Builder(context)
                        .setMessage(msg)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认", ConfirmDeleteListener())
                        .create()
                dialog.disableAssistAndAutoFill()

                dialog.show()

                // Returning true consumes the long press, so the row's click handler does not also
                // fire.
                return true
            }

            inner class ConfirmDeleteListener : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    // Passes the position captured when the long-press listener was made at bind
                    // time.
                    presenter.deleteAccount(pwUserModel.userId, index)
                }
            }
        }
    }

    /**
     * Supplying an error consumer stops RxJava from raising OnErrorNotImplementedException. An
     * error still ends the subscription and leaves it disposed, so the holder subscribes again on
     * its next bind.
     */
    private class ErrorIgnoringConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {
            // Errors from the click stream are ignored
        }
    }

}
