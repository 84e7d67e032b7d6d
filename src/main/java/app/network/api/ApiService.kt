package app.network.api

import com.google.gson.JsonObject
import io.reactivex.Observable as h_2
import okhttp3.RequestBody as c0
import retrofit2.http.Body as a_2
import retrofit2.http.DELETE as b_2
import retrofit2.http.GET as e_2
import retrofit2.http.POST as l_2
import retrofit2.http.PUT as m_2
import retrofit2.http.Path as p
import retrofit2.http.Query as q
import retrofit2.http.QueryMap as r
import me.zennerel.core.model.QiniuTokensModel
import me.zennerel.core.model.call.AnonycallSettings
import me.zennerel.core.model.call.CallHistoryList
import me.zennerel.core.model.gift.GiftList
import me.zennerel.core.model.gift.GiftMaterialList
import me.zennerel.core.model.gift.SendGiftResult
import me.zennerel.core.model.im.ChatRoomInfo
import me.zennerel.core.model.im.ChatRoomList
import me.zennerel.core.model.im.ChatRoomMemberList
import me.zennerel.core.model.im.GreetingMessage
import me.zennerel.core.model.im.RedEnvelopeDetail
import me.zennerel.core.model.im.RedEnvelopeList
import me.zennerel.core.model.lark.GamesSettingModel
import me.zennerel.core.model.lark.LarkTeamsModel
import me.zennerel.core.model.live.LiveCategoryList
import me.zennerel.core.model.live.LiveFollowBriefList
import me.zennerel.core.model.live.LiveGradRedEnvelope
import me.zennerel.core.model.live.LiveGuest
import me.zennerel.core.model.live.LiveGuestDetail
import me.zennerel.core.model.live.LiveGuestList
import me.zennerel.core.model.live.LiveIndexList
import me.zennerel.core.model.live.LiveInfo
import me.zennerel.core.model.live.LiveLabel
import me.zennerel.core.model.live.LiveLabelList
import me.zennerel.core.model.live.LiveList
import me.zennerel.core.model.live.LiveRedEnvelope
import me.zennerel.core.model.live.LiveRedThemeList
import me.zennerel.core.model.live.LiveSendRedEnvelope
import me.zennerel.core.model.live.LiveSettings
import me.zennerel.core.model.live.LiveStatistic
import me.zennerel.core.model.main.ADs
import me.zennerel.core.model.main.CardListModel
import me.zennerel.core.model.main.ExploreSettings
import me.zennerel.core.model.moments.Comment
import me.zennerel.core.model.moments.CommentsModel
import me.zennerel.core.model.moments.Moment
import me.zennerel.core.model.moments.MomentsActionModel
import me.zennerel.core.model.moments.MomentsLikersModel
import me.zennerel.core.model.moments.MomentsModel
import me.zennerel.core.model.moments.MomentsTopicsModel
import me.zennerel.core.model.musicsee.MusicSeeHomepage
import me.zennerel.core.model.musicsee.MusicSeeSongList
import me.zennerel.core.model.recharge.ProductList
import me.zennerel.core.model.search.SearchModel
import me.zennerel.core.model.setting.AppCommonSettings
import me.zennerel.core.model.setting.AppTextSettings
import me.zennerel.core.model.setting.LevelSettings
import me.zennerel.core.model.setting.NotificationSettings
import me.zennerel.core.model.setting.UpdateInfo
import me.zennerel.core.model.user.NoteList
import me.zennerel.core.model.user.PWTokenModel
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.core.model.user.UserLikeModel
import me.zennerel.core.model.userInfo.BlockListModel
import me.zennerel.core.model.userInfo.FolloweesModel
import me.zennerel.core.model.userInfo.FollowersModel
import me.zennerel.core.model.userInfo.FriendList
import me.zennerel.core.model.userInfo.LikeUserModel
import me.zennerel.core.model.userInfo.MainLabel
import me.zennerel.core.model.userInfo.MainRootLabelModel
import me.zennerel.core.model.userInfo.RelationCountModel
import me.zennerel.core.model.userInfo.RelationshipModel
import me.zennerel.core.model.userInfo.SaveUserLabels

