/*
 * Stand-in for the QQ SDK's entry point (not served by a registry): the stand-in reaches no QQ app
 * or QQ server, so sign-in and share answer with an error ("QQ not installed"), never a success; it
 * keeps the open id and access token that the app hands it.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    public static final int ERROR_UNAVAILABLE = -6;
    static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;
    private String openId;
    private String accessToken;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSupportSSOLogin(Activity activity) {
        return isInstalled(activity);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        return unavailable(activity, listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        unavailable(activity, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        unavailable(activity, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        unavailable(activity, listener);
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
        expiresAt = 0;
    }

    public void setAccessToken(String token, String expiresIn) {
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException ignored) {
        }
        accessToken = token;
        expiresAt = System.currentTimeMillis() + seconds * 1000;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    private boolean sessionValid() {
        return accessToken != null && !accessToken.isEmpty() && System.currentTimeMillis() < expiresAt;
    }

    public QQToken getQQToken() {
        return new QQToken(appId, openId, sessionValid() ? accessToken : null);
    }

    /** A QQ screen's result: as no QQ screen is started here, only a cancel or an error comes back. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null || (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE)) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) listener.onCancel();
        else listener.onError(new UiError(ERROR_UNAVAILABLE, "no answer from QQ", null));
        return true;
    }

    static boolean isInstalled(Context context) {
        try {
            return context != null && context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    private static int unavailable(Context context, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_UNAVAILABLE, isInstalled(context) ? "QQ is unavailable" : "QQ not installed", null));
        }
        return -1;
    }
}
