package me.zennerel.core.model;

/** Where a share goes; the ordinal is sent to the server as "channel". */
public enum ShareChannel {
    NONE, WEIBO, WECHAT, PENYOUQUAN, QZONE, QQ
}
