/*
 * Declares the app's HTTP API as a Retrofit interface, with each abstract method binding one
 * endpoint (verb, path, path placeholders, query values and body) to an RxJava 2 Observable of the
 * decoded response. Retrofit builds the implementation at run time as a proxy, so nothing here
 * runs until a caller subscribes, and the Observable return type needs an RxJava 2 call adapter on
 * the Retrofit instance. Bodies arrive as OkHttp RequestBody values, so their encoding and content
 * type are chosen by the caller. Responses come back either as typed models or as raw Gson
 * JsonObject values that callers read field by field.
 */
package app.network.api

import com.google.gson.JsonObject
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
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

@JvmSuppressWildcards
interface ApiService {

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path in
     * the base URL. Relative paths such as register's are appended to that base path instead. With
     * a base path of /api/, login goes to /v1/accounts/login but register goes to
     * /api/v1/accounts/register, so the two only match when the base URL has no path. The same
     * applies to every other path here that starts with a slash.
     */
    @POST("/v1/accounts/login")
    fun login(@Body body: RequestBody): Observable<PWTokenModel>

    /**
     * Register, password forgot and reset, SNS login and the OAuth token call all decode the same
     * token model as login, so their results can be handled through one success path.
     */
    @POST("v1/accounts/register")
    fun register(@Body body: RequestBody): Observable<PWTokenModel>

    @POST("v1/accounts/settings/pwd/forgot")
    fun forgotPassword(@Body body: RequestBody): Observable<PWTokenModel>

    @POST("v1/accounts/settings/pwd/reset")
    fun resetPassword(@Body body: RequestBody): Observable<PWTokenModel>

    @POST("v1/accounts/sns/rebind")
    fun rebindSns(@Body body: RequestBody): Observable<JsonObject>

    @POST("v1/accounts/sms")
    fun sendSms(@Body body: RequestBody): Observable<JsonObject>

    @POST("v1/accounts/sms/verify")
    fun verifySms(@Body body: RequestBody): Observable<JsonObject>

    /**
     * Starts with a slash like login, so it resolves from the host root; the same holds for
     * getOauthMe and touchOauth.
     */
    @POST("/oauth/token")
    fun requestOauthToken(@Body body: RequestBody): Observable<PWTokenModel>

    /**
     * The X-PW-Source header value is supplied on each call rather than fixed in an annotation.
     * The integer source is sent separately as a query value, so passing 3 appends ?source=3.
     */
    @GET("/oauth/me")
    fun getOauthMe(@retrofit2.http.Header("X-PW-Source") pwSource: String, @Query("source") source: Int): Observable<PWUserModel>

    @POST("v1/accounts/login/sns")
    fun loginSns(@Body body: RequestBody): Observable<PWTokenModel>

    @POST("v1/accounts/logout")
    fun logout(@Body body: RequestBody): Observable<JsonObject>

    @GET("v1/accounts/getcaptcha")
    fun getCaptcha(): Observable<JsonObject>

    @POST("v1/accounts/captcha")
    fun sendCaptcha(@Body body: RequestBody): Observable<JsonObject>

    /**
     * Updates use POST on the same path that getUser reads with GET. The Int userId is written
     * into the path as text, so 42 gives v1/users/42.
     */
    @POST("v1/users/{userId}")
    fun updateUser(@Path("userId") userId: Int, @Body body: RequestBody): Observable<JsonObject>

    @GET("v1/users/idcard")
    fun getIdCard(): Observable<JsonObject>

    @GET("v1/users/{userId}")
    fun getUser(@Path("userId") userId: Int, @Query("source") source: Int): Observable<PWUserModel>

    @POST("v1/users/like/{userId}")
    fun likeUser(@Path("userId") userId: Int): Observable<JsonObject>

    /**
     * Shares its path with likeUser but uses GET. Each map entry becomes a query parameter written
     * with the value's toString, an empty map adds none, and Retrofit throws on a null key or
     * value.
     */
    @GET("v1/users/like/{userId}")
    fun getUserLikes(@Path("userId") userId: Int, @QueryMap params: Map<String, Any>): Observable<UserLikeModel>