/**
 * Each method declares one endpoint by its path string. Several paths are shared by two or three
 * methods that differ only in annotation, query values or response model, so a path alone does not
 * identify a call. Responses typed as JsonObject come back as an untyped Gson tree, so callers
 * read fields by name, and a renamed field only shows up when it is read.
 */
@JvmSuppressWildcards
interface ApiService {

    @l_2("/v1/accounts/login")
    fun login(@a_2 body: c0): h_2<PWTokenModel>

    @l_2("v1/accounts/register")
    fun register(@a_2 body: c0): h_2<PWTokenModel>

    @l_2("v1/accounts/settings/pwd/forgot")
    fun forgotPassword(@a_2 body: c0): h_2<PWTokenModel>

    @l_2("v1/accounts/settings/pwd/reset")
    fun resetPassword(@a_2 body: c0): h_2<PWTokenModel>

    @l_2("v1/accounts/sns/rebind")
    fun rebindSns(@a_2 body: c0): h_2<JsonObject>

    @l_2("v1/accounts/sms")
    fun sendSms(@a_2 body: c0): h_2<JsonObject>

    @l_2("v1/accounts/sms/verify")
    fun verifySms(@a_2 body: c0): h_2<JsonObject>

    @l_2("/oauth/token")
    fun requestOauthToken(@a_2 body: c0): h_2<PWTokenModel>

    /**
     * The source is sent twice: once as the "X-PW-Source" header string and once as the "source"
     * query integer. The caller sets each one on its own, so nothing here keeps them in step.
     */
    @e_2("/oauth/me")
    fun getOauthMe(@retrofit2.http.Header("X-PW-Source") pwSource: String, @q("source") source: Int): h_2<PWUserModel>

    @l_2("v1/accounts/login/sns")
    fun loginSns(@a_2 body: c0): h_2<PWTokenModel>

    @l_2("v1/accounts/logout")
    fun logout(@a_2 body: c0): h_2<JsonObject>

    @e_2("v1/accounts/getcaptcha")
    fun getCaptcha(): h_2<JsonObject>

    @l_2("v1/accounts/captcha")
    fun sendCaptcha(@a_2 body: c0): h_2<JsonObject>

    /**
     * Same path as getUser. This call carries a body and no source value.
     */
    @l_2("v1/users/{userId}")
    fun updateUser(@p("userId") userId: Int, @a_2 body: c0): h_2<JsonObject>

    @e_2("v1/users/idcard")
    fun getIdCard(): h_2<JsonObject>

    /**
     * A source query value is required on every call. getOauthMe sends a query value with the same
     * name.
     */
    @e_2("v1/users/{userId}")
    fun getUser(@p("userId") userId: Int, @q("source") source: Int): h_2<PWUserModel>

    @l_2("v1/users/like/{userId}")
    fun likeUser(@p("userId") userId: Int): h_2<JsonObject>

    /**
     * Same path as likeUser. This call sends extra query values from params, while likeUser sends
     * only the user id.
     */
    @e_2("v1/users/like/{userId}")
    fun getUserLikes(@p("userId") userId: Int, @r params: Map<String, Any>): h_2<UserLikeModel>

    @e_2("v1/users/relationships/{userId}")
    fun getRelationship(@p("userId") userId: Int): h_2<RelationshipModel>

    @e_2("v1/users/relationships/statistics")
    fun getRelationCount(): h_2<RelationCountModel>

    @e_2("v1/users/recommend")
    fun getRecommendedUsers(): h_2<CardListModel>

    @l_2("v1/users/block/{userId}")
    fun blockUser(@p("userId") userId: Int): h_2<RelationshipModel>

