package me.zennerel.call.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.json.rx.JsonRx
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.model.PwError
import me.zennerel.lark.R

/** An anonymous call: the server matches someone who takes one, and the call to them starts. */
class AnonycallDispatchActivity : BaseActivity() {
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            setText(R.string.call_anonymous_matching)
            gravity = android.view.Gravity.CENTER
        })
        setTitle(R.string.call_anonymous_title)
        ApiClient.get().getAnonycallPermission().compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<JsonObject>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onSuccess(t: JsonObject) {
                val peer = t.get("userId")?.asInt ?: 0
                if (peer != 0) startActivity(Intent(this@AnonycallDispatchActivity, CallOutActivity::class.java).putExtra("userId", peer).putExtra("anonymous", true))
                finish()
            }

            override fun onError(error: PwError) = finish()
        })
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