    @GET("v1/users/relationships/{userId}")
    fun getRelationship(@Path("userId") userId: Int): Observable<RelationshipModel>

    @GET("v1/users/relationships/statistics")
    fun getRelationCount(): Observable<RelationCountModel>

    @GET("v1/users/recommend")
    fun getRecommendedUsers(): Observable<CardListModel>

    /**
     * Blocking returns the updated RelationshipModel, while unblockUser below returns only a raw
     * JsonObject, so no relationship model comes back after an unblock.
     */
    @POST("v1/users/block/{userId}")
    fun blockUser(@Path("userId") userId: Int): Observable<RelationshipModel>

    @DELETE("v1/users/block/{userId}")
    fun unblockUser(@Path("userId") userId: Int): Observable<JsonObject>

    @GET("v1/users/blocklist")
    fun getBlockList(@QueryMap params: Map<String, Any>): Observable<BlockListModel>

    /**
     * Followers and followees take Map<String, Int>, so only integer query values fit. Blocklist,
     * friends and user likes accept Map<String, Any>, whose values are written with toString.
     */
    @GET("v1/users/followers")
    fun getFollowers(@QueryMap params: Map<String, Int>): Observable<FollowersModel>

    /**
     * updateFollowerRelation and followUser both take a followerId path value plus a caller-built
     * body and return LikeUserModel. They differ only in verb and segment: PUT on followers versus
     * POST on follow.
     */
    @PUT("v1/users/followers/{followerId}")
    fun updateFollowerRelation(@Path("followerId") followerId: Int, @Body body: RequestBody) : Observable<LikeUserModel>

    @DELETE("v1/users/followers/{followerId}")
    fun removeFollower(@Path("followerId") followerId: Int): Observable<JsonObject>

    @GET("v1/users/followees")
    fun getFollowees(@QueryMap params: Map<String, Int>): Observable<FolloweesModel>

    @POST("v1/users/follow/{followerId}")
    fun followUser(@Path("followerId") followerId: Int, @Body body: RequestBody): Observable<LikeUserModel>

    @DELETE("v1/users/follow/{followerId}")
    fun unfollowUser(@Path("followerId") followerId: Int): Observable<RelationshipModel>

    /**
     * Reads the permission for the same followerId that followUser posts to, and decodes the same
     * LikeUserModel.
     */
    @GET("v1/users/follow/{followerId}/permission")
    fun getFollowPermission(@Path("followerId") followerId: Int): Observable<LikeUserModel>

    /* user friend */
    @GET("v1/users/friends")
    fun getFriends(@QueryMap params: Map<String, Any>): Observable<FriendList>

    /**
     * Only the v2 path segment differs from getFriends; the query map and the FriendList response
     * type are the same, so both decode identically on the client side.
     */
    @GET("v2/users/friends")
    fun getFriendsV2(@QueryMap params: Map<String, Any>): Observable<FriendList>

    @GET("v1/users/friends/{friendId}/settings")
    fun getFriendSettings(@Path("friendId") friendId: Int): Observable<JsonObject>

    @POST("v1/users/friends/{friendId}/settings")
    fun updateFriendSettings(@Path("friendId") friendId: Int, @Body body: RequestBody): Observable<JsonObject>

    /**
     * reasonId is a required query value rather than body content, since this DELETE has no body;
     * for example friend 12 with reason 3 gives v1/users/friends/12?reasonId=3.
     */
    @DELETE("v1/users/friends/{friendId}")
    fun deleteFriend(@Path("friendId") friendId: Int, @Query("reasonId") reasonId: Int): Observable<JsonObject>

    /* user friend notes */
    @GET("v1/users/friends/notes")
    fun getFriendNotes(@QueryMap params: Map<String, Any>): Observable<NoteList>

    @POST("v1/users/friends/{friendId}/note")
    fun updateFriendNote(@Path("friendId") friendId: Int, @Body body: RequestBody): Observable<JsonObject>

