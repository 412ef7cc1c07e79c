/*
 * Declares the app's REST API as a Retrofit interface: each method's annotations give the HTTP
 * verb, path template, query parameters, headers and body, and Retrofit builds the implementation
 * that forms and sends each request. Every method except requestLogin passes the session token as
 * an authToken header. All methods but requestLogout return an rx Observable, so a request goes
 * out only when a caller subscribes. Several methods share one verb and URL and differ only in the
 * request and response types they bind, so the server sees the same route for both.
 */
package com.zalravo.globalinnischool.api;

import com.zalravo.globalinnischool.attendance.activity.model.AttendanceResponse;
import com.zalravo.globalinnischool.attendance.activity.model.BonusDayResponse;
import com.zalravo.globalinnischool.badge.model.BadgeResponse;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.event.model.EventDetailResponse;
import com.zalravo.globalinnischool.event.model.EventResponse;
import com.zalravo.globalinnischool.filter.model.FilterCategoryResponse;
import com.zalravo.globalinnischool.filter.model.FilterResponse;
import com.zalravo.globalinnischool.learn.model.CommentFilterResponse;
import com.zalravo.globalinnischool.learn.model.CommentResponse;
import com.zalravo.globalinnischool.learn.model.LessonDataResponse;
import com.zalravo.globalinnischool.learn.model.LessonupdateRequest;
import com.zalravo.globalinnischool.learn.model.LessonupdateResponse;
import com.zalravo.globalinnischool.learn.model.LikesResponse;
import com.zalravo.globalinnischool.learn.model.MediaResponse;
import com.zalravo.globalinnischool.learn.model.MediaResponse1;
import com.zalravo.globalinnischool.learn.model.OnlineDetailResponse;
import com.zalravo.globalinnischool.learn.model.OnlineListResponse;
import com.zalravo.globalinnischool.learn.model.WriteCommentRequest;
import com.zalravo.globalinnischool.learn.model.WriteCommentRequest1;
import com.zalravo.globalinnischool.learn.model.WriteCommentResponse;
import com.zalravo.globalinnischool.learn.model.WriteCommentResponse1;
import com.zalravo.globalinnischool.login.model.LoginRequest;
import com.zalravo.globalinnischool.login.model.LoginResponse;
import com.zalravo.globalinnischool.main.model.AuthInfoResponse;
import com.zalravo.globalinnischool.main.model.BoardResponse;
import com.zalravo.globalinnischool.main.model.ClassRoomResponse;
import com.zalravo.globalinnischool.main.model.FCMResponse;
import com.zalravo.globalinnischool.main.model.MainImage;
import com.zalravo.globalinnischool.main.model.MainPopupResponse;
import com.zalravo.globalinnischool.main.model.MembershipResponse;
import com.zalravo.globalinnischool.main.model.NewListResponse;
import com.zalravo.globalinnischool.main.model.NotificationsResponse;
import com.zalravo.globalinnischool.main.model.RankResponse;
import com.zalravo.globalinnischool.main.model.VersionResponse;
import com.zalravo.globalinnischool.noti.model.MyUpdateResponse;
import com.zalravo.globalinnischool.noti.model.NoticeDetailResponse;
import com.zalravo.globalinnischool.noti.model.NoticeResponse;
import com.zalravo.globalinnischool.offline.model.OfflineAttendanceRequest;
import com.zalravo.globalinnischool.offline.model.OfflineAttendanceResponse;
import com.zalravo.globalinnischool.offline.model.OfflineDetailResponse;
import com.zalravo.globalinnischool.offline.model.OfflineEnterResponse;
import com.zalravo.globalinnischool.offline.model.OfflineHistoryResponse;
import com.zalravo.globalinnischool.offline.model.OfflineListResponse;
import com.zalravo.globalinnischool.point.model.PointPresentResponse;
import com.zalravo.globalinnischool.point.model.PointResponse;
import com.zalravo.globalinnischool.profile.model.MemberData;
import com.zalravo.globalinnischool.profile.model.MemberResponse;
import com.zalravo.globalinnischool.qna.model.CategoryResponse;
import com.zalravo.globalinnischool.qna.model.FaqResponse;
import com.zalravo.globalinnischool.qna.model.QnaDeleteResponse;
import com.zalravo.globalinnischool.qna.model.QnaHistoryDetailCommentResponse;
import com.zalravo.globalinnischool.qna.model.QnaHistoryDetailResponse;
import com.zalravo.globalinnischool.qna.model.QnaHistoryResponse;
import com.zalravo.globalinnischool.qna.model.QnaResponse;
import com.zalravo.globalinnischool.qna.model.RequestQna;
import com.zalravo.globalinnischool.survey.model.SurveyResponse;