    @b_2("v1/users/block/{userId}")
    fun unblockUser(@p("userId") userId: Int): h_2<JsonObject>

    @e_2("v1/users/blocklist")
    fun getBlockList(@r params: Map<String, Any>): h_2<BlockListModel>

    /**
     * Map<String, Int> limits every query value to an integer. Endpoints that need text values
     * take Map<String, Any> instead.
     */
    @e_2("v1/users/followers")
    fun getFollowers(@r params: Map<String, Int>): h_2<FollowersModel>

    @m_2("v1/users/followers/{followerId}")
    fun updateFollowerRelation(@p("followerId") followerId: Int, @a_2 body: c0) : h_2<LikeUserModel>

    @b_2("v1/users/followers/{followerId}")
    fun removeFollower(@p("followerId") followerId: Int): h_2<JsonObject>

    @e_2("v1/users/followees")
    fun getFollowees(@r params: Map<String, Int>): h_2<FolloweesModel>

    @l_2("v1/users/follow/{followerId}")
    fun followUser(@p("followerId") followerId: Int, @a_2 body: c0): h_2<LikeUserModel>

    @b_2("v1/users/follow/{followerId}")
    fun unfollowUser(@p("followerId") followerId: Int): h_2<RelationshipModel>

    @e_2("v1/users/follow/{followerId}/permission")
    fun getFollowPermission(@p("followerId") followerId: Int): h_2<LikeUserModel>

    /* user friend */
    @e_2("v1/users/friends")
    fun getFriends(@r params: Map<String, Any>): h_2<FriendList>

    @e_2("v2/users/friends")
    fun getFriendsV2(@r params: Map<String, Any>): h_2<FriendList>

    @e_2("v1/users/friends/{friendId}/settings")
    fun getFriendSettings(@p("friendId") friendId: Int): h_2<JsonObject>

    @l_2("v1/users/friends/{friendId}/settings")
    fun updateFriendSettings(@p("friendId") friendId: Int, @a_2 body: c0): h_2<JsonObject>

    /**
     * reasonId is a required query value, so every delete has to carry a reason id.
     */
    @b_2("v1/users/friends/{friendId}")
    fun deleteFriend(@p("friendId") friendId: Int, @q("reasonId") reasonId: Int): h_2<JsonObject>

    /* user friend notes */
    @e_2("v1/users/friends/notes")
    fun getFriendNotes(@r params: Map<String, Any>): h_2<NoteList>

    @l_2("v1/users/friends/{friendId}/note")
    fun updateFriendNote(@p("friendId") friendId: Int, @a_2 body: c0): h_2<JsonObject>

    @b_2("v1/users/friends/{friendId}/note")
    fun deleteFriendNote(@p("friendId") friendId: Int): h_2<JsonObject>

    /* user label */
    @e_2("v1/users/labels")
    fun getMainRootLabels(@r params: Map<String, Int>): h_2<MainRootLabelModel>

    @e_2("v1/users/{userId}/labels")
    fun getUserLabels(@p("userId") userId: Int, @r params: Map<String, Int>): h_2<MainLabel>

    @l_2("v1/users/{userId}/labels")
    fun saveUserLabels(@p("userId") userId: Int, @a_2 body: c0): h_2<SaveUserLabels>

    /* chat room */
    @e_2("v1/users/chatrooms")
    fun getChatRooms(@r params: Map<String, Int>): h_2<ChatRoomList>

    @l_2("v1/chatrooms")
    fun createChatRoom(@a_2 body: c0): h_2<JsonObject>

    @e_2("v1/chatrooms/{roomId}")
    fun getChatRoomInfo(@p("roomId") roomId: String): h_2<ChatRoomInfo>

    @e_2("v1/chatrooms/{roomId}/members")
    fun getChatRoomMembers(@p("roomId") roomId: String): h_2<ChatRoomMemberList>

    @l_2("v1/chatrooms/{roomId}/members")
    fun addChatRoomMembers(@p("roomId") roomId: String, @a_2 body: c0): h_2<JsonObject>

