/*
 * Drives a swipe-card discovery screen. It pages recommended users from the API into a card list
 * that CardAdapter renders. It also answers SwipeCardLayout callbacks: it counts likes and
 * dislikes, follows liked users, stops card audio and prefetches when few cards remain. Card audio
 * passes through checkAudioAvailable, a cache-or-download step and the shared AudioPlayer, while a
 * Handler counts the remaining seconds on the card view. playingPosition, currentCardView and
 * audioLength describe that one playback and are reset together. initCards must run before swipes,
 * since it builds the adapter and starts the first load, and an account switch clears the list and
 * reruns it.
 */
package discovery.explore

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import app.base.BasePresenter
import app.main.core.AppContext
import app.core.AppStateUtils
import app.main.core.UserSession
import app.module.core.audio.AudioPlayer
import app.core.live.LiveRole as CallInfo
import app.common.type.RelationType
import app.redtheme.data.EventHub
import app.module.core.greeting.Analytics
import app.main.core.room.LiveRoomManager
import app.network.api.ApiClient
import app.network.params.RequestParams
import app.main.core.network.observer.callback.ApiCallback
import app.network.observer.ApiObserver
import app.navigation.RouteNavigator
import app.json.rx.JsonRx
import app.json.rx.RxBus
import app.util.AudioDownloader
import app.util.FileManager
import app.util.FileNameHelper
import app.util.PermissionUtils
import app.util.PreferenceUtils
import app.discovery.card.CardAdapter
import app.log.Logger
import java.io.File
import java.util.concurrent.TimeUnit
import me.zennerel.call.activity.AnonycallDispatchActivity
import me.zennerel.core.event.user.SwitchAccountEvent
import me.zennerel.core.model.PwError
import me.zennerel.core.model.live.LiveInfo
import me.zennerel.core.model.main.CardListModel
import me.zennerel.core.model.main.CardModel
import me.zennerel.core.model.main.ExploreSettings
import me.zennerel.core.model.userInfo.LikeUserModel
import me.zennerel.discovery.activity.DiscoveryActivity
import me.zennerel.discovery.fragment.DiscoveryFeedGuideDialogFragment
import me.zennerel.discovery.widget.SwipeCardLayout
import me.zennerel.discovery.widget.SwipeCardView
import org.json.JSONObject

