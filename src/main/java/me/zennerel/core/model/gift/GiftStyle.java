package me.zennerel.core.model.gift;

/** Gift.style and GiftMaterial.style hold the ordinal. */
public enum GiftStyle {
    STATIC, DYNAMIC, FULL_SCREEN
}