    /**
     * @param member is the room member userId
     * */
    @b_2("v1/chatrooms/{roomId}/members")
    fun removeChatRoomMember(@p("roomId") roomId: String, @q("member") member: Int): h_2<JsonObject>

    /**
     * Same path and annotation as removeChatRoomMember, but with no "member" value, so the request
     * names the room alone and not any single member.
     */
    @b_2("v1/chatrooms/{roomId}/members")
    fun clearChatRoomMembers(@p("roomId") roomId: String): h_2<JsonObject>

    @m_2("v1/chatrooms/{roomId}")
    fun updateChatRoom(@p("roomId") roomId: String, @a_2 body: c0): h_2<JsonObject>

    @l_2("v1/chatrooms/{roomId}/rp/send")
    fun sendChatRoomRedEnvelope(@p("roomId") roomId: String, @a_2 body: c0): h_2<JsonObject>

    /**
     * The room and the envelope are both path segments here. The roomId is a String and the rpId
     * is an Int, matching the send and lookup calls.
     */
    @m_2("v1/chatrooms/{roomId}/rp/receive/{rpId}")
    fun receiveChatRoomRedEnvelope(@p("roomId") roomId: String, @p("rpId") rpId: Int): h_2<JsonObject>

    @e_2("v1/chatrooms/{roomId}/me")
    fun getChatRoomMe(@p("roomId") roomId: String): h_2<JsonObject>

    @m_2("v1/chatrooms/{roomId}/me")
    fun updateChatRoomMe(@p("roomId") roomId: String, @a_2 body: c0): h_2<JsonObject>

    /**
     * pay
     *  */
    @e_2("v1/pay/items")
    fun getPayItems(): h_2<ProductList>

    @l_2("v1/pay/ali/orders")
    fun createAliOrder(@a_2 body: c0): h_2<JsonObject>

    @l_2("v1/pay/wechat/orders")
    fun createWechatOrder(@a_2 body: c0): h_2<JsonObject>

    @e_2("v1/pay/ali/orders/{orderId}/verify")
    fun verifyAliOrder(@p("orderId") orderId: String): h_2<JsonObject>

    @e_2("v1/pay/wechat/orders/{orderId}/verify")
    fun verifyWechatOrder(@p("orderId") orderId: String): h_2<JsonObject>


    @e_2("v1/lives/nearby")
    fun getNearbyLives(@q("start") start: Int): h_2<LiveList>

    /* notification */
    @e_2("v1/notification/greets")
    fun getGreetings(@r params: Map<String, Any>): h_2<GreetingMessage>

    @l_2("v1/notification/greet/read")
    fun markGreetingsRead(@a_2 body: c0): h_2<JsonObject>

    @e_2("v1/users/settings/notification/switch")
    fun getNotificationSettings(): h_2<NotificationSettings>

    /* live */
    @e_2("v1/lives")
    fun getLives(@r params: Map<String, Int>): h_2<LiveList>

    @e_2("v1/lives/index")
    fun getLiveIndex(@q("start") start: Int): h_2<LiveIndexList>

    @e_2("v1/lives/{liveId}")
    fun getLiveInfo(@p("liveId") liveId: String): h_2<LiveInfo>

    /**
     * Paged by start. For the brief form on the same path, see liveFollowRoomsBrief.
     */
    @e_2("v1/lives/follow")
    fun getFollowedLives(@q("start") start: Int): h_2<LiveList>

    /**
     * Same path as getFollowedLives. It sends isBrief (1 by default) in place of start, and the
     * response is read as LiveFollowBriefList instead of LiveList.
     */
    @e_2("v1/lives/follow")
    fun liveFollowRoomsBrief(@q("isBrief") isBrief: Int = 1): h_2<LiveFollowBriefList>

    @e_2("v1/lives/recommends")
    fun getRecommendedLives(): h_2<LiveList>