    @DELETE("v1/users/friends/{friendId}/note")
    fun deleteFriendNote(@Path("friendId") friendId: Int): Observable<JsonObject>

    /* user label */
    @GET("v1/users/labels")
    fun getMainRootLabels(@QueryMap params: Map<String, Int>): Observable<MainRootLabelModel>

    /**
     * The path userId selects whose labels are read, and saveUserLabels below posts to the same
     * path. The integer params map is appended as query values, as in getMainRootLabels.
     */
    @GET("v1/users/{userId}/labels")
    fun getUserLabels(@Path("userId") userId: Int, @QueryMap params: Map<String, Int>): Observable<MainLabel>

    @POST("v1/users/{userId}/labels")
    fun saveUserLabels(@Path("userId") userId: Int, @Body body: RequestBody): Observable<SaveUserLabels>

    /* chat room */
    @GET("v1/users/chatrooms")
    fun getChatRooms(@QueryMap params: Map<String, Int>): Observable<ChatRoomList>

    @POST("v1/chatrooms")
    fun createChatRoom(@Body body: RequestBody): Observable<JsonObject>

    /**
     * Chat room ids are Strings, unlike the Int user ids. Retrofit URL-encodes path values by
     * default, so characters such as a slash or a space in roomId are escaped and cannot add path
     * segments.
     */
    @GET("v1/chatrooms/{roomId}")
    fun getChatRoomInfo(@Path("roomId") roomId: String): Observable<ChatRoomInfo>

    @GET("v1/chatrooms/{roomId}/members")
    fun getChatRoomMembers(@Path("roomId") roomId: String): Observable<ChatRoomMemberList>

    @POST("v1/chatrooms/{roomId}/members")
    fun addChatRoomMembers(@Path("roomId") roomId: String, @Body body: RequestBody): Observable<JsonObject>

    /**
     * @param member is the room member userId
     * */
    @DELETE("v1/chatrooms/{roomId}/members")
    fun removeChatRoomMember(@Path("roomId") roomId: String, @Query("member") member: Int): Observable<JsonObject>

    /**
     * Same DELETE path as removeChatRoomMember but without the member query value. The two
     * requests differ only by whether member is present.
     */
    @DELETE("v1/chatrooms/{roomId}/members")
    fun clearChatRoomMembers(@Path("roomId") roomId: String): Observable<JsonObject>

    @PUT("v1/chatrooms/{roomId}")
    fun updateChatRoom(@Path("roomId") roomId: String, @Body body: RequestBody): Observable<JsonObject>

    @POST("v1/chatrooms/{roomId}/rp/send")
    fun sendChatRoomRedEnvelope(@Path("roomId") roomId: String, @Body body: RequestBody): Observable<JsonObject>

    @PUT("v1/chatrooms/{roomId}/rp/receive/{rpId}")
    fun receiveChatRoomRedEnvelope(@Path("roomId") roomId: String, @Path("rpId") rpId: Int): Observable<JsonObject>

    @GET("v1/chatrooms/{roomId}/me")
    fun getChatRoomMe(@Path("roomId") roomId: String): Observable<JsonObject>

    @PUT("v1/chatrooms/{roomId}/me")
    fun updateChatRoomMe(@Path("roomId") roomId: String, @Body body: RequestBody): Observable<JsonObject>

    /**
     * pay
     *  */
    @GET("v1/pay/items")
    fun getPayItems(): Observable<ProductList>

    /**
     * Ali and WeChat orders are created from a caller-built body and return raw JSON. Verification
     * is a separate GET keyed by a String orderId under the matching provider path.
     */
    @POST("v1/pay/ali/orders")
    fun createAliOrder(@Body body: RequestBody): Observable<JsonObject>

    @POST("v1/pay/wechat/orders")
    fun createWechatOrder(@Body body: RequestBody): Observable<JsonObject>

    @GET("v1/pay/ali/orders/{orderId}/verify")
    fun verifyAliOrder(@Path("orderId") orderId: String): Observable<JsonObject>

    @GET("v1/pay/wechat/orders/{orderId}/verify")
    fun verifyWechatOrder(@Path("orderId") orderId: String): Observable<JsonObject>


