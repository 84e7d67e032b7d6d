/*
 * Shows the summary screen after a live broadcast, reachable by the router path
 * "/live/LiveEndedActivity", and passes data loading and user actions to a `LiveEndedPresenter`.
 * Its public methods set the host's avatar, switch the bottom button between "like" and "view
 * homepage" based on a relation code, and open a greeting dialog through an RxBus event. The
 * presenter's `dispose` runs in `onDestroy`.
 */
package me.zennerel.live.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.live_activity_ended.*
import app.base.adapter.AdapterHelper
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.event.im.ImGreetCallLikeDialogEvent
import app.common.type.RelationType
import app.json.rx.RxBus
import app.util.layoutFullScreenSupport
import me.zennerel.lark.R
import me.zennerel.live.model.LiveEndedModel
import me.zennerel.live.presenter.LiveEndedPresenter

@Route(path = "/live/LiveEndedActivity")
class LiveEndedActivity : BaseActivity() {
  val presenter by lazy(LazyThreadSafetyMode.NONE) { LiveEndedPresenter(this) }
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    layoutFullScreenSupport(R.color.live_status_bar_alpha)

    setContentView(R.layout.live_activity_ended)
    // Loading starts only after the layout is set, because later view updates use the synthetic
    // view references from that layout.
    presenter.loadData()
  }

  override fun onDestroy() {
    super.onDestroy()
    presenter.dispose()
  }


  fun bindAvatar(avatarUrl: String?, userId: Int, name: String?) {
    Glide.with(this)
        .load(formatTextLimit(avatarUrl, 60, this))
        .apply(AdapterHelper.AdapterDefaults.defaultOptions(this))
        .into(civ_avatar_live_end)
    // The click handlers capture `userId`, so a later call with a different user replaces them;
    // the close icon finishes the screen.
    civ_avatar_live_end.setOnClickListener { presenter.openHomepage(userId) }
    iv_live_end_close.setOnClickListener { finish() }
  }

  fun sendCallGreeting(name: String, avatar: String?, userId: Int, content: String?) {
    presenter.sendGreeting(name, avatar, userId, content)
  }

  fun showCallDialog(userName: String?, userAvatar: String?) {
    // The dialog is not built here. An event carrying this activity, the user's name and avatar,
    // and a reference to `sendCallGreeting` is posted, so whoever handles it can send the greeting
    // back through the presenter.
    RxBus.get()
        .post(ImGreetCallLikeDialogEvent(this@LiveEndedActivity,
            userName, userAvatar, this::sendCallGreeting))
  }

  fun updateLikeButton(userId: Int, relation: Int) {
    // Any of these five relation codes counts as already connected and shows the homepage button;
    // every other value, including unknown codes, falls through to the like button.
    if (relation == RelationType.TYPE_FRIEND.value || relation == RelationType.TYPE_FRIEND_BLOCK.value
        || relation == RelationType.TYPE_FAVORITE.value || relation == RelationType.TYPE_FRIEND_BLOCKED.value
        || relation == RelationType.TYPE_FRIEND_BLOCK_INTER.value) {
      showHomepageButton(userId)
    } else {
      tv_like_or_not.text = "喜欢"
      val drawable = ContextCompat.getDrawable(this, R.drawable.live_ended_like)
      if (drawable != null) {
        // Bounds are set by hand because `setCompoundDrawables`, unlike the intrinsic-bounds
        // variant, draws nothing for a drawable with empty bounds.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tv_like_or_not.setCompoundDrawables(drawable, null, null, null)
      }
      fl_like_or_not.setBackgroundResource(R.drawable.shape_c20_r2_rounded)
      fl_like_or_not.setOnClickListener { presenter.toggleLike() }
    }
  }

  fun showHomepageButton(userId: Int) {
    tv_like_or_not.text = "查看主页"
    // Clears the like icon that `updateLikeButton` may have set, so switching from the like state
    // leaves no leftover drawable.
    tv_like_or_not.setCompoundDrawables(null, null, null, null)
    fl_like_or_not.setBackgroundResource(R.drawable.shape_c1_r2_rounded)
    fl_like_or_not.setOnClickListener { presenter.openHomepage(userId) }
  }

  fun setupView(model: LiveEndedModel?) {}

}