    @e_2("v1/lives/fresh/recommends")
    fun getFreshRecommendedLives(@q("start") start: Int): h_2<LiveList>

    @e_2("v1/lives/settings")
    fun getLiveSettings(): h_2<LiveSettings>

    @l_2("v1/lives/settings")
    fun updateLiveSettings(@a_2 body: c0): h_2<JsonObject>

    @e_2("v1/lives/labels")
    fun getLiveLabels(): h_2<LiveLabelList>

    /**
     * Same path as getLiveLabels, with an added type filter. Both calls read the response as
     * LiveLabelList.
     */
    @e_2("v1/lives/labels")
    fun getLiveLabelsByType(@q("type") type: Int): h_2<LiveLabelList>

    @e_2("v1/lives/labels/{labelId}/children")
    fun getLiveLabelChildren(@p("labelId") labelId: Int): h_2<LiveLabel>

    @e_2("v1/lives/topics")
    fun getLiveTopics(): h_2<JsonObject>

    @l_2("v1/lives")
    fun createLive(@a_2 body: c0): h_2<JsonObject>

    @b_2("v1/lives/{liveId}")
    fun deleteLive(@p("liveId") liveId: String): h_2<JsonObject>

    @l_2("v1/lives/{liveId}/voice/categories/{categoryId}")
    fun setLiveVoiceCategory(@p("liveId") liveId: String, @p("categoryId") categoryId: Int): h_2<JsonObject>

    @e_2("v1/lives/{liveId}/voice/categories")
    fun getLiveVoiceCategories(@p("liveId") liveId: String, @q("ownerGender") ownerGender: Int): h_2<LiveCategoryList>

    /**
     * Same path as getLiveInfo. The extra source value (2 by default) is the only request
     * difference, and the response is read as LiveStatistic instead of LiveInfo.
     */
    @e_2("v1/lives/{liveId}")
    fun liveStatistic(@p("liveId") liveId: String, @q("source") source: Int = 2): h_2<LiveStatistic>

    @l_2("v1/lives/{liveId}/banwords")
    fun addBanWords(@p("liveId") liveId: String, @a_2 body: c0): h_2<JsonObject>

    /**
     * All words to remove travel in one banWords query string. How several words are joined into
     * it is up to the caller.
     */
    @b_2("v1/lives/{liveId}/banwords")
    fun removeBanWords(@p("liveId") liveId: String, @q("banWords") banWords: String): h_2<JsonObject>

    @e_2("v1/lives/{liveId}/guests")
    fun getLiveGuestList(@p("liveId") liveId: String, @q("start") start: Int): h_2<LiveGuestList>

    /**
     * Shares its path with getLiveGuestList and clearLiveGuests, and only the method annotation
     * differs. It takes no start value and reads the response as a single LiveGuest.
     */
    @l_2("v1/lives/{liveId}/guests")
    fun getLiveGuests(@p("liveId") liveId: String): h_2<LiveGuest>

    @b_2("v1/lives/{liveId}/guests")
    fun clearLiveGuests(@p("liveId") liveId: String): h_2<JsonObject>

    @l_2("v1/lives/{liveId}/manager/{guestId}")
    fun setLiveManager(@p("liveId") liveId: String,
                       @p("guestId") guestId: Int,
                       @a_2 body: c0): h_2<JsonObject>

    /**
     * Removal takes a params map, while setting a manager takes a body. Callers pass extra values
     * in different forms for the two directions.
     */
    @b_2("v1/lives/{liveId}/manager/{guestId}")
    fun removeLiveManager(@p("liveId") liveId: String,
                          @p("guestId") guestId: Int,
                          @r params: Map<String, Any>): h_2<JsonObject>

    @e_2("v1/lives/{liveId}/guests/{guestId}")
    fun getLiveGuestDetail(@p("liveId") liveId: String,
                              @p("guestId") guestId: Int): h_2<LiveGuestDetail>