    /**
     * Nearby lives are paged by one integer start query value instead of a params map;
     * getLiveIndex, getFollowedLives and getFreshRecommendedLives use the same single start value.
     */
    @GET("v1/lives/nearby")
    fun getNearbyLives(@Query("start") start: Int): Observable<LiveList>

    /* notification */
    @GET("v1/notification/greets")
    fun getGreetings(@QueryMap params: Map<String, Any>): Observable<GreetingMessage>

    @POST("v1/notification/greet/read")
    fun markGreetingsRead(@Body body: RequestBody): Observable<JsonObject>

    @GET("v1/users/settings/notification/switch")
    fun getNotificationSettings(): Observable<NotificationSettings>

    /* live */
    @GET("v1/lives")
    fun getLives(@QueryMap params: Map<String, Int>): Observable<LiveList>

    @GET("v1/lives/index")
    fun getLiveIndex(@Query("start") start: Int): Observable<LiveIndexList>

    @GET("v1/lives/{liveId}")
    fun getLiveInfo(@Path("liveId") liveId: String): Observable<LiveInfo>

    /**
     * Same GET path as liveFollowRoomsBrief; the two calls differ only in their query values and
     * in the model the response is decoded into, LiveList versus LiveFollowBriefList.
     */
    @GET("v1/lives/follow")
    fun getFollowedLives(@Query("start") start: Int): Observable<LiveList>

    /**
     * The default isBrief = 1 applies only to Kotlin callers, because Kotlin compiles it into a
     * helper that passes 1 to the proxied method. Java callers must pass the value themselves. A
     * Kotlin call with no argument sends ?isBrief=1.
     */
    @GET("v1/lives/follow")
    fun liveFollowRoomsBrief(@Query("isBrief") isBrief: Int = 1): Observable<LiveFollowBriefList>

    @GET("v1/lives/recommends")
    fun getRecommendedLives(): Observable<LiveList>

    @GET("v1/lives/fresh/recommends")
    fun getFreshRecommendedLives(@Query("start") start: Int): Observable<LiveList>

    @GET("v1/lives/settings")
    fun getLiveSettings(): Observable<LiveSettings>

    @POST("v1/lives/settings")
    fun updateLiveSettings(@Body body: RequestBody): Observable<JsonObject>

    @GET("v1/lives/labels")
    fun getLiveLabels(): Observable<LiveLabelList>

    /**
     * Same path as getLiveLabels with an added type query value; getLiveLabels sends the bare
     * path.
     */
    @GET("v1/lives/labels")
    fun getLiveLabelsByType(@Query("type") type: Int): Observable<LiveLabelList>

    @GET("v1/lives/labels/{labelId}/children")
    fun getLiveLabelChildren(@Path("labelId") labelId: Int): Observable<LiveLabel>

    @GET("v1/lives/topics")
    fun getLiveTopics(): Observable<JsonObject>

    @POST("v1/lives")
    fun createLive(@Body body: RequestBody): Observable<JsonObject>

    @DELETE("v1/lives/{liveId}")
    fun deleteLive(@Path("liveId") liveId: String): Observable<JsonObject>

    /**
     * Both ids go into the path and no body is sent, so the chosen category is carried by the URL
     * alone.
     */
    @POST("v1/lives/{liveId}/voice/categories/{categoryId}")
    fun setLiveVoiceCategory(@Path("liveId") liveId: String, @Path("categoryId") categoryId: Int): Observable<JsonObject>

    @GET("v1/lives/{liveId}/voice/categories")
    fun getLiveVoiceCategories(@Path("liveId") liveId: String, @Query("ownerGender") ownerGender: Int): Observable<LiveCategoryList>

    /**
     * Same GET path as getLiveInfo. The default source = 2 adds ?source=2, and the response is
     * decoded into LiveStatistic instead of LiveInfo. A Kotlin call without source therefore
     * differs from getLiveInfo only by that query value.
     */
    @GET("v1/lives/{liveId}")
    fun liveStatistic(@Path("liveId") liveId: String, @Query("source") source: Int = 2): Observable<LiveStatistic>

