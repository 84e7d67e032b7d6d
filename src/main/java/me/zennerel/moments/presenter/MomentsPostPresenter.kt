package me.zennerel.moments.presenter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.widget.Toast
import app.base.BasePresenter
import app.json.rx.JsonRx
import app.module.core.audio.AudioPlayer
import app.moments.MomentPrefs
import app.moments.delivery.PhotoEditAdapter
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.network.params.RequestParams
import app.util.FileManager
import app.util.ImageUploader
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import me.zennerel.common.activity.AlbumCompatActivity
import me.zennerel.common.activity.PostPreviewActivity
import me.zennerel.core.model.PwError
import me.zennerel.core.model.moments.Moment
import me.zennerel.moments.activity.MomentsEditTopicActivity
import me.zennerel.moments.activity.MomentsPostActivity
import org.json.JSONObject
import java.io.File

/**
 * Writes a moment: text, up to nine photos, a topic, the place, anonymity and one voice; publish
 * uploads the photos and the voice (ImageUploader) and creates the moment.
 */
class MomentsPostPresenter(activity: MomentsPostActivity) : BasePresenter<MomentsPostActivity>(activity) {
    private val photos = ArrayList<String>()
    private var photoAdapter: PhotoEditAdapter? = null
    private var topic = ""
    private var location: String? = null
    private var anonymous = false
    private var voicePath: String? = null
    private var voiceDuration = 0
    private var recorder: MediaRecorder? = null
    private var recordFile: File? = null
    private val player = AudioPlayer.instance()
    private var voicePlaying = false
    private var publishing = false
    private var locationClient: LocationClient? = null

    override fun initialize() {
        val act = view ?: return
        val adapter = PhotoEditAdapter(act, photos, { preview(it) }, { pickPhotos() }, { act.updatePublishButton() })
        photoAdapter = adapter
        act.setUpPhoto(adapter)
        topic = act.intent.getStringExtra("topic") ?: MomentPrefs.defaultTopic
        act.setTopic(topic)
        act.showFetchLocation()
        act.setAnonymousDefault()
    }

    private fun toast(text: String) {
        view?.let { Toast.makeText(it, text, Toast.LENGTH_SHORT).show() }
    }

    fun canPublish(content: String) = !publishing && (content.isNotBlank() || (photoAdapter?.photoCount ?: 0) > 0 || voicePath != null)

    private fun pickPhotos() {
        val act = view ?: return
        val left = 9 - (photoAdapter?.photoCount ?: 0)
        act.startActivityForResult(Intent(act, AlbumCompatActivity::class.java).putExtra("choose", 2).putExtra("max_select", left).putExtra("from", "moments"), REQUEST_ALBUM)
    }

    private fun preview(position: Int) {
        val act = view ?: return
        act.startActivityForResult(Intent(act, PostPreviewActivity::class.java)
                .putStringArrayListExtra("selected_images", photoAdapter?.getPhotos()).putExtra("position", position), REQUEST_PREVIEW)
    }