    @l_2("v1/lives/{liveId}/guests/{guestId}/ban")
    fun banLiveGuest(@p("liveId") liveId: String,
                     @p("guestId") guestId: Int,
                     @a_2 body: c0): h_2<JsonObject>

    /**
     * As with removeLiveManager, the undo call takes a params map where the matching ban call
     * takes a body.
     */
    @b_2("v1/lives/{liveId}/guests/{guestId}/ban")
    fun unbanLiveGuest(@p("liveId") liveId: String,
                       @p("guestId") guestId: Int,
                       @r params: Map<String, Any>): h_2<JsonObject>

    @l_2("v1/lives/{liveId}/guests/{guestId}/kick")
    fun kickLiveGuest(@p("liveId") liveId: String,
                      @p("guestId") guestId: Int,
                      @a_2 body: c0): h_2<JsonObject>

    @l_2("v1/lives/{liveId}/guests/{guestId}/mic")
    fun setLiveGuestMic(@p("liveId") liveId: String,
                        @p("guestId") guestId: Int,
                        @a_2 body: c0): h_2<JsonObject>

    @e_2("v1/lives/{liveId}/guests/{guestId}/link")
    fun getLiveGuestLink(@p("liveId") liveId: String,
                         @p("guestId") guestId: Int): h_2<JsonObject>

    @l_2("v1/lives/{liveId}/guests/{guestId}/link")
    fun linkLiveGuest(@p("liveId") liveId: String,
                      @p("guestId") guestId: Int,
                      @a_2 body: c0): h_2<JsonObject>

    @b_2("v1/lives/{liveId}/guests/{guestId}/link")
    fun unlinkLiveGuest(@p("liveId") liveId: String,
                      @p("guestId") guestId: Int,
                      @r params: Map<String, Any>): h_2<JsonObject>

    @b_2("v1/lives/{liveId}/guests/link/refuse")
    fun refuseLiveGuestLink(@p("liveId") liveId: String): h_2<JsonObject>

    @l_2("/v1/live/redpacket")
    fun sendLiveRedEnvelope(@a_2 body: c0): h_2<LiveSendRedEnvelope>

    @e_2("/v1/live/redpacket/themes")
    fun getLiveRedThemes(): h_2<LiveRedThemeList>

    @l_2("v1/live/redpacket/{rpId}")
    fun grabLiveRedEnvelope(@p("rpId") rpId: Int): h_2<LiveGradRedEnvelope>

    @e_2("/v1/live/redpacket")
    fun getLiveRedEnvelope(@q("liveId") liveId: String): h_2<LiveRedEnvelope>

    /* gift */
    @e_2("v1/gifts")
    fun getGifts(@r params: Map<String, Int>): h_2<GiftList>

    @l_2("v1/gifts/{giftId}/send")
    fun sendGift(@p("giftId") giftId: Int, @a_2 body: c0): h_2<SendGiftResult>

    @e_2("v1/gifts/material")
    fun getGiftMaterials(): h_2<GiftMaterialList>

    /* red envelope */
    @e_2("v1/chat/rp/icons")
    fun getRedEnvelopeIcons(): h_2<RedEnvelopeList>

    @l_2("v1/chat/rp/send/{receiverId}")
    fun sendRedEnvelope(@p("receiverId") receiverId: Int, @a_2 body: c0): h_2<JsonObject>

    @m_2("v1/chat/rp/receive/{rpId}")
    fun receiveRedEnvelope(@p("rpId") rpId: Int): h_2<JsonObject>

    /**
     * A chat red envelope is looked up by both rpId and roomId. The room id is a String, like the
     * other chatroom ids, while rpId is an Int.
     */
    @e_2("v1/chat/rp")
    fun getRedEnvelope(@q("rpId") rpId: Int, @q("roomId") roomId: String): h_2<RedEnvelopeDetail>

