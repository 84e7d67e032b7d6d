/*
 * Keeps LiveGiftConfig's caches current from bus events. subscribeEvents registers one handler for
 * downloaded gift materials and one for red themes, and adds both subscriptions to the caller's
 * CompositeDisposable, so disposing it stops the updates. The handlers write into LiveGiftConfig's
 * shared SparseArrays and effect ids. getComboId and getComboEffectId read those ids back, and
 * each is 0 until matching material arrives.
 */
package app.res.drawable

import app.json.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import me.zennerel.core.event.GiftMaterialDownEvent
import me.zennerel.core.event.live.RedThemeMaterialDownEvent

object LiveGiftEvents {

    var liveHint: String? = null

    /**
     * Returns the dynamic effect id, while getComboEffectId returns the fullscreen one.
     */
    fun getComboId() = LiveGiftConfig.dynamicEffectId

    fun getComboEffectId() = LiveGiftConfig.fullscreenEffectId

    fun subscribeEvents(cd: CompositeDisposable) {
        // Observing on the main thread keeps every write to the shared SparseArrays on that one
        // thread.
        cd.add(RxBus.get()
                .toObservable(GiftMaterialDownEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GiftMaterialDownHandler))
        cd.add(RxBus.get()
                .toObservable(RedThemeMaterialDownEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RedThemeMaterialDownHandler))
    }

    private object GiftMaterialDownHandler : Consumer<GiftMaterialDownEvent> {
        override fun accept(giftMaterialChangeEvent: GiftMaterialDownEvent) {
            val giftMaterial = giftMaterialChangeEvent.giftMaterial
            // Any other name leaves both effect ids unchanged, but the material is still cached
            // below.
            when (giftMaterial.name) {
                "dynamic_effect" -> LiveGiftConfig.dynamicEffectId = giftMaterial.giftId
                "fullscreen_effect" -> LiveGiftConfig.fullscreenEffectId = giftMaterial.giftId
            }
            LiveGiftConfig.giftMaterials.put(giftMaterial.giftId, giftMaterial)
        }
    }

    private object RedThemeMaterialDownHandler : Consumer<RedThemeMaterialDownEvent> {
        override fun accept(event: RedThemeMaterialDownEvent) {
            // Keyed by theme id; a repeated id replaces the earlier theme.
            LiveGiftConfig.redThemeMaterials.put(event.liveRedTheme.id, event.liveRedTheme)
        }
    }
}
