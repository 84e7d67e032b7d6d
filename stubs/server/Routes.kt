/*
 * Part of the app server stand-in (see LarkServer): installs every area's routes.
 */
package server

object Routes {
    fun installAll() {
        AccountRoutes.install()
        ProfileRoutes.install()
        ImRoutes.install()
        MomentsRoutes.install()
        CallRoutes.install()
        LiveRoutes.install()
    }
}
