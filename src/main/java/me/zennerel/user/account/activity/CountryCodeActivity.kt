package me.zennerel.user.account.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import kotlinx.android.synthetic.main.user_activity_country_code.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R

/** Picks a country's calling code; the result carries it under COUNTRY_CODE, e.g. "852". */
class CountryCodeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_country_code)
        setTitle(R.string.title_country_code)
        val countries = resources.getStringArray(R.array.country_codes).map { it.split('|') }
        lv_country_code.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, countries.map { "${it[0]}  +${it[1]}" })
        lv_country_code.setOnItemClickListener { _, _, position, _ ->
            setResult(Activity.RESULT_OK, Intent().putExtra(COUNTRY_CODE, countries[position][1]))
            finish()
        }
    }

    companion object {
        const val COUNTRY_CODE = "country_code"
    }
}
