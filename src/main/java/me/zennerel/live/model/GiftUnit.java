package me.zennerel.live.model;

/** The first entry of Gift.unit holds the ordinal as text: PRICE shows the price, AMOUNT the amount. */
public enum GiftUnit {
    PRICE, AMOUNT
}
