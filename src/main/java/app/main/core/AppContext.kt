package app.main.core

import android.content.Context
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The application context and the app-wide state that lives as long as the process. */
object AppContext {
    private lateinit var context: Context
    @JvmStatic val executor: Executor = Executors.newSingleThreadExecutor()
    @JvmStatic val httpServers = ArrayList<String>()
    @JvmStatic val tcpServers = ArrayList<String>()
    @JvmStatic val rootHosts = ArrayList<String>()
    /** The discovery screen's user type: 0 none, 1 and 2 the two kinds the explore flow gives. */
    @JvmStatic var userType = 0
    @JvmStatic var isDialogShowing = false

    @JvmStatic fun init(ctx: Context) { context = ctx.applicationContext ?: ctx }
    @JvmStatic fun get(): Context = context
}
