package app.im.common.message

import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.support.v7.widget.RecyclerView
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMValueCallBack
import java.io.File

/**
 * The messages of one open chat, for both chat screens (W is the screen's row model): the first
 * page and older pages on request, incoming messages (read at once), sends and resends, and the
 * voice clips recorded and played in it. Rows are kept oldest first; the adapter is told of each
 * change and the screen of scrolls and of the other chats' unread count.
 */
class ChatSession<W>(private val type: TIMConversationType, val peer: String,
                     private val wrap: (TIMMessage) -> W, private val timOf: (W) -> TIMMessage,
                     private val setTime: (W, TIMMessage?) -> Unit, private val setPlay: (W, Int) -> Unit) : TIMMessageListener {
    val messages = ArrayList<W>()
    var adapter: RecyclerView.Adapter<*>? = null
    var atBottom = true
    /** Scrolls the screen to a row. */
    var onScroll: (Int) -> Unit = {}
    /** The unread count of the user's other chats. */
    var onOthersUnread: (Long) -> Unit = {}
    /** Told of each incoming message, after it is added. */
    var onIncoming: (W) -> Unit = {}
    var conversation: TIMConversation? = null
        private set
    var hasMore = true
        private set
    private var recorder: MediaRecorder? = null
    private var recordFile: File? = null
    private var player: MediaPlayer? = null
    private var playing: W? = null

    /** Signs in to IM if needed, opens the conversation and loads its last page. */
    fun start(onReady: () -> Unit = {}) = MessageHelper.login({
        conversation = TIMManager.getInstance().getConversation(type, peer)
        TIMManager.getInstance().addMessageListener(this)
        loadOlder { onReady() }
    })

    fun stop() {
        TIMManager.getInstance().removeMessageListener(this)
        stopPlaying()
        cancelRecord()
    }

    /** Loads the page before the oldest row; done gets how many rows came. */
    fun loadOlder(done: (Int) -> Unit = {}) {
        val conv = conversation ?: return done(0)
        conv.getMessage(PAGE, messages.firstOrNull()?.let(timOf), object : TIMValueCallBack<List<TIMMessage>> {
            override fun onError(code: Int, desc: String?) = done(0)
            override fun onSuccess(list: List<TIMMessage>) {
                val first = messages.isEmpty()
                hasMore = list.size >= PAGE
                val page = list.reversed().map(wrap)
                messages.addAll(0, page)
                for (i in 0..Math.min(page.size, messages.size - 1)) setTime(messages[i], if (i == 0) null else timOf(messages[i - 1]))
                conv.setReadMessage(null, MessageHelper.NO_CALLBACK)
                adapter?.notifyDataSetChanged()
                onScroll(if (first) messages.size - 1 else Math.max(page.size - 1, 0))
                updateOthersUnread()
                done(page.size)
            }
        })
    }

    override fun onNewMessages(msgs: List<TIMMessage>): Boolean {
        for (msg in msgs) {
            val conv = msg.conversation
            if (conv?.type != type || conv.peer != peer || msg.isSelf) continue
            val row = wrap(msg)
            setTime(row, messages.lastOrNull()?.let(timOf))
            messages.add(row)
            conversation?.setReadMessage(msg, MessageHelper.NO_CALLBACK)
            adapter?.notifyItemInserted(messages.size - 1)
            if (atBottom) onScroll(messages.size - 1)
            onIncoming(row)
        }
        updateOthersUnread()
        return false
    }

    fun updateOthersUnread() {
        onOthersUnread(TIMManager.getInstance().conversationList.filter { it.type != type || it.peer != peer }.sumOf { it.unreadMessageNum })
    }

    /** Adds the message as a row and sends it; done is told whether it went. */
    fun send(msg: TIMMessage, done: (Boolean) -> Unit = {}) {
        val conv = conversation ?: return done(false)
        val row = wrap(msg)
        setTime(row, messages.lastOrNull()?.let(timOf))
        messages.add(row)
        conv.sendMessage(msg, callback(msg, done))
        adapter?.notifyItemInserted(messages.size - 1)
        onScroll(messages.size - 1)
    }

    /** Sends a failed row's message again, in place. */
    fun resend(row: W) {
        val msg = timOf(row)
        conversation?.sendMessage(msg, callback(msg) {})
        changed(msg)
    }

    fun remove(row: W) {
        val i = messages.indexOf(row)
        if (i < 0) return
        timOf(row).remove()
        messages.removeAt(i)
        adapter?.notifyItemRemoved(i)
    }

    /** Redraws the row of this message. */
    fun changed(msg: TIMMessage) {
        val i = messages.indexOfFirst { timOf(it) === msg }
        if (i >= 0) adapter?.notifyItemChanged(i)
    }

    private fun callback(msg: TIMMessage, done: (Boolean) -> Unit) = object : TIMValueCallBack<TIMMessage> {
        override fun onError(code: Int, desc: String?) {
            changed(msg)
            done(false)
        }

        override fun onSuccess(t: TIMMessage?) {
            changed(msg)
            done(true)
        }
    }

    /** Starts recording a voice clip into the cache; false when the recorder cannot start. */
    fun startRecord(context: Context): Boolean {
        cancelRecord()
        val file = File(context.cacheDir, "voice_${System.currentTimeMillis()}.aac")
        return try {
            recorder = MediaRecorder().also { recorder = it }.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(file.absolutePath)
                prepare()
                start()
            }
            recordFile = file
            true
        } catch (e: Exception) {
            cancelRecord()
            false
        }
    }

    val isRecording get() = recorder != null

    /** Ends the recording; the clip's file, or null when nothing was recorded. */
    fun stopRecord(): File? {
        val file = recordFile
        try { recorder?.stop() } catch (ignored: Exception) {}
        recorder?.release()
        recorder = null
        recordFile = null
        return file?.takeIf { it.isFile && it.length() > 0 }
    }

    fun cancelRecord() {
        stopRecord()?.delete()
    }

    /** Plays a clip (a file or a url) for a row, or stops it when that row is playing. */
    fun play(row: W, source: String?) {
        val was = playing
        stopPlaying()
        if (was === row || source.isNullOrEmpty()) return
        try {
            player = MediaPlayer().also { player = it }.apply {
                setDataSource(source)
                setOnCompletionListener { stopPlaying() }
                prepare()
                start()
            }
            playing = row
            setPlay(row, 1)
            changed(timOf(row))
        } catch (e: Exception) {
            stopPlaying()
        }
    }

    fun stopPlaying() {
        player?.release()
        player = null
        playing?.let {
            setPlay(it, 0)
            changed(timOf(it))
        }
        playing = null
    }

    companion object {
        const val PAGE = 20
    }
}
