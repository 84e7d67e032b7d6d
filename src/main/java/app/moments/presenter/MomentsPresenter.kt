package app.moments.presenter

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.base.BasePresenter
import app.base.adapter.AdapterHelper
import app.core.AppStateUtils
import app.json.rx.JsonRx
import app.main.core.UserSession
import app.main.core.room.LiveRoomManager
import app.main.moments.presenter.MomentsListener
import app.module.core.audio.AudioPlayer
import app.moments2.MomentDetailAdapter
import app.moments2.MomentsAdapter
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.network.params.RequestParams
import app.util.AudioDownloader
import app.util.FileManager
import app.util.FileNameHelper
import app.util.disableAssistAndAutoFill
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import me.zennerel.common.activity.ImagePagerActivity
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.common.widget.ExpandableTextView
import me.zennerel.common.widget.RichTextView
import me.zennerel.core.model.Audio
import me.zennerel.core.model.PwError
import me.zennerel.core.model.live.LiveInfo
import me.zennerel.core.model.moments.Comment
import me.zennerel.core.model.moments.CommentsModel
import me.zennerel.core.model.moments.Moment
import me.zennerel.core.model.moments.MomentsActionModel
import me.zennerel.core.model.moments.User
import me.zennerel.lark.R
import me.zennerel.moments.activity.MomentDetailActivity
import me.zennerel.moments.activity.MomentsLikeListActivity
import me.zennerel.moments.activity.MomentsLocationFilterActivity
import me.zennerel.moments.activity.MomentsPostActivity
import me.zennerel.user.userinfo.activity.UserInfoActivity
import java.io.File

/**
 * The moment acts of a feed row (MomentsListener) and of the detail screen with its comments: open
 * profile, topic, place, images, likers and detail; like; voice; delete or "not interested"; and on
 * the detail screen loading, adding, liking and deleting comments.
 */
open class MomentsPresenter(activity: Activity) : BasePresenter<Activity>(activity), MomentsListener, AdapterHelper {
    private var animator: Animator? = null
    private val player = AudioPlayer.instance()
    private var playing: ImageView? = null
    private var playingKey: String? = null
    private var commentVisibility = 0
    /** The feed this presenter's rows are in, for rows that go away. */
    var feedAdapter: MomentsAdapter? = null
    var detailAdapter: MomentDetailAdapter? = null
    var sourceType: String? = null
    var fromMessageBox = false
    var moment: Moment? = null
    var momentId = ""
    /** The comment the screen was opened for, shown first and highlighted. */
    var topComment: Comment? = null
    /** The comment the next comment answers; null answers the moment. */
    var replyTo: Comment? = null
    private var commentEnd = 0
    private var loadingComments = false

    override fun getActivity(): Activity? = view

    override fun setCommentVisible(visibility: Int) {
        commentVisibility = visibility
    }

    private fun toast(text: String?) {
        view?.let { if (!text.isNullOrEmpty()) Toast.makeText(it, text, Toast.LENGTH_SHORT).show() }
    }

    override fun openUserProfile(position: Int, isOwner: Boolean, isAnonymous: Boolean, userId: Int) {
        if (isAnonymous && !isOwner) {
            toast("匿名用户不能查看资料")
            return
        }
        view?.let { it.startActivity(Intent(it, UserInfoActivity::class.java).putExtra("tuid", if (isOwner) UserSession.userId else userId)) }
    }

    fun onAvatarClick(position: Int, isOwner: Boolean, isAnonymous: Boolean, userId: Int) = openUserProfile(position, isOwner, isAnonymous, userId)