    @POST("v1/lives/{liveId}/banwords")
    fun addBanWords(@Path("liveId") liveId: String, @Body body: RequestBody): Observable<JsonObject>

    /**
     * Ban words are added in a POST body but removed through one String query value, which
     * Retrofit URL-encodes. Several words therefore have to be combined into that single string
     * before the call.
     */
    @DELETE("v1/lives/{liveId}/banwords")
    fun removeBanWords(@Path("liveId") liveId: String, @Query("banWords") banWords: String): Observable<JsonObject>

    /**
     * GET on this path pages guests by start and decodes LiveGuestList, while the POST on the same
     * path below decodes a single LiveGuest.
     */
    @GET("v1/lives/{liveId}/guests")
    fun getLiveGuestList(@Path("liveId") liveId: String, @Query("start") start: Int): Observable<LiveGuestList>

    @POST("v1/lives/{liveId}/guests")
    fun getLiveGuests(@Path("liveId") liveId: String): Observable<LiveGuest>

    @DELETE("v1/lives/{liveId}/guests")
    fun clearLiveGuests(@Path("liveId") liveId: String): Observable<JsonObject>

    /**
     * Manager, ban, kick, mic and link calls share one shape: a String liveId and an Int guestId
     * in the path, POST with a body to set, and DELETE with a query map to undo. None of these
     * DELETE methods carries a body, so any undo options travel as query values.
     */
    @POST("v1/lives/{liveId}/manager/{guestId}")
    fun setLiveManager(@Path("liveId") liveId: String,
                       @Path("guestId") guestId: Int,
                       @Body body: RequestBody): Observable<JsonObject>

    @DELETE("v1/lives/{liveId}/manager/{guestId}")
    fun removeLiveManager(@Path("liveId") liveId: String,
                          @Path("guestId") guestId: Int,
                          @QueryMap params: Map<String, Any>): Observable<JsonObject>

    @GET("v1/lives/{liveId}/guests/{guestId}")
    fun getLiveGuestDetail(@Path("liveId") liveId: String,
                              @Path("guestId") guestId: Int): Observable<LiveGuestDetail>

    @POST("v1/lives/{liveId}/guests/{guestId}/ban")
    fun banLiveGuest(@Path("liveId") liveId: String,
                     @Path("guestId") guestId: Int,
                     @Body body: RequestBody): Observable<JsonObject>

    @DELETE("v1/lives/{liveId}/guests/{guestId}/ban")
    fun unbanLiveGuest(@Path("liveId") liveId: String,
                       @Path("guestId") guestId: Int,
                       @QueryMap params: Map<String, Any>): Observable<JsonObject>

    @POST("v1/lives/{liveId}/guests/{guestId}/kick")
    fun kickLiveGuest(@Path("liveId") liveId: String,
                      @Path("guestId") guestId: Int,
                      @Body body: RequestBody): Observable<JsonObject>

    @POST("v1/lives/{liveId}/guests/{guestId}/mic")
    fun setLiveGuestMic(@Path("liveId") liveId: String,
                        @Path("guestId") guestId: Int,
                        @Body body: RequestBody): Observable<JsonObject>

    /**
     * The link endpoint is read with GET, set with POST and undone with DELETE.
     * refuseLiveGuestLink below uses a separate path that carries only liveId and no guest id.
     */
    @GET("v1/lives/{liveId}/guests/{guestId}/link")
    fun getLiveGuestLink(@Path("liveId") liveId: String,
                         @Path("guestId") guestId: Int): Observable<JsonObject>

    @POST("v1/lives/{liveId}/guests/{guestId}/link")
    fun linkLiveGuest(@Path("liveId") liveId: String,
                      @Path("guestId") guestId: Int,
                      @Body body: RequestBody): Observable<JsonObject>

    @DELETE("v1/lives/{liveId}/guests/{guestId}/link")
    fun unlinkLiveGuest(@Path("liveId") liveId: String,
                      @Path("guestId") guestId: Int,
                      @QueryMap params: Map<String, Any>): Observable<JsonObject>

