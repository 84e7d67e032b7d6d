package me.zennerel.core.model.gift;

/** Gift.mode holds the ordinal. */
public enum GiftMode {
    NORMAL, SELF, ADS
}
