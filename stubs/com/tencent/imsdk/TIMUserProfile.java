/* Stand-in for Tencent IM's TIMUserProfile: a user's id, nickname and avatar url as TIMManager keeps them. */
package com.tencent.imsdk;

public class TIMUserProfile {
    public static final String TIM_PROFILE_TYPE_KEY_NICK = "Tag_Profile_IM_Nick", TIM_PROFILE_TYPE_KEY_FACEURL = "Tag_Profile_IM_Image";
    private final String identifier, nickName, faceUrl;

    TIMUserProfile(String identifier, String nickName, String faceUrl) {
        this.identifier = identifier;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
    }

    public String getIdentifier() { return identifier; }

    public String getNickName() { return nickName; }

    public String getFaceUrl() { return faceUrl; }
}
