package me.zennerel.user.account.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import app.account.password.CompleteProfilePresenter
import app.util.disableAssistAndAutoFill
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.user_activity_complete_profile.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R

/** A new account gives its avatar, nickname and gender before it enters the app. */
class CompleteUserProfileActivity : BaseActivity() {
    private val presenter by lazy(LazyThreadSafetyMode.NONE) { CompleteProfilePresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_complete_profile)
        presenter.restoreState(savedInstanceState)
        presenter.init()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveState(outState)
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    fun initView() {
        setTitle(R.string.title_complete_profile)
        iv_complete_avatar.setOnClickListener { presenter.pickAvatar() }
        tv_complete_gender.setOnClickListener { chooseGender() }
        tv_complete_submit.setOnClickListener { presenter.submit() }
    }

    private fun chooseGender() {
        val genders = arrayOf(getString(R.string.gender_male), getString(R.string.gender_female))
        AlertDialog.Builder(this).setItems(genders) { _, which ->
            presenter.setGender(which + 1)
            setGenderText(genders[which])
        }.create().disableAssistAndAutoFill().show()
    }

    fun getNickName(): String = et_complete_nickname.text.toString().trim()

    fun setNickName(name: String?) {
        et_complete_nickname.setText(name)
        presenter.setUserName(name)
    }

    fun setAvatar(url: String?) {
        Glide.with(this).load(url).apply(RequestOptions().circleCrop().placeholder(R.drawable.ic_user_avatar)).into(iv_complete_avatar)
    }

    fun setGenderText(text: String) {
        tv_complete_gender.text = text
    }

    fun submitProfile() {
        presenter.register(getNickName())
    }
}