    /* report spam */
    @l_2("v1/spam")
    fun reportSpam(@a_2 body: c0): h_2<JsonObject>

    @e_2("v1/users/wallet")
    fun getWallet(): h_2<JsonObject>

    /* QCloud */
    @e_2("v1/qcloud/token")
    fun getQcloudToken(): h_2<JsonObject>

    /* QiNiu */
    @e_2("v1/fs/tokens")
    fun getQiniuTokens(@q("type") type: Int, @q("count") count: Int): h_2<QiniuTokensModel>

    /* textMessage */
    @e_2("v1/sys/settings/texts")
    fun getAppTextSettings(): h_2<AppTextSettings>

    /* domains */
    @e_2("v1/sys/domains")
    fun getDomains(): h_2<JsonObject>

    /* search */
    @e_2("v1/search")
    fun search(@r params: Map<String, Any>): h_2<SearchModel>

    /* settings */
    @e_2("v1/sys/settings")
    fun getAppSettings(): h_2<AppCommonSettings>

    @e_2("v1/sys/settings/discovery")
    fun getExploreSettings(): h_2<ExploreSettings>

    @e_2("v1/sys/settings/anonycall")
    fun getAnonycallSettings(): h_2<AnonycallSettings>

    @l_2("v1/accounts/settings")
    fun updateAccountSettings(@a_2 body: c0): h_2<JsonObject>

    @l_2("v1/accounts/settings/mobile/bind")
    fun bindMobile(@a_2 body: c0): h_2<JsonObject>

    @l_2("v1/share")
    fun shareContent(@a_2 body: c0): h_2<JsonObject>


    @l_2("v1/users/settings/exchange")
    fun exchangeSettings(@a_2 body: c0): h_2<JsonObject>

    @e_2("v1/users/settings/call")
    fun getCallSettings(): h_2<JsonObject>

    @l_2("v1/users/settings/call")
    fun updateCallSettings(@a_2 body: c0): h_2<JsonObject>

    @e_2("v1/users/call/records")
    fun getCallRecords(): h_2<CallHistoryList>

    @e_2("v1/users/call/{userId}/permission")
    fun getCallPermission(@p("userId") userId: Int, @q("anonymous") anonymous: Boolean): h_2<JsonObject>

    @e_2("v1/users/anonycall/permission")
    fun getAnonycallPermission(): h_2<JsonObject>

    @e_2("v1/users/settings/level/switch")
    fun getLevelSettings(): h_2<LevelSettings>

    @l_2("v1/users/settings/level/switch")
    fun switchLevelSettings(@a_2 body: c0): h_2<JsonObject>

    @l_2("v1/users/settings/push/bind")
    fun bindPushSettings(@a_2 body: c0): h_2<JsonObject>

    @l_2("v1/users/settings/notification/switch")
    fun updateNotificationSettings(@a_2 body: c0): h_2<JsonObject>

    @e_2("v1/sys/settings/version")
    fun getAppVersion(): h_2<UpdateInfo>

    @l_2("v1/share/video")
    fun shareVideo(@a_2 body: c0): h_2<JsonObject>

    @e_2("v1/sys/service")
    fun getSysService(): h_2<JsonObject>

    @l_2("/oauth/touch")
    fun touchOauth(@a_2 body: c0): h_2<JsonObject>

    @e_2("v1/users/tags")
    fun getUserTags(): h_2<JsonObject>

    /* ads */
    @e_2("v1/ads")
    fun getAds(@r params: Map<String, String>): h_2<ADs>

    @l_2("v1/ads/{adsId}/click")
    fun clickAd(@p("adsId") adsId: Int, @a_2 body: c0): h_2<JsonObject>

    /* lark */
    @e_2("v1/lark/setting")
    fun getLarkSetting(): h_2<GamesSettingModel>

    @l_2("v1/lark/teams")
    fun getLarkTeams(): h_2<LarkTeamsModel>

