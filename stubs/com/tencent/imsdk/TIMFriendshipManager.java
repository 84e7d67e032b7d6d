/* Stand-in for Tencent IM's TIMFriendshipManager: sets the signed-in user's own profile (nickname, avatar url), which TIMManager keeps for each user. */
package com.tencent.imsdk;

import java.util.HashMap;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() { return instance; }

    /** Changes the fields given (keys TIMUserProfile.TIM_PROFILE_TYPE_KEY_*) of the signed-in user's profile. */
    public void modifySelfProfile(HashMap<String, Object> profileMap, TIMCallBack cb) {
        TIMManager.getInstance().modifyProfile(profileMap, cb);
    }
}
