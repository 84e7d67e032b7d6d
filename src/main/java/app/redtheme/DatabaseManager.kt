package app.redtheme

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.db.SupportSQLiteOpenHelper
import android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory
import app.main.core.AppContext
import com.squareup.sqlbrite3.BriteDatabase
import com.squareup.sqlbrite3.SqlBrite
import io.reactivex.schedulers.Schedulers

/** Opens the app's local database (contacts, gift and red envelope materials) on first use. */
class DatabaseManager private constructor() {

    private var db: BriteDatabase? = null

    /** Null while the app has no context yet. */
    @Synchronized
    fun database(): BriteDatabase? {
        if (db == null) {
            val context = try { AppContext.get() } catch (e: UninitializedPropertyAccessException) { return null }
            val config = SupportSQLiteOpenHelper.Configuration.builder(context)
                    .name(NAME)
                    .callback(object : SupportSQLiteOpenHelper.Callback(VERSION) {
                        override fun onCreate(db: SupportSQLiteDatabase) = SCHEMA.forEach { db.execSQL(it) }
                        override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
                    })
                    .build()
            db = SqlBrite.Builder().build()
                    .wrapDatabaseHelper(FrameworkSQLiteOpenHelperFactory().create(config), Schedulers.io())
        }
        return db
    }

    companion object {
        private const val NAME = "lark.db"
        private const val VERSION = 1
        private val SCHEMA = listOf(
                "create table contact (user_id integer primary key, sync_id integer, name text, note text, avatar text," +
                        " birthday text, gender integer, call_price integer, motto text, country_code text, province text," +
                        " city text, login_time text, call_duration integer, constellation text, money_paid integer," +
                        " relationship integer)",
                "create table gift (gift_id integer primary key, gift_name text, gift_style integer," +
                        " gift_image_path text, gift_json_path text, gift_version integer)",
                "create table red_theme (red_id integer primary key, red_name text, red_version integer, red_color text," +
                        " red_top_image_path text, red_bottom_image_path text, red_open_image_path text," +
                        " red_result_image_path text)")
        private val INSTANCE = DatabaseManager()

        @JvmStatic
        fun instance() = INSTANCE
    }
}