class ExplorePresenter(activity: DiscoveryActivity) : BasePresenter<DiscoveryActivity>(activity), SwipeCardLayout.SwipeCardListener, DiscoveryFeedGuideDialogFragment.OnFeedCompleteListener {
    /**
     * Count of timer retries made by startCountdown; it only retries while this is below 1, so
     * each initCards allows one 10-second retry before the empty state is shown.
     */
    private var elapsedSeconds = 0
    /**
     * Card index from the last openGreetingPage; handleActivityResult reads it to find the user
     * for the friend dialog.
     */
    private var clickPosition = 0
    /**
     * Boolean from the last greeting-page open, handed back to setSwipeEnabled once that page
     * returns a result.
     */
    private var refreshPending = false
    /**
     * Kept apart from disposables so every swipe can cancel audio downloads without cancelling
     * card, settings or follow requests.
     */
    private val downloadDisposables = CompositeDisposable()
    /**
     * Incremented by checkFeedGuide on each like or dislike; the feed guide may appear from the
     * fifth swipe on.
     */
    private var swipeCount = 0
    /**
     * Null until loadExploreSettings succeeds; while null, checkFeedGuide shows nothing and the
     * feed guide receives null content.
     */
    private var exploreSettings: ExploreSettings? = null
    /**
     * Like and dislike totals sent by reportExploreStats, which then zeroes both.
     */
    private var likeCount = 0
    private var dislikeCount = 0
    /**
     * Taken from the last successful page and cleared by error 40005; when false, loadMoreIfNeeded
     * does nothing.
     */
    private var hasMore = true
    /**
     * Set in onSubscribe and cleared in onComplete or onError; it stops loadCards and
     * loadMoreIfNeeded from starting overlapping requests.
     */
    private var loading = false
    private var lastLocationTime = 0L
    /**
     * Passed by reference to CardAdapter, so addAll and clear here change what the adapter shows
     * after notifyDataSetChanged; callback positions index into it.
     */
    private val cardList = ArrayList<CardModel>()
    private var cardAdapter: CardAdapter? = null
    /**
     * Card whose audio is downloading or playing; the countdown and the player listeners update
     * this view.
     */
    private var currentCardView: SwipeCardView? = null
    /**
     * Length of the current clip, counted down one unit per second and shown with a trailing quote
     * mark.
     */
    private var audioLength = 0
    private var audioCountdown = 0
    /**
     * Lets a load started with showState false still refresh the screen when it delivers the first
     * page after init or a refresh request.
     */
    private var firstLoad = true
    /**
     * Adapter position of the card whose audio is active, or -1 when none is.
     */
    private var playingPosition = -1
    private val audioPlayer = AudioPlayer.instance()
    /**
     * Per-user preference read in initCards and turned off for good by onFeedComplete.
     */
    private var showFeedGuide = true
    /**
     * Message of the last 40303 follow error, shown again whenever the limit dialog is opened.
     */
    private var currentTip: String? = null
    private var currentFeedId = ""
    /**
     * Keys the per-user preferences; refreshed on an account switch before initCards runs again.
     */
    private var currentUserId = UserSession.userId
    /**
     * Kept so initCards subscribes to feed ids only when no live subscription exists.
     */
    private var feedIdDisposable: Disposable? = null
    /**
     * Each message 1 takes one off audioCountdown, shows it, and schedules the next a second
     * later, stopping at 0. Example: audioLength 3 shows 2", 1", 0" and then sends nothing more.
     */
    @SuppressLint("HandlerLeak")
    private val countdownHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (audioCountdown <= 0) return
            audioCountdown--
            currentCardView?.updateDownloadProgress("$audioCountdown\"")
            sendEmptyMessageDelayed(1, 1000L)
        }
    }

    /**
     * Subscribes for the presenter's lifetime to account switches, which reload the cards for the
     * new user.
     */
    init {
        // 添加事件监听,监听切换账户的事件
        disposables.add(
                RxBus.get().toObservable(SwitchAccountEvent::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<SwitchAccountEvent> {
                            override fun accept(t: SwitchAccountEvent?) {
                                // The list is cleared before initCards so the new account's first
                                // page is not appended after the old account's cards.
                                currentUserId = UserSession.userId
                                cardList.clear()
                                cardAdapter?.notifyDataSetChanged()
                                initCards()
                            }
                        })
        )
    }

    /**
     * Resets the per-session state, builds the adapter with callbacks that route card taps back
     * into this presenter, then fetches settings and the first page.
     */
    fun initCards() {
        // An account switch calls initCards again, and this check keeps that from adding a second
        // feed-id subscription.
        if (feedIdDisposable == null || feedIdDisposable!!.isDisposed) {
            feedIdDisposable = EventHub.observeFeedId().subscribe(Consumer {
                currentFeedId = it
            })
            disposables.add(feedIdDisposable!!)
        }
        elapsedSeconds = 0
        firstLoad = true
        refreshPending = false
        clickPosition = 0
        // Per-user flag, so each account sees the feed guide until it finishes it once.
        showFeedGuide = PreferenceUtils.getUserPrefBoolean(view, currentUserId, "explore_show_feed_guide", true)
        PreferenceUtils.getUserPrefBoolean(view, currentUserId, "explore_show_profile_guide", true)
        PreferenceUtils.getUserPrefBoolean(view, currentUserId, "explore_show_gesture_guide", true)
        // Runs only while a view is attached; with no view, neither the adapter nor the first load
        // is created.
        view?.let { ctx ->
            cardAdapter = CardAdapter(ctx, cardList, { position, isVideo -> openGreetingPage(position, isVideo) }, { liveId -> loadLiveInfo(liveId) }, { type -> showEntryByType(type) }, { position, audioInfo, cardView -> playCardAudio(audioInfo, position, cardView) })
            view?.setUpSwipeLayout(cardAdapter)
            loadExploreSettings()
            // Settings and cards load in parallel, so the first swipes can come before
            // exploreSettings is set.
            loadCards(true)
        }
    }

    /**
     * Tapping the playing card stops it, and tapping another card stops the current clip and
     * starts the new one.
     */
    fun playCardAudio(audioInfo: CardModel.AudioInfo, position: Int, cardView: SwipeCardView) {
        // Same card: stop it if it is playing and return, so a second tap toggles it off rather
        // than restarting it.
        if (playingPosition == position) {
            if (audioPlayer.isPlaying()) stopAudioPlayback()
            return
        }
        // 停止正在播放的audio
        if (this.audioPlayer.isPlaying() || playingPosition != -1) stopAudioPlayback()
        // Cancels an unfinished download so an earlier card's file cannot start playing after the
        // user moves on.
        downloadDisposables.clear()
        // Checked before any state is set, so a refused tap leaves no card marked as playing.
        if (!checkAudioAvailable(audioInfo.url)) return
        currentCardView = cardView
        playingPosition = position
        audioLength = audioInfo.length
        downloadAndPlay(audioInfo.url)
        // The listen event is tracked as soon as playback or download starts, even if the download
        // later fails.
        trackListenVoice(audioInfo.feedId, audioInfo.length)
    }

    /**
     * Sends a listenFeedVoice analytics event, using an empty string when feedId is null.
     */
    fun trackListenVoice(feedId: String?, audioLength: Int) {
        try {
            val array = JSONObject()
            array.put("feed_id", feedId ?: "")
            array.put("source", "explore")
            array.put("voice_duration", audioLength)
            SensorsDataAPI.sharedInstance(AppContext.get()).track("listenFeedVoice", array)
        } catch (ex: Throwable) {
            throw ex
        }
    }

    /**
     * Refuses an empty URL or any ongoing call, and picks the toast by the call role: radio
     * listener, radio host or another call.
     */
    fun checkAudioAvailable(audioUrl: String?): Boolean {
        if (TextUtils.isEmpty(audioUrl)) {
            view?.showToast("音频链接不存在")
            return false
        }
        if (AppStateUtils.isInCall()) {
            when (AppStateUtils.getCallInfo()) {
                CallInfo.LIVE_GUEST -> view?.showToast("正在收听电台，无法播放语音")
                CallInfo.LIVE_OWNER -> view?.showToast("正在电台互动中，无法播放语音")
                else -> view?.showToast("正在通话中，无法播放语音")
            }
            return false
        }
        return true
    }

    /**
     * The cache file name is derived from the URL, so each URL maps to one file in the audio
     * directory and a repeat tap skips the download.
     */
    fun downloadAndPlay(audioUrl: String?) {
        val reqFileName = FileNameHelper.toFileName(audioUrl)
        val file = File(FileManager.getAudioDir(), reqFileName)
        // A zero-length file counts as missing and is downloaded again.
        if (file.exists() && file.length() > 0L) {
            playAudio(file.absolutePath)
        } else {
            currentCardView?.showDownloading()
            AudioDownloader.download(audioUrl, file).subscribe(object : Observer<String> {
                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {
                    // Downloads go into this presenter's own CompositeDisposable, which release()
                    // clears, so a later download still runs.
                    downloadDisposables.add(d)
                }

                // The downloader emits the saved path, which is played the same way as a cached
                // file.
                override fun onNext(t: String) {
                    playAudio(t)
                }

                // The view is told the download failed and the user gets a toast.
                override fun onError(e: Throwable) {
                    currentCardView?.showDownloadFailed()
                    view?.showToast("下载失败")
                }
            })
        }
    }

    /**
     * The listeners are set on the shared player after play is called. Preparing starts the
     * countdown from audioLength, and completion or error resets the playback state as
     * stopAudioPlayback does, without calling stop.
     */
    fun playAudio(filePath: String) {
        audioPlayer.play(filePath, false)
        audioPlayer.setOnPreparedListener(MediaPlayer.OnPreparedListener {
            currentCardView?.playAudioAnimation()
            audioCountdown = audioLength
            countdownHandler.sendEmptyMessage(1)
        })
        audioPlayer.setOnCompletionListener(MediaPlayer.OnCompletionListener {
            countdownHandler.removeMessages(1)
            currentCardView?.stopAudioAnimation("$audioLength\"")
            currentCardView = null
            playingPosition = -1
            audioLength = 0
        })
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        audioPlayer.setOnErrorListener(MediaPlayer.OnErrorListener { _, _, _ ->
            countdownHandler.removeMessages(1)
            currentCardView?.stopAudioAnimation("$audioLength\"")
            currentCardView = null
            playingPosition = -1
            audioLength = 0
            return@OnErrorListener true
        })
    }

    /**
     * Stops the player and the countdown and restores the card label to the full clip length
     * before clearing the playback state.
     */
    fun stopAudioPlayback() {
        audioPlayer.stop()
        countdownHandler.removeMessages(1)
        currentCardView?.stopAudioAnimation("$audioLength\"")
        currentCardView = null
        playingPosition = -1
        audioLength = 0
    }

    /**
     * Errors are ignored, so exploreSettings keeps its earlier value, null on a first failure.
     */
    fun loadExploreSettings() {
        ApiClient.get().getExploreSettings().compose(JsonRx.schedulerSingleTransformer()).subscribe(object : Observer<ExploreSettings> {
            override fun onError(e: Throwable) {}

            override fun onComplete() {}

            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(setting: ExploreSettings) {
                exploreSettings = setting
            }
        })
    }

    /**
     * Prefetches once the adapter position reaches six cards before the end. Example: with 20
     * cards, position 13 returns and position 14 loads the next page.
     */
    fun loadMoreIfNeeded() {
        if (!hasMore) {
            Logger.d("no more data, do nothing")
            return
        }
        if (loading) {
            Logger.d("is loading, do nothing")
            return
        }
        if ((cardAdapter?.position ?: 0) < cardList.size - 6) return
        Logger.d("remain is 6, load more data for prepare")
        loadCards(false)
    }

    /**
     * Skips empty ids; on success it hands the live info to LiveRoomManager and starts the room
     * from the activity.
     */
    fun loadLiveInfo(liveId: String?) {
        if (liveId.isNullOrEmpty()) return
        ApiClient.get().getLiveInfo(liveId!!).compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<LiveInfo>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onSuccess(liveInfo: LiveInfo) {
                view?.apply {
                    LiveRoomManager.setLiveInfo(liveInfo)
                    LiveRoomManager.start(this)
                }
            }
        })
    }

    /**
     * userType 1 is set by error 40303 and 2 by checkFeedGuide, and both block the action with a
     * dialog; any other value passes type to setSwipeEnabled.
     */
    fun showEntryByType(type: Boolean) {
        when (AppContext.userType) {
            1 -> view?.showLimitDialog(currentTip)
            2 -> view?.showFeedGuide(exploreSettings?.content)
            else -> view?.setSwipeEnabled(type, true)
        }
    }

    /**
     * In feed-guide mode the guide is shown again instead of rewinding the card.
     */
    fun openFeedEntry() {
        if (AppContext.userType == 2) {
            view?.showFeedGuide(exploreSettings?.content)
        } else {
            view?.rewindCard()
        }
    }

    fun openProfileUpdate() {
        view?.let {
            RouteNavigator.navigate(it, "/user/UpdateProfileActivity")
        }
    }

    /*
        exploreStats上报,使用神策平台
     */
    fun reportExploreStats() {
        // Sends nothing while both counts are zero. The counts are reset only after track returns,
        // so a throwing call keeps them.
        try {
            if (likeCount == 0 && dislikeCount == 0) return
            val properties = JSONObject()
            properties.put("like_num", likeCount)
            properties.put("dislike_num", dislikeCount)
            SensorsDataAPI.sharedInstance(AppContext.get()).track("explore", properties)
            likeCount = 0
            dislikeCount = 0
        } catch (t: Throwable) {
            throw t
        }
    }

    // 超过4天未申请时，重新申请定位权限
    fun checkLocationPermission() {
        // 86400000 ms is one day, and the integer division means 4.9 days counts as 4, so the
        // prompt comes back only after five whole days.
        lastLocationTime = PreferenceUtils.getPrefLong(AppContext.get(), "current_time", 0L)
        if (lastLocationTime == 0L || (System.currentTimeMillis() - lastLocationTime) / 86400000 > 4) {
            // The time is saved before the permission check, so a denied request is not asked
            // again until the next window.
            PreferenceUtils.putPrefLong(AppContext.get(), "current_time", System.currentTimeMillis())
            // Runtime permission requests exist only from API 23, so older devices skip the
            // request.
            if (!PermissionUtils.hasPermissions(AppContext.get(), arrayOf("android.permission.ACCESS_FINE_LOCATION"))
                    && Build.VERSION.SDK_INT >= 23) {
                view?.requestPermissions(arrayOf("android.permission.ACCESS_FINE_LOCATION"), 2308)
            }
        }
    }

    /**
     * Reached when a page comes back empty while the server still reports more data; the first
     * time it retries after 10 seconds, then it shows the empty state.
     */
    fun startCountdown() {
        if (elapsedSeconds < 1) { // 10秒后重新请求一次
            addDisposable(Observable.timer(10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                elapsedSeconds++
                loadCards(true)
            })
        } else {
            view?.apply {
                showAllUnlikeView()
                showEmptyState()
            }
        }
    }

    /**
     * Shared by the first load, retries and prefetch. showState decides whether loading, empty and
     * error states are drawn; firstLoad also allows them for the first page after a reset.
     */
    fun loadCards(showState: Boolean) {
        if (loading) return
        ApiClient.get().getRecommendedUsers().compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiCallback<CardListModel>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
                // loading is set only on subscribe, so a call made before this point is not
                // blocked by the guard.
                loading = true
                if (showState) view?.showLoading()
            }

            override fun onSuccess(list: CardListModel) {
                hasMore = list.hasMore
                // An empty page returns without touching the list. It starts a retry countdown
                // when more data exists or shows the empty state when none does, and only when
                // showState is true.
                if (list.users.isNullOrEmpty()) {
                    if (hasMore && showState) {
                        startCountdown() // 启动倒计时
                    } else if (!hasMore && showState) {
                        view?.showEmptyState()
                    }
                    return
                }
                // New users are appended after those already swiped, so adapter positions of
                // existing cards stay the same.
                cardList.addAll(list.users!!)
                // Only a visible or first load switches to card content and notifies the adapter;
                // a background prefetch only appends to the list.
                if (showState || firstLoad) {
                    view?.apply {
                        showAllUnlikeView()
                        showCardContent()
                    }
                    cardAdapter?.notifyDataSetChanged()
                }
                firstLoad = false
            }

            override fun onError(error: PwError) {
                loading = false
                // Error 40005 ends paging: hasMore becomes false and, when state is shown, the
                // empty view appears; other codes show the network error view.
                if (error.code == 40005) {
                    hasMore = false
                    if (showState || firstLoad) {
                        view?.apply {
                            showAllUnlikeView()
                            showEmptyState()
                        }
                    }
                } else {
                    if (showState || firstLoad) {
                        view?.apply {
                            showAllUnlikeView()
                            showNetworkError()
                        }
                    }
                }
            }

            override fun onComplete() {
                loading = false
            }
        })
    }

    override fun onPermissionGranted(requestCode: Int) {
        if (requestCode == 2307) {
            view?.startActivity(Intent(view, AnonycallDispatchActivity::class.java))
        }
    }

    /**********************************  SwipeCardView 回调事件, 播放音频停止，刷新动画 ********************************/
    override fun onDislike(position: Int) {
        dislikeCount++
        // 处理音频播放是否停止
        if (audioPlayer.isPlaying() || playingPosition != -1) {
            stopAudioPlayback()
        }
        downloadDisposables.clear()
        loadMoreIfNeeded()
        checkFeedGuide()
    }

    /**
     * Same steps as a dislike plus a follow request for the card at position.
     */
    override fun onCardLikedBySwipe(position: Int) {
        likeCount++
        loadMoreIfNeeded()
        checkFeedGuide()
        if (audioPlayer.isPlaying() || playingPosition != -1) stopAudioPlayback()
        downloadDisposables.clear()
        likeCard(position)
    }

    override fun onCardLikedByButton(position: Int) {
        likeCount++
        loadMoreIfNeeded()
        checkFeedGuide()
        if (audioPlayer.isPlaying() || playingPosition != -1) stopAudioPlayback()
        downloadDisposables.clear()
        likeCard(position)
    }

    /**
     * Marks the next arriving page as a first load so it redraws the screen, and shows loading
     * only while a request with more data is in progress.
     */
    override fun onRefreshRequested() {
        firstLoad = true
        view?.apply {
            if (hasMore && loading) {
                showLoading()
            } else {
                showEmptyState()
            }
        }
    }

    /**
     * Shows whichever block is active; with userType 0 nothing happens.
     */
    override fun onSwipeBlocked() {
        if (AppContext.userType == 1) {
            view?.showLimitDialog(currentTip)
        } else if (AppContext.userType == 2) {
            view?.showFeedGuide(exploreSettings?.content)
        }
    }

    fun checkFeedGuide() {
        // Counts every swipe. Once the guide is on, settings allow it and five swipes have passed,
        // each swipe sets userType to 2 and shows the guide again until onFeedComplete.
        swipeCount++
        if (showFeedGuide && exploreSettings != null
                && exploreSettings!!.feedGuideSwitch && swipeCount >= 5) {
            AppContext.userType = 2
            view?.apply {
                showFeedGuide(exploreSettings?.content)
            }
        }
    }

    /**
     * Saves the per-user flag so the guide stays hidden after restarts, and clears userType so
     * swipes are allowed again.
     */
    override fun onFeedComplete() {
        showFeedGuide = false
        AppContext.userType = 0
        PreferenceUtils.putUserPrefBoolean(view, currentUserId, "explore_show_feed_guide", false)
        view?.enableSwipe()
    }

    /** ******************************* 进行点赞功能操作和文字打招呼情况，事件追踪 ******************************/
    fun likeCard(position: Int) {
        // A position past the list, a missing user or user id 0 all return without a request.
        if (position >= cardList.size) return
        val model = cardList[position]
        if (model.user == null) return
        val user = model.user
        if (user!!.userId == 0) return
        val params = RequestParams.create()
        params.put("source", "二选一")
        val body = params.toRequestBody()
        ApiClient.get().followUser(user.userId, body).compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiCallback<LikeUserModel>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onSuccess(likeUserModel: LikeUserModel) {
                // A friend result shows the match dialog and logs a dealHelloRequest; a favorite
                // result logs a sayHello; other relationship values do nothing.
                if (likeUserModel.relationship == RelationType.TYPE_FRIEND.value) {
                    view?.showFriendDialog(user.name, user.avatar, user.gender, null)
                    dealHello(user.userId)
                } else if (likeUserModel.relationship == RelationType.TYPE_FAVORITE.value) {
                    sayHello(user.userId)
                }
            }

            override fun onError(error: PwError) {
                // Error 40303 switches to the limit state: userType 1 makes later swipes and
                // entries show this message again.
                if (error.code == 40303) {
                    AppContext.userType = 1
                    currentTip = error.msg
                    view?.showLimitDialog(currentTip)
                } else view?.showToast(error.msg)
            }
        })
    }

    fun sayHello(userId: Int) {
        // Logs a sayHello event with fixed values for this screen; only clickee_id varies.
        try {
            val properties = JSONObject()
            properties.put("clickee_id", userId)
            properties.put("source", "explore")
            properties.put("position_order_num", -1)
            properties.put("greeting_type", "62b")
            properties.put("greeting_text", "")
            properties.put("is_default_greeting", false)
            properties.put("greeting_duration", 0)
            properties.put("has_recognition", false)
            properties.put("recognition_type", "")
            properties.put("recognition_text", "")
            SensorsDataAPI.sharedInstance(AppContext.get()).track("sayHello", properties)
        } catch (t: Throwable) {
            throw t
        }
    }

    fun dealHello(clickeeId: Int) {
        // Logs a dealHelloRequest event with operation "like" for the matched user.
        try {
            val properties = JSONObject()
            properties.put("clickee_id", clickeeId)
            properties.put("source", "explore")
            properties.put("operation", "like")
            SensorsDataAPI.sharedInstance(AppContext.get()).track("dealHelloRequest", properties)
        } catch (t: Throwable) {
            throw t
        }
    }

    fun openGreetingPage(position: Int, type: Boolean) {
        // Position and flag are stored before the guards, so they change even when no page is
        // opened.
        clickPosition = position
        refreshPending = type
        if (position >= cardList.size) return
        val model = cardList[position]
        if (model.user == null) return
        val user = model.user
        if (user!!.userId == 0) return
        view?.let {
            Analytics.getInstance(it).apply {
                setUserId(user.userId)
                setType("二选一")
                setRequestCode(Analytics.requestCode)
                setSource("explore")
                send()
            }
        }
    }

    /**
     * Activity返回处理函数
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Answers only the greeting page's own request code with RESULT_OK and data; the relation
        // extra decides the follow-up, and -1 does nothing.
        if (requestCode == Analytics.requestCode && resultCode == Activity.RESULT_OK && data != null) {
            val resultType = data.getIntExtra("relation", -1)
            if (resultType == RelationType.TYPE_FRIEND.value) {
                if (clickPosition >= cardList.size) return
                val model = cardList[clickPosition]
                if (model.user == null) return
                val user = model.user
                // Two ticks: after one second the swipe state is restored, and after two seconds
                // the friend dialog opens for the clicked user.
                disposables.add(Observable.interval(1, TimeUnit.SECONDS)
                        .take(2)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { aLong: Long? ->
                            if (aLong != null && aLong == 0L) {
                                view?.setSwipeEnabled(refreshPending, false)
                            } else if (aLong != null && aLong == 1L) {
                                view?.showFriendDialog(user!!.name, user.avatar, user.gender, null)
                            }
                        })
            } else if (resultType == RelationType.TYPE_FAVORITE.value) {
                // A favorite result only restores the swipe state, after one second.
                disposables.add(Observable.timer(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {
                            view?.setSwipeEnabled(refreshPending, false)
                        })
            }
        }
    }

    /** ************************************** 进行释放 ************************* */
    fun release() {
        // Stop playback first, so the UI reset runs before the download subscriptions are
        // cleared. Stats are sent last with the final counts.
        if (audioPlayer.isPlaying()) stopAudioPlayback()
        downloadDisposables.clear()
        // The counts are zeroed after a report, so a second release with no new swipes sends
        // nothing.
        reportExploreStats()
    }
}
