/*
 * Presenter for AboutUsActivity that adds nothing beyond what BasePresenter provides.
 */
package account.social.binding

import app.base.BasePresenter
import me.zennerel.lark.setting.activity.AboutUsActivity

class AboutUsPresenter(activity: AboutUsActivity) : BasePresenter<AboutUsActivity>(activity) {
}