    @DELETE("v1/lives/{liveId}/guests/link/refuse")
    fun refuseLiveGuestLink(@Path("liveId") liveId: String): Observable<JsonObject>

    /**
     * Live red packets sit under the singular v1/live segment, not v1/lives. This call, the themes
     * call and getLiveRedEnvelope start with a slash and resolve from the host root, while
     * grabLiveRedEnvelope is relative to the base URL path.
     */
    @POST("/v1/live/redpacket")
    fun sendLiveRedEnvelope(@Body body: RequestBody): Observable<LiveSendRedEnvelope>

    @GET("/v1/live/redpacket/themes")
    fun getLiveRedThemes(): Observable<LiveRedThemeList>

    @POST("v1/live/redpacket/{rpId}")
    fun grabLiveRedEnvelope(@Path("rpId") rpId: Int): Observable<LiveGradRedEnvelope>

    /**
     * liveId is a query value here, not a path segment as in the v1/lives methods.
     */
    @GET("/v1/live/redpacket")
    fun getLiveRedEnvelope(@Query("liveId") liveId: String): Observable<LiveRedEnvelope>

    /* gift */
    @GET("v1/gifts")
    fun getGifts(@QueryMap params: Map<String, Int>): Observable<GiftList>

    /**
     * The gift id goes in the path and the remaining send details in the caller's body; the result
     * is decoded into SendGiftResult rather than raw JSON.
     */
    @POST("v1/gifts/{giftId}/send")
    fun sendGift(@Path("giftId") giftId: Int, @Body body: RequestBody): Observable<SendGiftResult>

    @GET("v1/gifts/material")
    fun getGiftMaterials(): Observable<GiftMaterialList>

    /* red envelope */
    @GET("v1/chat/rp/icons")
    fun getRedEnvelopeIcons(): Observable<RedEnvelopeList>

    /**
     * Chat red envelopes are sent to an Int receiverId in the path, received by PUT on the
     * envelope id, and looked up by query values below.
     */
    @POST("v1/chat/rp/send/{receiverId}")
    fun sendRedEnvelope(@Path("receiverId") receiverId: Int, @Body body: RequestBody): Observable<JsonObject>

    @PUT("v1/chat/rp/receive/{rpId}")
    fun receiveRedEnvelope(@Path("rpId") rpId: Int): Observable<JsonObject>

    /**
     * Both rpId and roomId are required non-null parameters, so every lookup sends a roomId value
     * alongside the envelope id.
     */
    @GET("v1/chat/rp")
    fun getRedEnvelope(@Query("rpId") rpId: Int, @Query("roomId") roomId: String): Observable<RedEnvelopeDetail>

    /* report spam */
    @POST("v1/spam")
    fun reportSpam(@Body body: RequestBody): Observable<JsonObject>

    @GET("v1/users/wallet")
    fun getWallet(): Observable<JsonObject>

    /* QCloud */
    @GET("v1/qcloud/token")
    fun getQcloudToken(): Observable<JsonObject>

    /* QiNiu */
    @GET("v1/fs/tokens")
    fun getQiniuTokens(@Query("type") type: Int, @Query("count") count: Int): Observable<QiniuTokensModel>

    /* textMessage */
    @GET("v1/sys/settings/texts")
    fun getAppTextSettings(): Observable<AppTextSettings>

    /* domains */
    @GET("v1/sys/domains")
    fun getDomains(): Observable<JsonObject>

    /* search */
    @GET("v1/search")
    fun search(@QueryMap params: Map<String, Any>): Observable<SearchModel>

    /* settings */
    @GET("v1/sys/settings")
    fun getAppSettings(): Observable<AppCommonSettings>

    @GET("v1/sys/settings/discovery")
    fun getExploreSettings(): Observable<ExploreSettings>

    @GET("v1/sys/settings/anonycall")
    fun getAnonycallSettings(): Observable<AnonycallSettings>

