/*
 * An Android screen for typing a moment's topic, with a list of topics laid out in a flow layout.
 * A presenter does the loading, refreshing, submitting, saving and unsaved-text checks. The
 * AgreementChecker flag picks the submit path. When it is false, options-menu items submit the
 * topic, and invalidateOptionsMenu on every text change keeps them enabled only while the field
 * has text. When it is true, the iv_confirm view plays that role and each edit is also passed to
 * presenter.onTextChange. Back and toolbar navigation both go through confirmExit.
 */
package me.zennerel.moments.activity

import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View

import kotlinx.android.synthetic.main.moments_activity_edit_topic.*

import me.zennerel.common.base.BaseActivity
import me.zennerel.common.decoration.SpaceItemDecoration as SpacingItemDecoration
import app.main.core.AppConfig
import app.util.dip
import me.zennerel.lark.R
import app.moments.delivery.TopicAdapter
import me.zennerel.moments.presenter.MomentsEditTopicPresenter

import me.zennerel.common.widget.FlowLayoutManager

/**
 * Desc: 编辑话题
 *
 */
class MomentsEditTopicActivity : BaseActivity() {
    /**
     * The presenter is built on first use and receives this activity; NONE skips locking, so it
     * must only be touched from the main thread.
     */
    val presenter by lazy(LazyThreadSafetyMode.NONE){ MomentsEditTopicPresenter(this) }
    private var topMargin = 0

    companion object {}

    override fun onBackPressed() {
        confirmExit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.moments_activity_edit_topic)
        // Views and listeners are wired before loadTopics, so whatever the presenter pushes back
        // finds them ready.
        initViews()
        presenter.loadTopics()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is inflated only when the flag is false, so in the other case the screen has no
        // menu items.
        if (AppConfig.AgreementChecker.isAgreed().not()){
            menuInflater.inflate(presenter.getMenuRes(), menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.release()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the complete and next items submit, and only on the menu path; other items fall
        // through to the default handling.
        if (AppConfig.AgreementChecker.isAgreed().not() && (item.itemId == R.id.menu_complete || item.itemId == R.id.menu_next)) {
            presenter.submitTopic(et_moment_topic.text.toString())
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (AppConfig.AgreementChecker.isAgreed().not()){
            // Assumes the submit item is the first item of the presenter's menu. For example,
            // empty text has length 0, which disables it, while a single space enables it.
            val item = menu.getItem(0)
            item.isEnabled = et_moment_topic.length() > 0
        }
        return super.onPrepareOptionsMenu(menu)
    }

    fun confirmExit() {
        // Exits without asking when the field is empty or the presenter reports nothing unsaved.
        // The text is still passed to saveTopic, even when it is empty.
        if (et_moment_topic.length() == 0 || presenter.hasUnsavedTopic(et_moment_topic.text.toString()).not()) {
            presenter.saveTopic(et_moment_topic.text.toString())
            finish()
        } else {
            // The negative button saves and leaves. The positive one has no listener, so it only
            // closes the dialog and keeps editing.
            AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("退出此次编辑？")
                    .setNegativeButton("退出") { _, _ ->
                        presenter.saveTopic(et_moment_topic.text.toString())
                        finish()
                    }
                    .setPositiveButton("取消", null)
                    .create().show()
        }
    }

    fun initViews() {
        if (AppConfig.AgreementChecker.isAgreed().not()){
            line.visibility = View.VISIBLE
        }
        topMargin = dip(30)
        setTitle(R.string.moments_topic_title)

        toolbar.setNavigationOnClickListener { confirmExit() }

        tv_refresh_topic.setOnClickListener { presenter.refreshTopics() }
        iv_refresh_topic.setOnClickListener { presenter.refreshTopics() }

        et_moment_topic.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // On the confirm-icon path the icon is enabled from the length. On the menu path,
            // rebuilding the menu reruns onPrepareOptionsMenu.
            override fun afterTextChanged(s: Editable) {
                when {
                    AppConfig.AgreementChecker.isAgreed() -> {
                        iv_confirm.isEnabled = et_moment_topic.length() > 0
                        presenter.onTextChange(s.toString())
                    }
                    else -> invalidateOptionsMenu()
                }
            }
        })


        iv_confirm.setOnClickListener {
            presenter.submitTopic(et_moment_topic.text.toString())
        }
    }

    fun setTopic(topic: String) {
        et_moment_topic.setText(topic)
        // Moves the cursor to the end of the new text; a null text gives position 0.
        et_moment_topic.setSelection(et_moment_topic.text?.length ?: 0)
    }

    /**
     * Trimmed, unlike the raw text that submitTopic and saveTopic receive.
     */
    fun currentTopic() = et_moment_topic.text.toString().trim()

    fun setSelectedLabelsAdapter(adapter: TopicAdapter?) {
        val flowLayoutManager = FlowLayoutManager()
        // The first two spacing arguments are zero and the last two are each dip(7.5f) doubled. A
        // decoration is added on every call to this method.
        rcv_moments_topics.addItemDecoration(SpacingItemDecoration(0, 0,
                dip(7.5f) * 2, dip(7.5f) * 2))
        rcv_moments_topics.layoutManager = flowLayoutManager
        rcv_moments_topics.adapter = adapter
    }
}
