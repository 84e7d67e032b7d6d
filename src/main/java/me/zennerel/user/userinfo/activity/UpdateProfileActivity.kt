/*
 * Screen for editing the user's own profile. It acts as a thin view: clicks, menu actions, back
 * presses, permission results and activity results all go to UpdateProfilePresenter. The presenter
 * calls back the public setters and dialog methods here to fill in name, slogan, location,
 * constellation, tags and photos. The presenter is built in onCreate and either restores saved
 * state or loads fresh data before the views are wired. Layout depends on
 * AppConfig.AgreementChecker.isAgreed(). When it is false, the large tv_title is shown and the
 * toolbar title appears only after scrolling past it. Tag display also switches between chips and
 * a single text line.
 */
package me.zennerel.user.userinfo.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.support.v7.widget.Toolbar
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.CompoundButton
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route

import android.support.v4.content.ContextCompat
import me.zennerel.common.base.BaseActivity
import app.main.core.AppConfig
import app.util.dip
import app.util.disableAssistAndAutoFill
import me.zennerel.lark.R
import app.core.user.userinfo.adapter.PhotoListAdapter
import app.core.user.userinfo.presenter.UpdateProfilePresenter

import me.zennerel.common.widget.FlowLayout

@Route(path = "/user/UpdateProfileActivity")
class UpdateProfileActivity : BaseActivity(), NestedScrollView.OnScrollChangeListener {
    /**
     * Created in onCreate; being nullable, every forwarded callback quietly does nothing if it is
     * absent.
     */
    private var presenter: UpdateProfilePresenter? = null
    /**
     * Measured height of tv_title in pixels, set once after first layout; it stays 0 until then,
     * so any positive scroll counts as past the title.
     */
    private var titleHeight = 0

    /**
     * Shared click handler from BaseActivity; a null view or an id not listed here does nothing.
     */
    override fun click(view: View?) {
        when (view?.id) {
            R.id.v_update_name -> {
                presenter?.onNameClick()
            }
            R.id.v_slogan -> {
                presenter?.onSloganClick()
            }
            R.id.v_tags -> {
                presenter?.onTagsClick()
            }
            R.id.v_constellation ->{
                presenter?.onConstellationClick()
            }
            R.id.v_music_see ->{
                presenter?.onMusicSeeClick()
            }
        }
    }

    fun setConstellation(text:String?){
        findViewById<TextView>(R.id.tv_constellation)?.text = text
    }

    fun setLocation(text:String?){
        findViewById<TextView>(R.id.tv_location)?.text = text
    }

    fun setUserName(text:String?){
        findViewById<TextView>(R.id.tv_user_name)?.text = text
    }

