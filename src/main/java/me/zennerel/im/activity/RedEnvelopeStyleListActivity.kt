/*
 * Shows the red envelope styles handed over by the launching screen and returns the user's pick to
 * it. onCreate reads a Parcelable list from the "envelopeList" extra and closes at once when it is
 * missing or empty. Otherwise it passes the list to a RedEnvelopeListAdapter. When the adapter's
 * callback reports a choice, the envelope and icon positions go back as RESULT_OK extras and the
 * activity finishes.
 */
package me.zennerel.im.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.im_activity_red_envelope_style_list.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R
import im.chat.adapter.RedEnvelopeListAdapter
import me.zennerel.core.model.im.RedEnvelope

class RedEnvelopeStyleListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.im_activity_red_envelope_style_list)
        setTitle(R.string.title_red_envelope_style)

        var envelopeList = intent.getParcelableArrayListExtra<RedEnvelope>("envelopeList")

        // Finishing here without setResult leaves the caller with the default canceled result, and
        // the return keeps the rest of onCreate from setting up views that will not be shown.
        if (envelopeList == null || envelopeList.isEmpty()) {
            finish()
            return;
        }
        v_recycler_packets.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this);
        layoutManager.setOrientation(1)
        v_recycler_packets.setLayoutManager(layoutManager)

        // The callback's two indexes go back under "selectedEnvelopePosition" and
        // "selectedIconPosition", so the caller must read exactly these keys.
        v_recycler_packets.adapter = RedEnvelopeListAdapter(this, envelopeList) { envelopeListPos, iconListPos ->
            val intent = Intent()
            intent.putExtra("selectedEnvelopePosition", envelopeListPos)
            intent.putExtra("selectedIconPosition", iconListPos)
            setResult(Activity.RESULT_OK, intent);
            finish()
        }
    }

    companion object {

    }
}
