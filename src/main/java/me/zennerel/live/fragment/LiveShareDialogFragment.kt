package me.zennerel.live.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.network.rx.observer.EmptyCallback
import app.common.share.ShareResult
import app.common.share.ShareSource
import app.json.rx.JsonRx
import app.live.redenvelope.BasePresenter
import app.network.api.ApiClient
import app.network.params.RequestParams
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import me.zennerel.common.base.BaseActivity
import me.zennerel.common.base.BaseDialogFragment
import me.zennerel.core.model.ShareChannel
import me.zennerel.core.model.live.LiveInfo
import me.zennerel.core.model.live.LiveRedEnvelope
import me.zennerel.core.model.live.LiveUser
import me.zennerel.lark.R
import me.zennerel.live.activity.LiveActivity
import org.json.JSONObject

/** Shares the room to Weibo, WeChat, the WeChat moments, Qzone or friends and groups in the app, or records a clip of it to share. */
class LiveShareDialogFragment : BaseDialogFragment() {
    private var presenter: SharePresenter? = null

    /** A share that went through is reported to the server. */
    class SharePresenter(activity: BaseActivity, private val liveId: String, private val ownerName: String?,
                         private val avatar: String?) : BasePresenter<BaseActivity>(activity) {
        override fun getLiveId() = liveId
        override fun getOwnerName() = ownerName
        override fun getOwnerAvatar() = avatar
        override fun allowsSharing() = true

        override fun onShareResult(result: ShareResult) {
            destroy()
            if (result != ShareResult.SUCCESS) return
            ApiClient.getLiveApi().shareContent(RequestParams.create().put("context", JSONObject().put("liveId", liveId))
                    .put("source", ShareSource.LIVE_ROOM.ordinal).put("channel", shareChannel.ordinal).toRequestBody())
                    .compose(JsonRx.schedulerSingleTransformer()).subscribe(EmptyCallback())
        }

        /** Opens the share to friends and groups with the room's red envelope and the room, as that screen and its card read them. */
        fun shareToFriends(live: LiveInfo?) {
            addDisposable(ApiClient.getLiveApi().getLiveRedEnvelope(liveId).compose(JsonRx.schedulerSingleTransformer()).subscribe({ envelope: LiveRedEnvelope ->
                val activity = guardActivity ?: return@subscribe
                if (envelope.packet == null || envelope.packet.rpId == 0) return@subscribe activity.showToast(R.string.live_share_no_red_envelope)
                val owner = JSONObject(Gson().toJson(live?.owner ?: LiveUser().apply { name = ownerName }))
                val content = JSONObject(Gson().toJson(envelope)).put("live", JSONObject().put("liveId", liveId).put("coverUrl", live?.coverImage ?: avatar).put("owner", owner))
                ARouter.getInstance().build("/im/RedEnvelopShareActivity").withString("shareContent", content.toString()).navigation(activity)
            }, { guardActivity?.showToast(it.message) }))
        }

        fun share(channel: ShareChannel) = when (channel) {
            ShareChannel.WEIBO -> shareToWeibo()
            ShareChannel.WECHAT -> shareToWechat()
            ShareChannel.PENYOUQUAN -> shareToMoments()
            else -> shareToQzone()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.live_dialog_share, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments ?: Bundle()
        val activity = activity as? BaseActivity ?: return
        presenter = SharePresenter(activity, args.getString("liveId") ?: "", args.getString("title"), args.getString("cover"))
        val channels = mapOf(R.id.iv_share_weibo to ShareChannel.WEIBO, R.id.iv_share_wechat to ShareChannel.WECHAT,
                R.id.iv_share_pengyouquan to ShareChannel.PENYOUQUAN, R.id.iv_share_qzone to ShareChannel.QZONE)
        channels.forEach { (id, channel) ->
            view.findViewById<View>(id).setOnClickListener {
                presenter?.share(channel)
                dismissAllowingStateLoss()
            }
        }
        view.findViewById<View>(R.id.iv_share_friends).setOnClickListener {
            presenter?.shareToFriends((activity as? LiveActivity)?.presenter?.liveInfo)
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.tv_share_record).setOnClickListener {
            dismissAllowingStateLoss()
            (activity as? LiveActivity)?.presenter?.record()
        }
        view.findViewById<View>(R.id.tv_share_cancel).setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }

    companion object {
        fun newInstance(liveId: String?, isOwner: Boolean, title: String?, cover: String?) = LiveShareDialogFragment().apply {
            arguments = Bundle().apply {
                putString("liveId", liveId)
                putBoolean("isOwner", isOwner)
                putString("title", title)
                putString("cover", cover)
            }
        }
    }
}