    override fun enterLiveRoom(liveId: String?) {
        if (liveId.isNullOrEmpty()) return
        ApiClient.get().getLiveInfo(liveId).compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<LiveInfo>() {
            override fun onSubscribe(d: Disposable) = addDisposable(d)
            override fun onSuccess(t: LiveInfo) {
                view?.let { LiveRoomManager.setLiveInfo(t); LiveRoomManager.setSource("moments"); LiveRoomManager.start(it) }
            }
        })
    }

    /** A topic opens the post screen with that topic chosen. */
    override fun openTopic(topicId: Int, content: String?) {
        if (content.isNullOrEmpty()) return
        view?.let { it.startActivity(Intent(it, MomentsPostActivity::class.java).putExtra("topic", content)) }
    }

    fun onTopicClick(topicId: Int, content: String?) = openTopic(topicId, content)

    override fun setupRichText(textView: TextView?, content: String?) {
        (textView as? RichTextView)?.setOnRichTextClickListener(object : RichTextView.OnRichTextClickListener {
            override fun onTopicClick(topicId: Int, content: String) = openTopic(topicId, content)
            override fun onUserClick(uid: Int, data: Any) = openUserProfile(0, uid == UserSession.userId, false, uid)
            override fun onLiveClick(roomId: String) = enterLiveRoom(roomId)
            override fun onLinkClick(link: String) = onUrlClick(link)
            override fun onUrlClick(link: String) {
                view?.let { it.startActivity(Intent(it, WebViewActivity::class.java).putExtra("url", link)) }
            }
        })
    }

    fun bindRichText(textView: TextView?, content: String?) = setupRichText(textView, content)

    /** The place opens the same-city feed of that moment. */
    override fun openLocation(momentId: String?, location: String?) {
        if (momentId.isNullOrEmpty()) return
        view?.let { it.startActivity(Intent(it, MomentsLocationFilterActivity::class.java).putExtra("momentId", momentId).putExtra("location", location)) }
    }

    fun onLocationClick(momentId: String?, location: String?) = openLocation(momentId, location)

    override fun previewImages(images: List<String>?, index: Int) {
        val urls = ArrayList(images.orEmpty().map { formatText(it, view) })
        if (urls.isEmpty()) return
        view?.let { it.startActivity(Intent(it, ImagePagerActivity::class.java).putStringArrayListExtra("urls", urls).putExtra("position", index)) }
    }

    fun onImageClick(images: List<String>?, index: Int) = previewImages(images, index)

    override fun openMomentDetail(moment: Moment, position: Int) {
        view?.let { it.startActivity(Intent(it, MomentDetailActivity::class.java).putExtra("momentId", moment.momentId)) }
    }

    override fun openLikers(moment: Moment) {
        view?.let { it.startActivity(Intent(it, MomentsLikeListActivity::class.java).putExtra("momentId", moment.momentId)) }
    }

    fun onLikersClick(moment: Moment) = openLikers(moment)

    /** Own moments can be deleted; others can be hidden as not interesting. */
    override fun showMoreActions(detail: Boolean, moment: Moment, position: Int) {
        val act = view ?: return
        val items = if (moment.isOwner) arrayOf<CharSequence>("删除") else arrayOf<CharSequence>("不感兴趣")
        val dialog = AlertDialog.Builder(act).setItems(items) { _, _ ->
            if (moment.isOwner) deleteMoment(detail, moment, position) else dissMoment(detail, moment, position)
        }.create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun onMoreClick(detail: Boolean, moment: Moment, position: Int) = showMoreActions(detail, moment, position)

    private fun removeMoment(detail: Boolean, moment: Moment) {
        if (detail) {
            view?.setResult(Activity.RESULT_OK, Intent().putExtra("deleted", moment.momentId))
            view?.finish()
        } else feedAdapter?.let { a ->
            val i = a.items.indexOf(moment)
            if (i >= 0) a.removeAt(i)
        }
    }

    fun deleteMoment(detail: Boolean, moment: Moment, position: Int) {
        ApiClient.get().deleteMoment(moment.momentId ?: "").compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<JsonObject>() {
            override fun onSubscribe(d: Disposable) = addDisposable(d)
            override fun onSuccess(t: JsonObject) {
                toast("已删除")
                removeMoment(detail, moment)
            }
        })
    }

    fun dissMoment(detail: Boolean, moment: Moment, position: Int) {
        val body = RequestParams.create().put("type", 0).toRequestBody()
        ApiClient.get().dissMoment(moment.momentId ?: "", body).compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<MomentsActionModel>() {
            override fun onSubscribe(d: Disposable) = addDisposable(d)
            override fun onSuccess(t: MomentsActionModel) = removeMoment(detail, moment)
        })
    }

    override fun getIvAnimator(): Animator? = animator

    override fun setIvAnimator(animator: Animator?) {
        this.animator = animator
    }

    override fun createLikeAnimator(view: ImageView): Animator = ObjectAnimator.ofPropertyValuesHolder(view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.4f, 1f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.4f, 1f)).setDuration(300)

    /** The row shows the like at once; the server's count then stands. */
    override fun likeMoment(momentId: String?, moment: Moment?) = sendLike(true, momentId, moment)

    fun like(momentId: String?, moment: Moment?) = likeMoment(momentId, moment)

    override fun cancelLike(momentId: String?) = sendLike(false, momentId, null)

    private fun sendLike(like: Boolean, momentId: String?, moment: Moment?) {
        val id = momentId ?: return
        val call = if (like) ApiClient.get().likeMoment(id) else ApiClient.get().unlikeMoment(id)
        call.compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<MomentsActionModel>() {
            override fun onSubscribe(d: Disposable) = addDisposable(d)
            override fun onSuccess(t: MomentsActionModel) {
                moment?.likersTotal = t.likersTotal
            }
        })
    }

    override fun playVoice(download: ImageView, play: ImageView, duration: TextView, audio: Audio?, momentId: String?) =
            playAudio(download, play, duration, audio, momentId ?: "", "")

    /** Plays a voice, downloading it first; a second tap on the voice playing stops it. */
    fun playAudio(download: ImageView, anim: ImageView, duration: TextView, audio: Audio?, momentId: String, commentId: String) {
        val key = "$momentId/$commentId"
        val wasPlaying = playingKey == key
        stopVoice()
        if (wasPlaying || audio?.url.isNullOrEmpty()) return
        if (AppStateUtils.isInCall()) {
            toast("正在通话中，无法播放语音")
            return
        }
        val url = formatText(audio?.url, view)
        val file = File(FileManager.getAudioDir(), FileNameHelper.toFileName(url))
        playingKey = key
        playing = anim
        if (file.exists() && file.length() > 0) {
            startVoice(file.path, anim)
            return
        }
        download.visibility = View.VISIBLE
        addDisposable(AudioDownloader.download(url, file).subscribe({
            download.visibility = View.GONE
            if (playingKey == key) startVoice(it, anim)
        }, {
            download.visibility = View.GONE
            if (playingKey == key) stopVoice()
            toast("下载失败")
        }))
    }

    private fun startVoice(path: String, anim: ImageView) {
        player.play(path, false)
        anim.setImageResource(R.drawable.audio_play_animation)
        (anim.drawable as? AnimationDrawable)?.start()
        player.setOnCompletionListener { stopVoice() }
        player.setOnErrorListener { _, _, _ -> stopVoice(); true }
    }

    fun stopVoice() {
        player.stop()
        (playing?.drawable as? AnimationDrawable)?.stop()
        playing?.setImageResource(R.drawable.audio_play_frame_2)
        playing = null
        playingKey = null
    }

    // The detail screen and its comments.

    fun setFeedMessageBox(fromMessageBox: Boolean) {
        this.fromMessageBox = fromMessageBox
    }

    private fun detail() = view as? MomentDetailActivity

    /** Loads the moment and the first page of its comments together. */
    fun loadDetail() {
        if (momentId.isEmpty()) return
        commentEnd = 0
        Observable.zip(ApiClient.get().getMoment(momentId), ApiClient.get().getMomentComments(momentId, mapOf("start" to 0)),
                BiFunction<Moment, CommentsModel, Pair<Moment, CommentsModel>> { m, c -> m to c })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<Pair<Moment, CommentsModel>>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: Pair<Moment, CommentsModel>) {
                        moment = t.first
                        commentEnd = t.second.end
                        detailAdapter?.hasMore = t.second.hasMore
                        detailAdapter?.setMoment(t.first)
                        detailAdapter?.setComments(ArrayList(t.second.comments), topComment)
                    }

                    override fun onError(error: PwError) {
                        if (error.code == 40402) view?.finish()
                    }
                })
    }

    fun loadMoreComments() {
        if (loadingComments || detailAdapter?.hasMore != true) return
        loadingComments = true
        ApiClient.get().getMomentComments(momentId, mapOf("start" to commentEnd)).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<CommentsModel>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: CommentsModel) {
                        commentEnd = t.end
                        detailAdapter?.hasMore = t.hasMore
                        detailAdapter?.commentsAdapter?.appendComments(t.comments.filter { it.commentId != topComment?.commentId })
                        detailAdapter?.notifyDataSetChanged()
                    }

                    override fun onComplete() {
                        loadingComments = false
                    }

                    override fun onError(error: PwError) {
                        loadingComments = false
                    }
                })
    }

    /** Sends a comment on the moment, or a reply to replyTo. */
    fun sendComment(text: String) {
        if (text.isBlank()) return
        val body = RequestParams.create().put("content", text.trim()).put("parentId", replyTo?.commentId).toRequestBody()
        ApiClient.get().addMomentComment(momentId, body).compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<Comment>() {
            override fun onSubscribe(d: Disposable) = addDisposable(d)
            override fun onSuccess(t: Comment) {
                replyTo = null
                detail()?.onCommentSent()
                detailAdapter?.addComment(t)
            }
        })
    }

    fun onCommentClick() {
        replyTo = null
        detail()?.showCommentInput(null)
    }

    fun onCommentClick(comment: Comment) {
        replyTo = comment
        detail()?.showCommentInput("回复 " + nameOf(comment.user, comment.isAnonymous))
    }

    fun isCommentOwner(commentId: String?) = commentId != null && commentId == topComment?.commentId

    fun isTopComment(commentId: String?) = isCommentOwner(commentId)

    fun notifyCommentChanged(delta: Int) {
        moment?.let { it.commentsTotal = Math.max(0, it.commentsTotal + delta) }
        detailAdapter?.notifyItemChanged(0)
    }

    fun setOwnerVisible(view: View, isHost: Boolean) {
        view.visibility = if (isHost) View.VISIBLE else View.GONE
    }

    fun likeComment(commentId: String?, comment: Comment) = sendCommentLike(true, commentId, comment)

    fun unlikeComment(commentId: String?, comment: Comment) = sendCommentLike(false, commentId, comment)

    private fun sendCommentLike(like: Boolean, commentId: String?, comment: Comment) {
        val id = commentId ?: return
        val call = if (like) ApiClient.get().likeComment(momentId, id) else ApiClient.get().unlikeComment(momentId, id)
        call.compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<MomentsActionModel>() {
            override fun onSubscribe(d: Disposable) = addDisposable(d)
            override fun onSuccess(t: MomentsActionModel) {
                comment.likersTotal = t.likersTotal
            }
        })
    }

    /** Own comments, and every comment on an own moment, can be deleted; others can be answered. */
    fun showMoreDialog(position: Int, like: ImageView, likeNum: TextView, comment: Comment) {
        val act = view ?: return
        val canDelete = comment.isOwner || moment?.isOwner == true
        val dialog = AlertDialog.Builder(act).setItems(arrayOf<CharSequence>(if (canDelete) "删除" else "回复")) { _, _ ->
            if (canDelete) deleteComment(position, comment) else onCommentClick(comment)
        }.create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun deleteComment(position: Int, comment: Comment) {
        ApiClient.get().deleteMomentComment(momentId, comment.commentId ?: "").compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<JsonObject>() {
            override fun onSubscribe(d: Disposable) = addDisposable(d)
            override fun onSuccess(t: JsonObject) {
                detailAdapter?.commentsAdapter?.let { a ->
                    val i = a.commentList.indexOfFirst { it.commentId == comment.commentId }
                    if (i >= 0) a.removeComment(i)
                }
                notifyCommentChanged(-1)
            }
        })
    }

    private fun nameOf(user: User?, anonymous: Boolean) =
            if (anonymous || user?.isAnonymous == true) "匿名用户" else UserSession.displayName(user?.userId ?: 0, user?.name)

    /** A comment's text; a reply names whom it answers, a quoted parent its floor and author. */
    fun setContentText(isParent: Boolean, isHost: Boolean, view: View, content: String?, commentType: Int, parentUser: User?, floor: Int) {
        val text = when {
            isParent -> "F$floor ${nameOf(parentUser, false)}${if (isHost) "(楼主)" else ""}：${content ?: ""}"
            commentType == 2 -> "回复 @${nameOf(parentUser, false)}：${content ?: ""}"
            else -> content ?: ""
        }
        view.visibility = if (content.isNullOrEmpty() && !isParent) View.GONE else View.VISIBLE
        when (view) {
            is ExpandableTextView -> view.setRichText(text)
            is RichTextView -> view.setRichText(text)
            is TextView -> view.text = text
        }
    }

    fun setVoiceView(voice: FrameLayout, duration: TextView, voiceText: TextView, audio: Audio?) {
        voice.visibility = if (audio == null) View.GONE else View.VISIBLE
        voiceText.visibility = if (audio?.content.isNullOrEmpty()) View.GONE else View.VISIBLE
        audio ?: return
        duration.text = "${audio.length}s"
        voiceText.text = audio.content
    }

    fun isParentCommentEnabled() = true

    override fun destroy() {
        stopVoice()
        animator?.cancel()
        super.destroy()
    }
}