import java.util.HashMap;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface HttpService {
    /**
     * This path and notify/personal have no leading slash, so Retrofit resolves them under the
     * base URL's path, while paths starting with / replace that path. Example: with a base URL
     * whose path is /api/, this goes to /api/auth/login but logout goes to /auth/logout. No
     * authToken header is sent here.
     */
    @POST("auth/login")
    Observable<LoginResponse> requestLogin(@Body LoginRequest requestVo);

    @GET("/mobile/app/version/latest")
    @Headers({
            "Media-Type: application/json;charset=UTF-8"
    })
    Observable<VersionResponse> requestVersionCheck(@Header("authToken") String authToken,
                                                    @Query("type") String type);

    /**
     * Only the token is sent, and the reply is parsed straight into MainImage.
     */
    @GET("/app/main/image")
    Observable<MainImage> requestMainImage(@Header("authToken") String authToken);

    /**
     * Uses the same static header and type query as requestVersionCheck; a null type is dropped
     * from the URL.
     */
    @GET("/popup")
    @Headers({
            "Media-Type: application/json;charset=UTF-8"
    })
    Observable<MainPopupResponse> requestPopup(@Header("authToken") String authToken,
                                               @Query("type") String type);

    /**
     * Same GET /learn/online as requestLearnOnline, but only sorting is sent and the reply is
     * parsed as NewListResponse, so page, categories, learningStatus and name never appear in the
     * query.
     */
    @GET("/learn/online")
    Observable<NewListResponse> requestMainNewList(@Header("authToken") String authToken,
                                                   @Query("sorting") String sorting);


    /**
     * Returns a Call, not an Observable, so nothing is sent until execute() or enqueue() runs.
     * With Void the response body is discarded, and an error status still arrives as a response,
     * seen only through isSuccessful().
     */
    @PUT("/auth/logout")
    Call<Void> requestLogout(@Header("authToken") String authToken);

    /**
     * Token-only GET, parsed into ClassRoomResponse.
     */
    @GET("/learn/online/category/personal")
    Observable<ClassRoomResponse> requestMainClassRoom(@Header("authToken") String authToken);

    /**
     * GET on /membership/member; requestChangeProfile sends a PUT to the same path and parses its
     * reply into the same MemberResponse type.
     */
    @GET("/membership/member")
    Observable<MemberResponse> requestProfile(@Header("authToken") String authToken);

    /**
     * Token-only GET, parsed into AuthInfoResponse.
     */
    @GET("/auth/info")
    Observable<AuthInfoResponse> requestAuthInfo(@Header("authToken") String authToken);

    /**
     * page is a primitive, so it is always sent, 0 included, while each of the four String filters
     * is dropped when null. Example: page 2, sorting "A" and the rest null gives
     * ?page=2&sorting=A.
     */
    @GET("/learn/offline")
    Observable<OfflineListResponse> requestLearnOffline(@Header("authToken") String authToken,
                                                        @Query("page") int page,
                                                        @Query("categories") String categories,
                                                        @Query("sorting") String sorting,
                                                        @Query("learningStatus") String status,
                                                        @Query("name") String name);

    /**
     * Same query shape as requestLearnOffline, sent to the online list, and the same null rules
     * apply.
     */
    @GET("/learn/online")
    Observable<OnlineListResponse> requestLearnOnline(@Header("authToken") String authToken,
                                                      @Query("page") int page,
                                                      @Query("categories") String categories,
                                                      @Query("sorting") String sorting,
                                                      @Query("learningStatus") String status,
                                                      @Query("name") String name);

    /**
     * degree fills the {degree} segment and, being an int, cannot be null. POST and DELETE use the
     * same path in the next two methods, so only the HTTP verb tells the three calls apart.
     */
    @GET("/learn/offline/{degree}")
    Observable<OfflineDetailResponse> requestOfflineStudyDetail(
            @Header("authToken") String authToken,
            @Path("degree") int degree);

    @POST("/learn/offline/{degree}")
    Observable<OfflineEnterResponse> requestOfflineStudyEnter(
            @Header("authToken") String authToken,
            @Path("degree") int degree);

    /**
     * The reply is parsed into OfflineEnterResponse, the same type as the POST above, so callers
     * handle both outcomes with one model.
     */
    @DELETE("/learn/offline/{degree}")
    Observable<OfflineEnterResponse> requestOfflineStudyEnterCancel(
            @Header("authToken") String authToken,
            @Path("degree") int degree);

    /**
     * Online counterpart of requestOfflineStudyDetail, with the same int path rule.
     */
    @GET("/learn/online/{degree}")
    Observable<OnlineDetailResponse> requestOnlineStudyDetail(
            @Header("authToken") String authToken,
            @Path("degree") int degree);

    /**
     * page is always sent; name is left out of the URL when null.
     */
    @GET("/learn/offline/history")
    Observable<OfflineHistoryResponse> requestOfflineHistory(
            @Header("authToken") String authToken,
            @Query("page") int page,
            @Query("name") String name
    );

    /**
     * The placeholder is degreeId while the Java parameter is degree. Retrofit matches on the
     * annotation value, so renaming the parameter is harmless, but renaming only the placeholder
     * or only the annotation value breaks the method.
     */
    @PUT("/learn/offline/{degreeId}/learning/attendance")
    Observable<OfflineAttendanceResponse> requestOfflineAttendance(
            @Header("authToken") String authToken,
            @Path("degreeId") int degree,
            @Body OfflineAttendanceRequest requestVo
    );

    /**
     * Sends a PUT with no declared body, so Retrofit sends an empty one; the token is the only
     * input.
     */
    @PUT("/learn/online/read")
    Observable<CommonResponse> requestOnlineRead(@Header("authToken") String authToken);

    @GET("/learn/online/{degreeId}/learning/lesson/{lessonId}/contents/{languageId}")
    Observable<LessonDataResponse> requestLearnLesson(
            @Header("authToken") String authToken,
            @Path("degreeId") int degree,
            @Path("lessonId") int lessonId,
            @Path("languageId") String languageId);

    /**
     * Online likes use a POST/DELETE pair on one URL; the POST goes out with an empty body.
     */
    @POST("/learn/online/{degree}/likes")
    Observable<LikesResponse> requestLearnLike(
            @Header("authToken") String authToken,
            @Path("degree") int degree
    );

    /**
     * Same URL as requestLearnLike; only the verb differs.
     */
    @DELETE("/learn/online/{degree}/likes")
    Observable<LikesResponse> requestLearnLikeDelete(
            @Header("authToken") String authToken,
            @Path("degree") int degree
    );

    /**
     * Offline likes mirror the online pair under /learn/offline.
     */
    @POST("/learn/offline/{degree}/likes")
    Observable<LikesResponse> requestOfflineLike(
            @Header("authToken") String authToken,
            @Path("degree") int degree
    );

    /**
     * Same URL as requestOfflineLike with DELETE.
     */
    @DELETE("/learn/offline/{degree}/likes")
    Observable<LikesResponse> requestOfflineLikeDelete(
            @Header("authToken") String authToken,
            @Path("degree") int degree
    );

    /**
     * Same path shape as requestLearnLesson, ending in progression instead of contents. The body
     * is serialized by the configured converter, and a null body makes Retrofit throw.
     */
    @PUT("/learn/online/{degreeId}/learning/lesson/{lessonId}/progression/{languageId}")
    Observable<LessonupdateResponse> requestLessonUpdate(
            @Header("authToken") String authToken,
            @Path("degreeId") int degree,
            @Path("lessonId") int lessonId,
            @Path("languageId") String languageId,
            @Body LessonupdateRequest lessonupdateRequest
    );

    /**
     * Sort options come from /filter/sort and, like the status options below, are parsed into
     * FilterResponse.
     */
    @GET("/filter/sort")
    Observable<FilterResponse> requestFilterSort(@Header("authToken") String authToken);

    /**
     * Category options come from /learn/online/category rather than a /filter/ path, and they have
     * their own response type.
     */
    @GET("/learn/online/category")
    Observable<FilterCategoryResponse> requestFilterCategory(@Header("authToken") String authToken);

    /**
     * Shares FilterResponse with requestFilterSort.
     */
    @GET("/filter/learning/status")
    Observable<FilterResponse> requestFilterStatus(@Header("authToken") String authToken);

    /**
     * Token-only GET, parsed into NotificationsResponse.
     */
    @GET("/membership/member/notifications")
    Observable<NotificationsResponse> requestNotifications(@Header("authToken") String authToken);

    /**
     * POST and the GET below share /membership/attendance/monthly. This POST sends no year or
     * month and an empty body.
     */
    @POST("/membership/attendance/monthly")
    Observable<AttendanceResponse> requestAttendance(
            @Header("authToken") String authToken
    );

    /**
     * year and month are primitives and always sent. The code does no range check, so values pass
     * through as given, e.g. year Y and month M give ?year=Y&month=M.
     */
    @GET("/membership/attendance/monthly")
    Observable<AttendanceResponse> requestGetAttendance(
            @Header("authToken") String authToken,
            @Query("year") int year,
            @Query("month") int month
    );

    /**
     * Same two queries as requestGetAttendance, on the /bonus/day subpath, parsed into
     * BonusDayResponse.
     */
    @GET("/membership/attendance/monthly/bonus/day")
    Observable<BonusDayResponse> requestGetBonusDay(
            @Header("authToken") String authToken,
            @Query("year") int year,
            @Query("month") int month
    );

    /**
     * Token-only GET, parsed into RankResponse.
     */
    @GET("/membership/ranking/rank")
    Observable<RankResponse> requestRanking(@Header("authToken") String authToken);

    /**
     * NOTICE is fixed in the path here, whereas requestBoardMain and requestEvent take the board
     * identifier as a path value. This reads the fix/list path; the next method reads the plain
     * list.
     */
    @GET("/board/NOTICE/article/fix/list")
    Observable<NoticeResponse> requestNoticeImportant(@Header("authToken") String authToken);

    /**
     * Same board and response type as requestNoticeImportant, without the fix segment.
     */
    @GET("/board/NOTICE/article/list")
    Observable<NoticeResponse> requestNotice(@Header("authToken") String authToken);

    /**
     * id is an Integer, so a null makes Retrofit throw when it builds the URL.
     */
    @GET("/board/NOTICE/article/{id}")
    Observable<NoticeDetailResponse> requestNoticeDetail(@Header("authToken") String authToken,
                                                         @Path("id") Integer id);


    /**
     * Token-only GET, parsed into MembershipResponse.
     */
    @GET("/membership/member/activity")
    Observable<MembershipResponse> requestMembership(@Header("authToken") String authToken);

    /**
     * Token-only GET, parsed into BadgeResponse.
     */
    @GET("/membership/badge/list")
    Observable<BadgeResponse> requestBadge(@Header("authToken") String authToken);

    /**
     * Query names come from the annotations, not the Java parameter names. page and periodDays
     * are primitives, so they are always sent, even when they are 0.
     */
    @GET("/membership/point")
    Observable<PointResponse> requestPoint(@Header("authToken") String authToken,
                                           @Query("page") int page,
                                           @Query("periodDays") int periodDays,
                                           @Query("type") String type);

    /**
     * Token-only GET, parsed into PointPresentResponse.
     */
    @GET("/membership/point/present")
    Observable<PointPresentResponse> requestPointPresent(@Header("authToken") String authToken);

    /**
     * The board identifier is URL-encoded by default, so a value containing / is sent as %2F and
     * adds no extra segment. The query key here is sort, while the learn and comment lists use
     * sorting; a null sort is dropped.
     */
    @GET("/board/{boardIdentifier}/article")
    Observable<BoardResponse> requestBoardMain(@Header("authToken") String authToken,
                                               @Path("boardIdentifier") String category,
                                               @Query("sort") String sort);

    /**
     * Comment sort options get their own response type, separate from the /filter/ endpoints.
     */
    @GET("/comment/filter/sort")
    Observable<CommentFilterResponse> requestCommentFilter(@Header("authToken") String authToken);

    /**
     * page is always sent; sorting is dropped when null.
     */
    @GET("/learn/online/{degreeId}/comment")
    Observable<CommentResponse> requestComments(@Header("authToken") String authToken,
                                                @Path("degreeId") int degreeId,
                                                @Query("page") int page,
                                                @Query("sorting") String sorting);

    /**
     * requestWriteComment and requestWriteComment1 POST to the same URL and differ only in body
     * type and reply type, so the caller picks one by the request object it holds. degreeId must
     * not be null.
     */
    @POST("/learn/online/{degreeId}/comment")
    Observable<WriteCommentResponse> requestWriteComment(@Header("authToken") String authToken,
                                                         @Path("degreeId") Integer degreeId,
                                                         @Body WriteCommentRequest writeCommentRequest);

    /**
     * WriteCommentRequest1 counterpart of requestWriteComment.
     */
    @POST("/learn/online/{degreeId}/comment")
    Observable<WriteCommentResponse1> requestWriteComment1(@Header("authToken") String authToken,
                                                           @Path("degreeId") Integer degreeId,
                                                           @Body WriteCommentRequest1 writeCommentRequest);

    /**
     * Deletes by both ids and parses the reply as CommentResponse, the same type as the comment
     * list.
     */
    @DELETE("/learn/online/{degreeId}/comment/{commentId}")
    Observable<CommentResponse> requestCommentDelete(@Header("authToken") String authToken,
                                                     @Path("degreeId") int degreeId,
                                                     @Path("commentId") int commentId);

    /**
     * Same URL as requestCommentDelete but uses GET, so only the verb separates the two.
     */
    @GET("/learn/online/{degreeId}/comment/{commentId}")
    Observable<CommentResponse> requestreComments(@Header("authToken") String authToken,
                                                  @Path("degreeId") int degreeId,
                                                  @Path("commentId") int commentId);


    /**
     * PUT with an empty body. The second placeholder is named regId but sits where commentId does
     * in the other comment paths; both Integer values must be non-null.
     */
    @PUT("/learn/online/{degreeId}/comment/{regId}/report")
    Observable<CommentResponse> requestCommentReport(@Header("authToken") String authToken,
                                                     @Path("degreeId") Integer degreeId,
                                                     @Path("regId") Integer regId);

    /**
     * requestEditComment and requestEditComment1 PUT to the same URL and differ only in body type
     * and reply type.
     */
    @PUT("/learn/online/{degreeId}/comment/{commentId}")
    Observable<WriteCommentResponse> requestEditComment(@Header("authToken") String authToken,
                                                        @Path("degreeId") Integer degreeId,
                                                        @Path("commentId") Integer commentId,
                                                        @Body WriteCommentRequest writeCommentRequest);

    /**
     * WriteCommentRequest1 counterpart of requestEditComment.
     */
    @PUT("/learn/online/{degreeId}/comment/{commentId}")
    Observable<WriteCommentResponse1> requestEditComment1(@Header("authToken") String authToken,
                                                          @Path("degreeId") Integer degreeId,
                                                          @Path("commentId") Integer commentId,
                                                          @Body WriteCommentRequest1 writeCommentRequest);


    /**
     * A reply is a POST to the parent comment's URL, the same template the GET and DELETE above
     * use, so the verb alone selects the action.
     */
    @POST("/learn/online/{degreeId}/comment/{commentId}")
    Observable<WriteCommentResponse> requestWriteReComment(@Header("authToken") String authToken,
                                                           @Path("degreeId") Integer degreeId,
                                                           @Path("commentId") Integer commentId,
                                                           @Body WriteCommentRequest writeCommentRequest);

    /**
     * WriteCommentRequest1 counterpart of requestWriteReComment.
     */
    @POST("/learn/online/{degreeId}/comment/{commentId}")
    Observable<WriteCommentResponse1> requestWriteReComment1(@Header("authToken") String authToken,
                                                             @Path("degreeId") Integer degreeId,
                                                             @Path("commentId") Integer commentId,
                                                             @Body WriteCommentRequest1 writeCommentRequest);

    /**
     * Edits a reply with three path values, filled by name into article, parent comment, then the
     * reply's own id; a null in any of them makes Retrofit throw.
     */
    @PUT("/learn/online/{degreeId}/comment/{commentParentId}/{id}")
    Observable<WriteCommentResponse> requestEditReComment(
            @Header("authToken") String authToken,
            @Path("degreeId") Integer degreeId,
            @Path("commentParentId") Integer commentParentId,
            @Path("id") Integer id,
            @Body WriteCommentRequest writeCommentRequest);


    /**
     * WriteCommentRequest1 counterpart of requestEditReComment.
     */
    @PUT("/learn/online/{degreeId}/comment/{commentParentId}/{id}")
    Observable<WriteCommentResponse1> requestEditReComment1(
            @Header("authToken") String authToken,
            @Path("degreeId") Integer degreeId,
            @Path("commentParentId") Integer commentParentId,
            @Path("id") Integer id,
            @Body WriteCommentRequest1 writeCommentRequest);



    /**
     * Comment likes use a DELETE and a POST on one URL; both parse into LikesResponse.
     */
    @DELETE("/learn/online/{degreeId}/comment/{commentId}/likes")
    Observable<LikesResponse> requestLikeDelete(
            @Header("authToken") String authToken,
            @Path("degreeId") int degreeId,
            @Path("commentId") int commentId
    );


    /**
     * POST with an empty body on the same URL as requestLikeDelete.
     */
    @POST("/learn/online/{degreeId}/comment/{commentId}/likes")
    Observable<LikesResponse> requestreLikes(
            @Header("authToken") String authToken,
            @Path("degreeId") int degreeId,
            @Path("commentId") int commentId
    );

    ////////////////////////////////////////
    //QNA

    @GET("/board/QNA/category/combo")
    Observable<CategoryResponse> requestQnaCategory(@Header("authToken") String authToken);

    /**
     * type is dropped from the URL when null.
     */
    @GET("/board/QNA/article/list")
    Observable<QnaHistoryResponse> requestQnaHistory(
            @Header("authToken") String authToken,
            @Query("type") String type
    );

    /**
     * Both query values are boxed, so a null drops page or application from the URL entirely,
     * unlike the int page elsewhere, which always appears. A Boolean is sent as the text true or
     * false.
     */
    @GET("/survey/independent")
    Observable<SurveyResponse> requestSurvey(
            @Header("authToken") String authToken,
            @Query("page") Integer page,
            @Query("application") Boolean application
    );


    /**
     * The placeholder is named degreeId although the path is a QNA article.
     */
    @GET("/board/QNA/article/{degreeId}")
    Observable<QnaHistoryDetailResponse> requestQnaHistoryDetail(
            @Header("authToken") String authToken,
            @Path("degreeId") Integer degreeId
    );


    /**
     * Same article id as requestQnaHistoryDetail, with /comment appended.
     */
    @GET("/board/QNA/article/{degreeId}/comment")
    Observable<QnaHistoryDetailCommentResponse> requestQnaHistoryDetailComment(
            @Header("authToken") String authToken,
            @Path("degreeId") Integer degreeId
    );

    /**
     * The RequestQna body is serialized by the configured converter; requestEditQna sends the same
     * type with PUT.
     */
    @POST("/board/QNA/article")
    Observable<QnaResponse> requestWriteQna(@Header("authToken") String authToken,
                                            @Body RequestQna requestVo);


    /**
     * DELETE on the article URL, parsed into QnaDeleteResponse.
     */
    @DELETE("/board/QNA/article/{degreeId}")
    Observable<QnaDeleteResponse> requestDelete(@Header("authToken") String authToken,
                                                @Path("degreeId") Integer degreeId);


    @PUT("/board/QNA/article/{articleIe}")
    Observable<QnaResponse> requestEditQna(@Header("authToken") String authToken,
                                           @Path("articleIe") Integer articleIe,
                                           @Body RequestQna requestVo);


    ///////////////////////////////////////////

    @GET("/board/{identifier}/article/list")
    Observable<EventResponse> requestEvent(@Header("authToken") String authToken,
                                           @Path("identifier") String identifier);

    /**
     * identifier is caller-supplied here, while every event comment method below fixes EVENT in
     * the path.
     */
    @GET("/board/{identifier}/article/{id}")
    Observable<EventDetailResponse> requestEventDetail(@Header("authToken") String authToken,
                                                       @Path("identifier") String identifier,
                                                       @Path("id") Integer id);

    /**
     * Event comments repeat the online comment pattern under /board/EVENT: this pair shares one
     * URL and differs only in body type and reply type.
     */
    @POST("/board/EVENT/article/{degreeId}/comment")
    Observable<WriteCommentResponse> requestEventWriteComment(@Header("authToken") String authToken,
                                                              @Path("degreeId") Integer degreeId,
                                                              @Body WriteCommentRequest writeCommentRequest);

    /**
     * WriteCommentRequest1 counterpart of requestEventWriteComment.
     */
    @POST("/board/EVENT/article/{degreeId}/comment")
    Observable<WriteCommentResponse1> requestEventWriteComment1(@Header("authToken") String authToken,
                                                                @Path("degreeId") Integer degreeId,
                                                                @Body WriteCommentRequest1 writeCommentRequest);

    /**
     * A reply is a POST to the parent comment's URL.
     */
    @POST("/board/EVENT/article/{degreeId}/comment/{commentId}")
    Observable<WriteCommentResponse> requestEventWriteReComment(@Header("authToken") String authToken,
                                                                @Path("degreeId") Integer degreeId,
                                                                @Path("commentId") Integer commentId,
                                                                @Body WriteCommentRequest writeCommentRequest);

    /**
     * WriteCommentRequest1 counterpart of requestEventWriteReComment.
     */
    @POST("/board/EVENT/article/{degreeId}/comment/{commentId}")
    Observable<WriteCommentResponse1> requestEventWriteReComment1(@Header("authToken") String authToken,
                                                                  @Path("degreeId") Integer degreeId,
                                                                  @Path("commentId") Integer commentId,
                                                                  @Body WriteCommentRequest1 writeCommentRequest);

    /**
     * Same PUT URL as requestreEventComments and requestEventEditReComment. The first placeholder
     * is named degreeId here and articleId there, which does not change the request sent.
     */
    @PUT("/board/EVENT/article/{degreeId}/comment/{commentId}")
    Observable<WriteCommentResponse> requestEventEditComment(@Header("authToken") String authToken,
                                                             @Path("degreeId") Integer degreeId,
                                                             @Path("commentId") Integer commentId,
                                                             @Body WriteCommentRequest writeCommentRequest);

    /**
     * WriteCommentRequest1 counterpart of requestEventEditComment, on the identical URL.
     */
    @PUT("/board/EVENT/article/{degreeId}/comment/{commentId}")
    Observable<WriteCommentResponse1> requestreEventComments(@Header("authToken") String authToken,
                                                             @Path("degreeId") Integer degreeId,
                                                             @Path("commentId") Integer commentId,
                                                             @Body WriteCommentRequest1 writeCommentRequest);

    /**
     * Renaming the first placeholder to articleId leaves the URL and verb equal to
     * requestEventEditComment.
     */
    @PUT("/board/EVENT/article/{articleId}/comment/{commentId}")
    Observable<WriteCommentResponse> requestEventEditReComment(@Header("authToken") String authToken,
                                                               @Path("articleId") Integer articleId,
                                                               @Path("commentId") Integer commentId,
                                                               @Body WriteCommentRequest writeCommentRequest);

    /**
     * POST with an empty body; the DELETE below uses the same URL.
     */
    @POST("/board/EVENT/article/{degreeId}/comment/{commentId}/likes")
    Observable<LikesResponse> requestEventLikes(
            @Header("authToken") String authToken,
            @Path("degreeId") int degreeId,
            @Path("commentId") int commentId
    );

    /**
     * DELETE pairs with requestEventLikes on one URL.
     */
    @DELETE("/board/EVENT/article/{degreeId}/comment/{commentId}/likes")
    Observable<LikesResponse> requestEventLikeDelete(
            @Header("authToken") String authToken,
            @Path("degreeId") int degreeId,
            @Path("commentId") int commentId
    );


    /**
     * Mirrors requestComments for an event article: page is always sent, and sorting is dropped
     * when null.
     */
    @GET("/board/EVENT/article/{degreeId}/comment")
    Observable<CommentResponse> requestEventComments(@Header("authToken") String authToken,
                                                     @Path("degreeId") int degreeId,
                                                     @Query("page") int page,
                                                     @Query("sorting") String sorting);

    @POST("/common/attachment")
    @Multipart
    Observable<MediaResponse> requestAttachment(@Header("authToken") String authToken,
                                                @Part MultipartBody.Part firstImage,
                                                @Part MultipartBody.Part secondImage,
                                                @Part MultipartBody.Part thirdImage);

    /**
     * Same multipart POST as requestAttachment, parsed into MediaResponse1 instead.
     */
    @POST("/common/attachment")
    @Multipart
    Observable<MediaResponse1> requestAttachment1(@Header("authToken") String authToken,
                                                  @Part MultipartBody.Part firstImage,
                                                  @Part MultipartBody.Part secondImage,
                                                  @Part MultipartBody.Part thirdImage);

    /**
     * The MemberData body is serialized by the configured converter; a null body makes Retrofit
     * throw.
     */
    @PUT("/membership/member")
    Observable<MemberResponse> requestChangeProfile(@Header("authToken") String authToken,
                                                    @Body MemberData memberData);

    /**
     * The map is serialized by the configured converter as one object of string keys and values,
     * with the key names chosen by the caller. The static Media-Type header is added as in
     * requestVersionCheck.
     */
    @PUT("/membership/member/push")
    @Headers({
            "Media-Type: application/json;charset=UTF-8"
    })
    Observable<FCMResponse> requestPushToken(@Header("authToken") String authToken,
                                             @Body HashMap<String, String> fcmToken);

    /**
     * name is dropped from the URL when null.
     */
    @GET("/board/FAQ/article/list")
    Observable<FaqResponse> requestFAQ(@Header("authToken") String authToken,
                                       @Query("name") String name);

    /**
     * With no leading slash, this resolves under the base URL's path, as auth/login does.
     */
    @GET("notify/personal")
    Observable<MyUpdateResponse> requestMyUpdate(@Header("authToken") String authToken);
}