    /**
     * The default type of 1 is what sets this call apart from musicSeeSongList on the same path. A
     * caller passing its own type should keep it consistent with the MusicSeeHomepage response
     * model.
     */
    @e_2("v1/iduet/{userId}")
    fun musicSeeHomepage(@p("userId") userId: Int, @q("type") type: Int = 1): h_2<MusicSeeHomepage>

    @l_2("v1/iduet/{userId}")
    fun submitMusicSee(@p("userId") userId: Int, @a_2 body: c0): h_2<JsonObject>

    /**
     * Same path as musicSeeHomepage. The type defaults to 2 here and to 1 there, and it is the
     * request value that separates the two calls. Because this defaulted parameter comes before
     * required ones, a caller can only leave it out by naming the later arguments.
     */
    @e_2("v1/iduet/{userId}")
    fun musicSeeSongList(@p("userId") userId: Int,
                            @q("type") type: Int = 2,
                            @q("source") source: Int,
                            @q("start") start: Int,
                            @q("limit") limit: Int): h_2<MusicSeeSongList>

    /* moments */
    @e_2("v1/users/{userId}/moments")
    fun getUserMoments(@p("userId") userId: Int, @r params: Map<String, Any>): h_2<MomentsModel>

    @l_2("v1/moments")
    fun createMoment(@a_2 body: c0): h_2<Moment>

    @e_2("v1/moments")
    fun getMoments(@r params: Map<String, Any>): h_2<MomentsModel>

    /**
     * Here momentId is a query value, not a path segment as in getMoment. start pages the results.
     */
    @e_2("v1/moments/location")
    fun getMomentsLocation(@q("momentId") momentId: String, @q("start") start: Int): h_2<MomentsModel>

    @e_2("v1/moments/topics")
    fun getMomentTopics(): h_2<MomentsTopicsModel>

    @e_2("v1/moments/{momentId}")
    fun getMoment(@p("momentId") momentId: String): h_2<Moment>

    @b_2("v1/moments/{momentId}")
    fun deleteMoment(@p("momentId") momentId: String): h_2<JsonObject>

    @l_2("v1/moments/{momentId}/like")
    fun likeMoment(@p("momentId") momentId: String): h_2<MomentsActionModel>

    @b_2("v1/moments/{momentId}/like")
    fun unlikeMoment(@p("momentId") momentId: String): h_2<MomentsActionModel>

    @l_2("v1/moments/{momentId}/diss")
    fun dissMoment(@p("momentId") momentId: String, @a_2 body: c0): h_2<MomentsActionModel>


    /**
     * Paged by a single start value, unlike getMomentComments, which takes a free params map.
     */
    @e_2("v1/moments/{momentId}/likers")
    fun getMomentLikers(@p("momentId") momentId: String, @q("start") start: Int): h_2<MomentsLikersModel>

    @e_2("v1/moments/{momentId}/comments")
    fun getMomentComments(@p("momentId") momentId: String, @r params: Map<String, Any>): h_2<CommentsModel>

    @l_2("v1/moments/{momentId}/comments")
    fun addMomentComment(@p("momentId") momentId: String, @a_2 body: c0): h_2<Comment>

    @b_2("v1/moments/{momentId}/comments/{commentId}")
    fun deleteMomentComment(@p("momentId") momentId: String, @p("commentId") commentId: String): h_2<JsonObject>

    @l_2("v1/moments/{momentId}/comments/{commentId}/like")
    fun likeComment(@p("momentId") momentId: String, @p("commentId") commentId: String): h_2<MomentsActionModel>

    @b_2("v1/moments/{momentId}/comments/{commentId}/like")
    fun unlikeComment(@p("momentId") momentId: String, @p("commentId") commentId: String): h_2<MomentsActionModel>

    @l_2("v1/moments/{momentId}/comments/{commentId}/diss")
    fun dissComment(@p("momentId") momentId: String, @p("commentId") commentId: String, @a_2 body: c0): h_2<MomentsActionModel>
}
