package me.zennerel.core.event

import me.zennerel.core.model.gift.GiftMaterial

/** A gift effect material has been downloaded and unpacked. */
class GiftMaterialDownEvent(var giftMaterial: GiftMaterial)