    fun selectTopic() {
        val act = view ?: return
        act.startActivityForResult(Intent(act, MomentsEditTopicActivity::class.java).putExtra("topic", topic), REQUEST_TOPIC)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            REQUEST_ALBUM -> data.getStringArrayListExtra("album_result")?.let { photoAdapter?.addPhotos(it) }
            REQUEST_PREVIEW -> data.getStringArrayListExtra("selected_images")?.let { photoAdapter?.setPhotos(it) }
            REQUEST_TOPIC -> data.getStringExtra("topic")?.let { topic = it; view?.setTopic(it) }
        }
        view?.updatePublishButton()
    }

    fun fetchLocation() {
        val act = view ?: return
        if (ContextCompat.checkSelfPermission(act, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(act, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION)
            return
        }
        act.showLocatingState()
        val client = locationClient ?: LocationClient(act.applicationContext).also { locationClient = it }
        client.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation?) {
                client.unRegisterLocationListener(this)
                client.stop()
                val city = location?.city
                if (location?.locType == BDLocation.TypeNetWorkLocation && !city.isNullOrEmpty()) {
                    this@MomentsPostPresenter.location = city
                    view?.showLocation(city)
                } else {
                    view?.showFetchLocation()
                    toast("定位失败")
                }
            }
        })
        client.start()
    }

    override fun onPermissionGranted(requestCode: Int) {
        if (requestCode == REQUEST_LOCATION) fetchLocation()
    }

    fun deleteLocation() {
        location = null
        view?.showFetchLocation()
    }

    fun toggleAnonymous() {
        anonymous = !anonymous
        if (anonymous) view?.setAnonymousSelected() else view?.setAnonymousDefault()
    }

    /** Tracks the outcome of a post: its topic, length and result ("success", "fail", "bounce"). */
    fun logEvent(topic: String?, content: String?, result: String) {
        val properties = JSONObject()
        properties.put("topic", topic ?: this.topic)
        properties.put("content_length", content?.length ?: 0)
        properties.put("image_count", photoAdapter?.photoCount ?: 0)
        properties.put("has_voice", voicePath != null)
        properties.put("result", result)
        SensorsDataAPI.sharedInstance(view).track("express_feed", properties)
    }

    fun canRecord() = !publishing && voicePath == null && recorder == null

    fun startRecord() {
        val file = File(FileManager.getAudioDir(), "moment_${System.currentTimeMillis()}.aac")
        var r: MediaRecorder? = null
        try {
            file.createNewFile()
            r = MediaRecorder()
            r.setAudioSource(MediaRecorder.AudioSource.MIC)
            r.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            r.setOutputFile(file.path)
            r.prepare()
            r.start()
            recorder = r
            recordFile = file
            view?.startRecording()
        } catch (e: Exception) {
            r?.release()
            file.delete()
            view?.stopRecording()
            toast("录音失败")
        }
    }

    fun stopRecord() {
        recorder?.let { try { it.stop() } catch (e: RuntimeException) { }; it.release() }
        recorder = null
    }

    /** A recording too short to keep. */
    fun cancelRecord() {
        stopRecord()
        recordFile?.delete()
        recordFile = null
        view?.stopRecording()
    }

    fun finishRecord(duration: Int) {
        val file = recordFile ?: return
        stopRecord()
        recordFile = null
        voicePath = file.path
        voiceDuration = duration
        view?.stopRecording()
        view?.showVoiceRecord("", "${duration}s")
    }

    fun toggleVoicePlay() {
        val path = voicePath ?: return
        if (voicePlaying) {
            stopVoice()
            return
        }
        player.play(path, false)
        voicePlaying = true
        view?.startVoiceAnimation()
        player.setOnCompletionListener { stopVoice() }
        player.setOnErrorListener { _, _, _ -> stopVoice(); true }
    }

    private fun stopVoice() {
        if (!voicePlaying) return
        voicePlaying = false
        player.stop()
        view?.stopVoiceAnimation()
    }

    fun deleteVoice() {
        stopVoice()
        voicePath?.let { File(it).delete() }
        voicePath = null
        voiceDuration = 0
        view?.stopRecording()
        view?.updatePublishButton()
    }

    /** Uploads the photos and the voice, then creates the moment; the screen closes when it stands. */
    fun publish(content: String) {
        val act = view ?: return
        if (!canPublish(content) || content.length > 240) return
        publishing = true
        act.updatePublishButton()
        act.showLoading(false)
        val images = Observable.fromIterable(photoAdapter?.getPhotos().orEmpty()).concatMap { ImageUploader.upload(it, 1) }.toList().toObservable()
        val voice = voicePath?.let { ImageUploader.upload(it, 2) } ?: Observable.just("")
        Observable.zip(images, voice, io.reactivex.functions.BiFunction<List<String>, String, Pair<List<String>, String>> { i, v -> i to v })
                .flatMap { (keys, voiceKey) ->
                    val params = RequestParams.create().put("content", content.trim()).put("topic", topic).put("images", keys)
                            .put("location", location).put("isAnonymous", anonymous)
                    if (voiceKey.isNotEmpty()) params.put("audio", mapOf("url" to voiceKey, "length" to voiceDuration))
                    ApiClient.get().createMoment(params.toRequestBody())
                }
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<Moment>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)

                    override fun onSuccess(t: Moment) {
                        logEvent(topic, content, "success")
                        toast("发布成功")
                        view?.setResult(Activity.RESULT_OK)
                        view?.finish()
                    }

                    override fun onError(error: PwError) {
                        publishing = false
                        logEvent(topic, content, "fail")
                        view?.hideLoading()
                        view?.updatePublishButton()
                    }
                })
    }

    fun pause() {
        if (recorder != null) cancelRecord()
        stopVoice()
    }

    fun release() {
        pause()
        locationClient?.stop()
        destroy()
    }

    fun saveInstanceState(outState: Bundle) {
        outState.putStringArrayList("photos", photoAdapter?.getPhotos())
        outState.putString("topic", topic)
        outState.putString("location", location)
        outState.putBoolean("anonymous", anonymous)
        outState.putString("voice", voicePath)
        outState.putInt("voice_duration", voiceDuration)
    }

    fun restoreInstanceState(state: Bundle) {
        state.getStringArrayList("photos")?.let { photoAdapter?.setPhotos(it) }
        topic = state.getString("topic") ?: topic
        view?.setTopic(topic)
        location = state.getString("location")
        location?.let { view?.showLocation(it) } ?: view?.showFetchLocation()
        if (anonymous != state.getBoolean("anonymous")) toggleAnonymous()
        voicePath = state.getString("voice")?.takeIf { File(it).isFile }
        voiceDuration = state.getInt("voice_duration")
        if (voicePath != null) view?.showVoiceRecord("", "${voiceDuration}s")
        view?.updatePublishButton()
    }

    companion object {
        const val REQUEST_ALBUM = 1
        const val REQUEST_PREVIEW = 2
        const val REQUEST_TOPIC = 3
        const val REQUEST_LOCATION = 2308
    }
}