    fun setSlogan(text:String?){
        findViewById<TextView>(R.id.tv_slogan)?.text = text
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back press goes wholly to the presenter without calling super, so leaving the screen is up
     * to the presenter; the toolbar navigation button takes the same path.
     */
    override fun onBackPressed() {
        presenter?.onBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_update_profile)

        presenter = UpdateProfilePresenter(this)

        // A non-null bundle means the activity is being recreated, so presenter state written in
        // onSaveInstanceState is reused instead of loading data again.
        if (savedInstanceState != null) {
            presenter?.restoreState(savedInstanceState)
        } else {
            presenter?.initData()
        }
        // Runs after the presenter exists, since the listeners attached here forward to it.
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.user_complete, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the complete item is consumed: it saves through the presenter and returns true to
        // stop further handling.
        return if (item.itemId == R.id.menu_complete) {
            presenter?.saveProfile()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Permission results are handed to the presenter together with the fixed key
        // personal_profile.
        presenter?.onRequestPermissionsResult(this, "personal_profile", requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        presenter?.saveState(outState)
    }

    fun turnOffLocationSwitch() {
        findViewById<SwitchCompat>(R.id.switch_location)?.isChecked = false
    }

    /**
     * Returns null when the switch is missing from the layout, so callers must treat null apart
     * from false.
     */
    fun isLocationSwitchOn(): Boolean? {
        return findViewById<CompoundButton>(R.id.switch_location)?.isChecked
    }

    fun showCurrentLocation() {
        findViewById<TextView>(R.id.tv_location)?.text = "显示当前坐标"
    }

    fun initViews() {
        setTitle(R.string.edit)

        // Without agreement, the toolbar divider and toolbar title are hidden and the large
        // tv_title is shown. Scroll tracking is attached only in this case, so onScrollChange
        // never runs otherwise.
        if(!AppConfig.AgreementChecker.isAgreed()){
            val toolbarDivider = findViewById<View>(R.id.line)
            toolbarDivider.visibility = View.GONE
            findViewById<NestedScrollView>(R.id.nestedScrollView).setOnScrollChangeListener(this)
            (findViewById<TextView>(R.id.tv_title)).visibility = View.VISIBLE
            findViewById<TextView>(R.id.toolbar_title).visibility=View.GONE
        }


        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar?.setNavigationOnClickListener { presenter?.onBack() }

        // Every checked change reaches the presenter, including programmatic ones from
        // turnOnLocationSwitch or turnOffLocationSwitch that actually flip the state.
        findViewById<SwitchCompat>(R.id.switch_location)?.setOnCheckedChangeListener { buttonView, isChecked -> presenter?.onLocationSwitchChanged(isChecked) }


        // Remember the title height once laid out; the toolbar title appears after scrolling past it
        (findViewById<TextView>(R.id.tv_title)).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // Removed on its first call so the height is captured only once.
                findViewById<TextView>(R.id.tv_title).viewTreeObserver.removeOnGlobalLayoutListener(this)
                titleHeight = findViewById<TextView>(R.id.tv_title).height
            }
        })

    }

    fun turnOnLocationSwitch() {
        findViewById<SwitchCompat>(R.id.switch_location)?.isChecked = true
    }

    fun showAvatarDialog() {
        // Item index picks the action: 0 sets the avatar, 1 replaces, 2 deletes; index 3 matches
        // no branch and just closes the dialog.
        val builder = AlertDialog.Builder(this).setTitle("操作")

                .setItems(arrayOf<CharSequence>("设置为头像", "替换", "删除", "取消")) { dialogInterface, i ->
                    when (i) {
                        0 -> presenter?.setAsAvatar()
                        1 -> presenter?.replacePhoto()
                        2 -> presenter?.deletePhoto()
                    }
                }
        val dialog = builder.create()
        // Assist and autofill are turned off on each dialog before it is shown, through the shared
        // app.util extension.
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun showDiscardDialog() {
        // The negative button discards edits and the positive one saves, both through the
        // presenter; dismissing any other way triggers nothing.
        val builder = AlertDialog.Builder(this).setMessage("是否放弃修改")

                .setNegativeButton("放弃") { dialogInterface, i -> presenter?.discardChanges() }

                .setPositiveButton("保存") { dialogInterface, i -> presenter?.saveProfile() }

        val dialog = builder.create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun showPhotoOptionsDialog() {
        val builder = AlertDialog.Builder(this).setTitle("操作")

                .setItems(arrayOf<CharSequence>("替换", "删除", "取消")) { dialogInterface, i ->
                    if (i == 0) {
                        presenter?.replacePhoto()
                    } else if (i == 1) {
                        presenter?.deletePhoto()
                    }
                }
        val dialog = builder.create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun showReplaceDialog() {
        val builder = AlertDialog.Builder(this).setTitle("操作")

                .setItems(arrayOf<CharSequence>("替换", "取消")) { dialogInterface, i -> if (i == 0) presenter?.replacePhoto() }

        val dialog = builder.create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // The check is strict: with titleHeight 120, scrollY 121 shows the toolbar title and 120
        // hides it again.
        if(scrollY > titleHeight)
            findViewById<TextView>(R.id.toolbar_title).visibility=View.VISIBLE
        else
            findViewById<TextView>(R.id.toolbar_title).visibility=View.GONE

    }

    fun setupPhotoList(adapter: PhotoListAdapter?) {
        // Photos are laid out three per row; fixed size tells RecyclerView that adapter changes do
        // not alter its own size.
        val layoutManager = GridLayoutManager(this, 3)
        (findViewById<RecyclerView>(R.id.recycler_photo_list))?.layoutManager = layoutManager
        (findViewById<RecyclerView>(R.id.recycler_photo_list))?.setHasFixedSize(true)
        (findViewById<RecyclerView>(R.id.recycler_photo_list))?.adapter = adapter
    }

    fun showDatePicker(year: Int, month: Int, day: Int) {
        // The lambda parameters shadow the method arguments; the date the user picks, with month
        // as DatePicker reports it, goes to presenter.onDateSet.
        val dialog = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { datePicker, year, month, dayOfMonth -> presenter?.onDateSet(year, month, dayOfMonth) }, year, month, day)
        dialog.show()
    }

    fun setTags(tags: Array<String>?) {
        // With agreement, each tag becomes its own styled TextView inside the FlowLayout. A null
        // or empty array returns early and leaves earlier chips and visibility untouched.
        if(AppConfig.AgreementChecker.isAgreed()){

          if(tags ==null || tags.isEmpty())
              return

            val ll = findViewById<FlowLayout>(R.id.ll_lable_all)
            ll.visibility = View.VISIBLE
            // Cleared first so repeated calls replace the chips instead of appending to them.
            ll.removeAllViews()

            // Padding is converted from dp to pixels once and reused for every chip.
            val paddingH=dip(8)
            val paddingV=dip(6)
            tags.indices.forEach {
                val tv = TextView(this)
                tv.setPadding(paddingH,paddingV,paddingH,paddingV)
                val content = String.format("%s", tags[it])
                tv.text = content
                tv.setBackgroundResource(R.drawable.shape_c12_r2_rounded)
                tv.setTextColor(ContextCompat.getColor(this,R.color.zennerel_color_c7))
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)

                (findViewById<FlowLayout>(R.id.ll_lable_all)).addView(tv)
            }
        }else {
            // Without agreement, tags are joined into one line in tv_tags; a null or empty array
            // clears the text.
            if (tags == null || tags.isEmpty()) {
                (findViewById<TextView>(R.id.tv_tags)).text = ""
                return
            }
            val buffer = StringBuffer()
            tags.indices.forEach {
                val content = String.format("# %s", tags[it])
                buffer.append(content)
                buffer.append(",")
            }
            // Each tag is written as "# tag," so the last character is always a comma, which the
            // substring drops: [a, b] builds "# a,# b," and shows "# a,# b".
            val content = buffer.toString()
            (findViewById<TextView>(R.id.tv_tags)).text = content.substring(0, content.length - 1)
        }
    }

}