    /**
     * Account settings and mobile binding post caller-built bodies to separate paths under
     * v1/accounts/settings and return raw JSON.
     */
    @POST("v1/accounts/settings")
    fun updateAccountSettings(@Body body: RequestBody): Observable<JsonObject>

    @POST("v1/accounts/settings/mobile/bind")
    fun bindMobile(@Body body: RequestBody): Observable<JsonObject>

    @POST("v1/share")
    fun shareContent(@Body body: RequestBody): Observable<JsonObject>


    @POST("v1/users/settings/exchange")
    fun exchangeSettings(@Body body: RequestBody): Observable<JsonObject>

    @GET("v1/users/settings/call")
    fun getCallSettings(): Observable<JsonObject>

    @POST("v1/users/settings/call")
    fun updateCallSettings(@Body body: RequestBody): Observable<JsonObject>

    @GET("v1/users/call/records")
    fun getCallRecords(): Observable<CallHistoryList>

    /**
     * The Boolean is written as true or false in the query, so user 5 with anonymous set gives
     * v1/users/call/5/permission?anonymous=true.
     */
    @GET("v1/users/call/{userId}/permission")
    fun getCallPermission(@Path("userId") userId: Int, @Query("anonymous") anonymous: Boolean): Observable<JsonObject>

    @GET("v1/users/anonycall/permission")
    fun getAnonycallPermission(): Observable<JsonObject>

    @GET("v1/users/settings/level/switch")
    fun getLevelSettings(): Observable<LevelSettings>

    @POST("v1/users/settings/level/switch")
    fun switchLevelSettings(@Body body: RequestBody): Observable<JsonObject>

    /**
     * Push binding and notification switches post to v1/users/settings paths. The notification
     * switch path is also read by getNotificationSettings with GET.
     */
    @POST("v1/users/settings/push/bind")
    fun bindPushSettings(@Body body: RequestBody): Observable<JsonObject>

    @POST("v1/users/settings/notification/switch")
    fun updateNotificationSettings(@Body body: RequestBody): Observable<JsonObject>

    @GET("v1/sys/settings/version")
    fun getAppVersion(): Observable<UpdateInfo>

    @POST("v1/share/video")
    fun shareVideo(@Body body: RequestBody): Observable<JsonObject>

    @GET("v1/sys/service")
    fun getSysService(): Observable<JsonObject>

    @POST("/oauth/touch")
    fun touchOauth(@Body body: RequestBody): Observable<JsonObject>

    @GET("v1/users/tags")
    fun getUserTags(): Observable<JsonObject>

    /* ads */
    @GET("v1/ads")
    fun getAds(@QueryMap params: Map<String, String>): Observable<ADs>

    /**
     * The ad id fills the path and the click details come from the caller's body.
     */
    @POST("v1/ads/{adsId}/click")
    fun clickAd(@Path("adsId") adsId: Int, @Body body: RequestBody): Observable<JsonObject>

    /* lark */
    @GET("v1/lark/setting")
    fun getLarkSetting(): Observable<GamesSettingModel>

    @POST("v1/lark/teams")
    fun getLarkTeams(): Observable<LarkTeamsModel>

    /**
     * musicSeeHomepage and musicSeeSongList share GET v1/iduet/{userId} and are told apart by the
     * type query value, which defaults to 1 and 2. Each decodes into its own model,
     * MusicSeeHomepage or MusicSeeSongList. submitMusicSee below POSTs to the same path.
     */
    @GET("v1/iduet/{userId}")
    fun musicSeeHomepage(@Path("userId") userId: Int, @Query("type") type: Int = 1): Observable<MusicSeeHomepage>

    @POST("v1/iduet/{userId}")
    fun submitMusicSee(@Path("userId") userId: Int, @Body body: RequestBody): Observable<JsonObject>

    /**
     * Because type has a default but the parameters after it do not, Kotlin callers must name
     * source, start and limit to keep type at 2. For example, musicSeeSongList(9, source = 1,
     * start = 0, limit = 20) requests v1/iduet/9?type=2&source=1&start=0&limit=20, with query
     * values in parameter order.
     */
    @GET("v1/iduet/{userId}")
    fun musicSeeSongList(@Path("userId") userId: Int,
                            @Query("type") type: Int = 2,
                            @Query("source") source: Int,
                            @Query("start") start: Int,
                            @Query("limit") limit: Int): Observable<MusicSeeSongList>

    /* moments */
    @GET("v1/users/{userId}/moments")
    fun getUserMoments(@Path("userId") userId: Int, @QueryMap params: Map<String, Any>): Observable<MomentsModel>

    /**
     * Creating a moment decodes the created Moment itself, unlike most POSTs here, which return
     * raw JSON.
     */
    @POST("v1/moments")
    fun createMoment(@Body body: RequestBody): Observable<Moment>

    @GET("v1/moments")
    fun getMoments(@QueryMap params: Map<String, Any>): Observable<MomentsModel>

    /**
     * Here momentId is a query value alongside start, not a path segment as in the calls below.
     */
    @GET("v1/moments/location")
    fun getMomentsLocation(@Query("momentId") momentId: String, @Query("start") start: Int): Observable<MomentsModel>

    @GET("v1/moments/topics")
    fun getMomentTopics(): Observable<MomentsTopicsModel>

    /**
     * Moment and comment ids are Strings placed in the path and URL-encoded by Retrofit.
     */
    @GET("v1/moments/{momentId}")
    fun getMoment(@Path("momentId") momentId: String): Observable<Moment>

    @DELETE("v1/moments/{momentId}")
    fun deleteMoment(@Path("momentId") momentId: String): Observable<JsonObject>

    /**
     * Like and unlike share a path and differ only by verb, POST versus DELETE, both decoding
     * MomentsActionModel. The comment like calls below follow the same pairing.
     */
    @POST("v1/moments/{momentId}/like")
    fun likeMoment(@Path("momentId") momentId: String): Observable<MomentsActionModel>

    @DELETE("v1/moments/{momentId}/like")
    fun unlikeMoment(@Path("momentId") momentId: String): Observable<MomentsActionModel>

    /**
     * Unlike the like call, diss requires a caller-built body and still returns
     * MomentsActionModel.
     */
    @POST("v1/moments/{momentId}/diss")
    fun dissMoment(@Path("momentId") momentId: String, @Body body: RequestBody): Observable<MomentsActionModel>


    /**
     * Likers are paged by one integer start value, while comments below take a free-form query
     * map.
     */
    @GET("v1/moments/{momentId}/likers")
    fun getMomentLikers(@Path("momentId") momentId: String, @Query("start") start: Int): Observable<MomentsLikersModel>

    @GET("v1/moments/{momentId}/comments")
    fun getMomentComments(@Path("momentId") momentId: String, @QueryMap params: Map<String, Any>): Observable<CommentsModel>

    /**
     * Adding a comment decodes the created Comment rather than an action model.
     */
    @POST("v1/moments/{momentId}/comments")
    fun addMomentComment(@Path("momentId") momentId: String, @Body body: RequestBody): Observable<Comment>

    /**
     * Deleting a comment needs both ids; commentId fills the second placeholder.
     */
    @DELETE("v1/moments/{momentId}/comments/{commentId}")
    fun deleteMomentComment(@Path("momentId") momentId: String, @Path("commentId") commentId: String): Observable<JsonObject>

    @POST("v1/moments/{momentId}/comments/{commentId}/like")
    fun likeComment(@Path("momentId") momentId: String, @Path("commentId") commentId: String): Observable<MomentsActionModel>

    @DELETE("v1/moments/{momentId}/comments/{commentId}/like")
    fun unlikeComment(@Path("momentId") momentId: String, @Path("commentId") commentId: String): Observable<MomentsActionModel>

    /**
     * Mirrors dissMoment, with both ids in the path and a caller-built body, and decodes
     * MomentsActionModel.
     */
    @POST("v1/moments/{momentId}/comments/{commentId}/diss")
    fun dissComment(@Path("momentId") momentId: String, @Path("commentId") commentId: String, @Body body: RequestBody): Observable<MomentsActionModel>
}
