package com.melranor.walkon.v2.utils.api

import com.google.gson.JsonObject
import com.melranor.walkon.v2.utils.api.response.BaseResponseData
import com.melranor.walkon.v2.utils.api.response.ChallengeAttendResponseData
import com.melranor.walkon.v2.utils.api.response.ChallengeDetailResponseData
import com.melranor.walkon.v2.utils.api.response.ChallengeSearchResultData
import com.melranor.walkon.v2.utils.api.response.RenewedChallengeListData
import com.melranor.walkon.v2.utils.api.response.WalkOnChallengesResponseData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import okhttp3.MultipartBody
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query
import okhttp3.RequestBody
import retrofit2.Response

/**
 * Paths have no leading slash, so each resolves relative to the configured base URL, including any
 * path segment that URL ends with.
 */
interface WalkOnApiService {

    /**
     * The server reads the position from the short keys la and lo, the same keys
     * validateStartChallenge and checkQnaFilter use.
     */
    @GET("challenge/list")
    suspend fun getAllChallengesFromServer(
        @Query(value = "la") userLatitude: Double,
        @Query(value = "lo") userLongitude: Double
    ): Response<RenewedChallengeListData>



    @POST("challenge/attend")
    suspend fun startChallenge(@Body body: JsonObject): Response<ChallengeAttendResponseData>

    @PUT("program/scores/rank/private")
    suspend fun setRankVisibility(@Body body: JsonObject): Response<BaseResponse>

    @GET("user/point/info")
    suspend fun getUserPointInfo(
        @Query(value = "brandPointId") brandPointId: String,
        @Query(value = "placeIdx") placeIdx: Int
    ): Response<UserPointData>

    @POST("unified/step")
    suspend fun uploadStepData(@Body body: JsonObject): Response<BaseResponseData>

    /**
     * The query key is upper case CHALLENGEID, unlike challengeId in validateStartChallenge; each
     * key must be sent exactly as written.
     */
    @GET("challenge/info")
    suspend fun getChallengeInfo(@Query(value = "CHALLENGEID") challengeId: String): Response<ChallengeDetailResponseData>

    @GET("challenge/user/attending")
    suspend fun syncChallenges(): Response<WalkOnChallengesResponseData>


    @GET("challenge/search")
    suspend fun getSearchChallenges(@Query(value = "keyWord") searchTerm: String): Response<ChallengeSearchResultData>


    @GET("challenge/attend/user/filter")
    suspend fun validateStartChallenge(
        @Query(value = "challengeId") challengeId: String,
        @Query(value = "la") latitude: Double,
        @Query(value = "lo") longitude: Double,
        @Query(value = "communityId") communityId: String
    ): Response<BaseResponseData>


    @GET("brand/point/list")
    /**초콜릿 리스트를 요청한다.
     *
     * @return BrandPointListData
     * */
    suspend fun getBrandPointList(): Response<BrandPointListData>



    @GET("qna/report")
    /**사용자의 설문참여 히스토리를 불러온다
     *
     * @param offset 불러올 index
     *
     * @return QnaHistoryData
     * */
    suspend fun getQnaHistory(@Query(value = "offset") offset: Int): Response<QnaHistoryData>

    @GET("qna/info")
    /**설문 info를 받아온다
     *
     * @param qnaId 설문 아이디 qnaId(string)
     * @see QnaInfoData
     * */
    suspend fun getQnaInfo(@Query(value = "qnaId") qnaId: String): Response<QnaInfoData>

    /**
     * Coordinates are Float here but Double elsewhere. Near longitude 127 a Float step is about
     * 0.0000076 degrees, under a metre, so the same place is not sent bit-identically.
     */
    @GET("qna/user/attend/filter")
    /**설문 참여자 필터링
     *
     * @param qnaId 설문 아이디 qnaId(string)
     * @param location_la 위도 latitude(float)
     * @param location_lo 경도 longitude(float)
     * */
    suspend fun checkQnaFilter(
        @Query(value = "qnaId") qnaId: String,
        @Query(value = "la") location_la: Float,
        @Query(value = "lo") location_lo: Float
    ): Response<BaseResponse>

    @GET("program/mission/filter")
    /**
     * @param programId 프로그램 아이디 programId(string)
     * @param missionId 미션 아이디 missionId(string)
     *
     * @return MissonCheckResult
     * */
    suspend fun CheckDayMission(
        @Query(value = "programId") programId: String,
        @Query(value = "missionId") missionId: String
    ): Response<MissonCheckResult>


    /**
     * This endpoint and several others use program_id with an underscore, while getProgramNotice
     * and getBonusScore use programId; the spelling is fixed per endpoint.
     */
    @GET("program/info/v2")
    /**프로그램 info를 받아온다
     *
     * @param programId 프로그램 아이디 programId(string)
     * */
    suspend fun getProgramInfo(
        @Query(value = "program_id") programId: String
    ): Response<ProgramInfoData>

    @GET("program/scores")
    /**유저 기록 가져오기
     *
     * @param programId 프로그램 아이디
     * @param weekSeq 주 인덱스
     *
     *
     * */
    suspend fun getProgressReport(
        @Query(value = "program_id") programId: String,
        @Query(value = "weekSeq") weekSeq: Int
    ): Response<ScoreBoardData>

    @GET("program/notice/list")
    /**프로그램 공지 목록 가져오기
     *
     * @param programId 프로그램 아이디
     * @param offset
     *
     *
     * */
    suspend fun getProgramNotice(
        @Query(value = "programId") programId: String,
        @Query(value = "offset") offset: Int
    ): Response<ProgramNoticeResponse>

    /**
     * noticeId is an Int here, while ViewCountResponse returns noticeId as a String.
     */
    @GET("program/notice/detail")
    /**프로그램 공지 상세 가져오기
     *
     * @param noticeId 노티스 아이디
     *
     * */
    suspend fun getProgramNoticeDetail(
        @Query(value = "noticeId") noticeId: Int
    ): Response<ProgramNoticeDetailResponse>

    @GET("program/notice/reply")
    /**프로그램 공지 댓글 가져오기
     *
     * @param noticeId 노티스 아이디
     * @param offset
     *
     * */
    suspend fun getProgramNoticeReply(
        @Query(value = "noticeId") noticeId: Int,
        @Query(value = "offset") offset: Int
    ): Response<ProgramNoticeReplyResponse>


    @POST("program/apply/v2")
    /**사용자를 프로그램에 등록한다
     *
     * @param body - JSON
     * @return ProgramAttendStatus
     * */
    suspend fun applyProgram(@Body body: JsonObject): Response<ProgramAttendStatus>

    @GET("program/user/attend/filter/v2")
    /**사용자가 프로그램에 참여할 수 있는지 체크한다
     *
     * @param programId 프로그램 아이디
     * */
    suspend fun checkProgramFilterV2(
        @Query(value = "program_id") programId: String
    ): Response<BaseResponse>

    /**
     * The query key is key, even though the parameter is named type.
     */
    @GET("program/magazine")
    /**매거진 아이템을 가져온다
     *
     * @param magazineId(String) 매거진 아이디
     * */
    suspend fun getMagazineItems(
        @Query(value = "key") type: Int,
        @Query(value = "magazineId") magazineId: String
    ): Response<MagazineData>


    /**
     * courseIdx goes out under the key idx, and getLastData is sent as an Int, not a Boolean.
     */
    @GET("program/reward/form/v2")
    /**보상 폼 데이터를 가져온다.
     *
     * @param rewardId
     * @param courseIdx
     * @param getLastData
     * */
    suspend fun getRewardFormDataV2(
        @Query(value = "rewardId") rewardId: String,
        @Query(value = "idx") courseIdx: Int,
        @Query(value = "getLastData") getLastData: Int
    ): Response<RewardFormData>

    @GET("qna/reward/form/v2")
    /**설문 보상 폼 데이터를 가져온다.
     *
     * @param rewardId
     * @param courseIdx
     * @param getLastData
     * */
    suspend fun getQnaRewardFormDataV2(
        @Query(value = "rewardId") rewardId: String,
        @Query(value = "idx") courseIdx: Int,
        @Query(value = "getLastData") getLastData: Int
    ): Response<RewardFormData>

    @GET("program/user/attend")
    /**사용자가 참여한 Program 리스트를 요청한다.
     *
     * @param type
     * */
    suspend fun getUserAttendedPrograms(
        @Query(value = "type") type: Int
    ): Response<UserAttendedProgramData>

    @POST("program/notice/view-count")
    /**공지 조회수를 전송한다.
     *
     * @param body
     * */
    suspend fun programNoticeViewCount(@Body body: JsonObject): Response<ViewCountResponse>

    @POST("program/notice/reply")
    /**공지에 댓글을 등록한다.
     *
     * @param body
     * */
    suspend fun programNoticeReplyPost(@Body body: JsonObject): Response<NoticePostResponse>

    @POST("program/notice/reply/like")
    suspend fun programNoticeReplyLike(@Body body: JsonObject): Response<BaseResponse>

    /**
     * hasBody = true is what lets this DELETE carry the JSON body; a DELETE declared without it
     * cannot take a Body parameter.
     */
    @HTTP(method = "DELETE", path = "program/post/reply", hasBody = true)
    /**댓글을 삭제한다.
    * @param body
    * */
    suspend fun deleteReply(@Body body: JsonObject): Response<ResultStatus>

    /**
     * Same DELETE-with-body setup as deleteReply.
     */
    @HTTP(method = "DELETE", path = "program/notice/reply", hasBody = true)
    /**공지 댓글을 삭제한다.
     * @param body
     * */
    suspend fun deleteReplyNotice(@Body body: JsonObject): Response<BaseResponse>

    @POST("program/post/report")
    /**게시물을 신고한다.
     * @param body
     * */
    suspend fun reportPost(@Body body: JsonObject): Response<ResultStatus>

    @POST("program/post/like")
    suspend fun likePost(@Body body: JsonObject): Response<ResultStatus>

    @POST("program/post/reply/v2")
    /**댓글을 추가한다.
     * @param body
     * */
    suspend fun submitReply(@Body body: JsonObject): Response<ResultStatus>

    /**
     * inputPost is named in its Part annotation, while file is a MultipartBody.Part that carries
     * its own part name, so it must not be given one here.
     */
    @Multipart
    @POST("program/mission/post")
    /** 포스트를 등록한다.
     * @param inputPost
     * @param file
     * @return AssignmentResult
     * */
    suspend fun submitPost(
        @Part("inputPost") inputPost: RequestBody,
        @Part file: MultipartBody.Part
    ): Response<AssignmentResult>

    @PUT("program/mission/post")
    /** 포스트를 수정한다.
     * @param body
     * @return AssignmentResult
     * */
    suspend fun editPost(@Body body: JsonObject): Response<AssignmentResult>

    @HTTP(method = "DELETE", path = "program/mission/post", hasBody = true)
    /** 포스트를 삭제한다.
     * @param body
     * @return AssignmentResult
     * */
    suspend fun deletePost(@Body body: JsonObject): Response<AssignmentResult>

    @POST("program/mission/task")
    /** 과제를 제출한다.
     * @param body
     * @return AssignmentResult
     * */
    suspend fun submitAssignment(@Body body: JsonObject): Response<AssignmentResult>

    @POST("program/mission/task/v2")
    suspend fun submitAssignmentV2(@Body body: JsonObject): Response<AssignmentResult>

    @POST("qna/reward")
    /**설문 보상을 받는다
     *
     * */
    suspend fun earnQnaReward(@Body body: JsonObject): Response<QnaRewardResult>

    @POST("program/reward")
    /**미션 최종 보상을 받는다
     *
     * */
    suspend fun earnReward(@Body body: JsonObject): Response<RewardResultStatus>

    @PUT("qna/reward/form/answer")
    /**설문 보상 폼 응답을 수정한다
     *
     * */
    suspend fun editQnaRewardFormData(@Body body: JsonObject): Response<BaseResponse>

    @PUT("program/reward/form/answer")
    /**보상 폼 응답을 수정한다
     *
     * */
    suspend fun editRewardFormData(@Body body: JsonObject): Response<BaseResponse>

    @POST("qna/reward/form/answer")
    /**설문 보상 폼 응답을 제출한다
     *
     * */
    suspend fun submitQnaRewardFormData(@Body body: JsonObject): Response<BaseResponse>

    @POST("program/reward/form/answer")
    /**보상 폼 응답을 제출한다
     *
     * */
    suspend fun submitRewardFormData(@Body body: JsonObject): Response<BaseResponse>

    @HTTP(method = "DELETE", path = "qna/answer/delete", hasBody = true)
    /**설문 응답을 삭제한다
     *
     * */
    suspend fun deleteQnaAnswer(@Body body: JsonObject): Response<BaseResponse>

    @GET("program/mission/task/qna")
    suspend fun getAssignmentInfoSurvey(@Query(value = "missionId") missionId: String): Response<AssignmentMissionSurvey>

    /**
     * Paging uses lastTimeStamp instead of an offset; mineOnly is sent as an Int, not a Boolean.
     */
    @GET("program/mission/post")
    suspend fun getPosts(
        @Query(value = "program_id") programId: String,
        @Query(value = "mine") mineOnly: Int,
        @Query(value = "lastTimeStamp") lastTimeStamp: Long
    ): Response<PostsData>


    /**
     * postId is a Long here and in getReplies.
     */
    @GET("program/post/info")
    suspend fun getPost(@Query(value = "postId") postId: Long): Response<PostData>

    @GET("program/post/replies")
    suspend fun getReplies(@Query(value = "postId") postId: Long): Response<ReplyData>

    @GET("program/overview")
    /**기획전 오버뷰 리스트를 요청한다.
     * @return ProgramOverviewData
     * */
    suspend fun getProgramOverview(): Response<ProgramOverviewData>


    @GET("program/missions/v2")
    /**missions를 받아온다.
     * @param program_id
     * @param weekSeq
     * @return ProgramMissionsData
     * */
    suspend fun getMissions(
        @Query(value = "program_id") program_id: String,
        @Query(value = "weekSeq") weekSeq: Int
    ): Response<ProgramMissionsData>

    @GET("program/mission/task")
    suspend fun getAssignmentInfo(@Query(value = "missionId") missionId: String): Response<AssignmentMission>

    @POST("program/mission/task/auto-certificate")
    /**자동 인증을 업데이트한다.
     * @param body
     *
     * @return BaseResponse
     * */
    suspend fun updateAutoCertificate(@Body body: JsonObject): Response<BaseResponse>

    @GET("program/mission/task/auto-certificate")
    /**
     * 인증서 발급여부를 받는다.
     * @param programId(String) 프로그램 아이디
     *
     * @see AutoCertificate
     *
     * @return AutoCertificate
     * */
    suspend fun getAutoCertificate(@Query(value = "program_id") programId: String): Response<AutoCertificate>

    @GET("program/user/auto-certificate/attend")
    /**
     * 인증서 발급여부를 받는다.
     * @return AutoCertificateIds
     * @see AutoCertificateIds
     *
     * */
    suspend fun getAutoCertificateAttend(): Response<AutoCertificateIds>

    @GET("program/user/auto-certificate/hour-step")
    /**
     * 매시간 걸음수를 받는다
     * @return ProgramStepHistory
     * */
    suspend fun getHourSteps(): Response<ProgramStepHistory>

    @GET("program/user/push/status")
    /**프로그램 푸시 정보를 받는다.
     * @param programId (String)
     * @return PushStatusData
     * */
    suspend fun getPushStatus(@Query(value = "program_id") programId: String): Response<PushStatusData>

    @GET("program/user/push/info")
    /**프로그램 푸시 정보를 받는다.
     * @return PushProgramData
     * */
    suspend fun getPushInfo(): Response<PushProgramData>

    @GET("program/magazines")
    /**매거진 리스트를 받아온다
     * @param programId(string)
     * @return MagazineListData
     * */
    suspend fun getMagazineList(@Query(value = "program_id") programId: String): Response<MagazineListData>

    @GET("program/certificate")
    /**인증서 리스트를 받는다.
     * @param offset
     * @return UserCertificateData
     * */
    suspend fun getProgramCertificates(@Query(value = "offset") offset: Int): Response<UserCertificateData>

    @GET("program/report")
    /**프로그램 설문조사 history 정보를 받는다.
     * @param offset
     *
     * @return UserReportData
     * */
    suspend fun getProgramReports(@Query(value = "offset") offset: Int): Response<UserReportData>

    @GET("program/user/bonus-score")
    /**보너스 점수를 받는다
     *
     * @param programId
     * @return BonusScoreResponse
     * */
    suspend fun getBonusScore(@Query(value = "programId") programId: String): Response<BonusScoreResponse>

    @GET("program/scores/rank/v2")
    suspend fun getRanksV2(
        @Query(value = "programId") programId: String,
        @Query(value = "offset") offset: Int,
        @Query(value = "filterType") filterType: Int,
        @Query(value = "filterTarget") filterTarget: Int
    ): Response<ProgramRanks>

    @POST("community/attend")
    suspend fun communityAttend(@Body body: JsonObject): Response<BaseResponseData>

    /**
     * Codes are unique only within one enum: 2000 is UNAVAILABLE here but CHECK_ERROR_TIME in
     * MissionDateCheckCode, so a raw code must be matched in the enum for the endpoint that
     * returned it.
     */
    enum class ApiResponseCode(var responseCode: Int) {
        RESULT_OK(0),//정상
        RESULT_ERROR(-1),//오류
        UNAVAILABLE(2000),//요청은 정상적으로 들어왔지만 올바른 시간대에 접속하지 못했을 경우
        INCOMPLETE(2001);//아직 조건이 맞지 않음

        // Match on responseCode, not on ordinal or declaration order: REWARD_QNA_ERROR (700) is
        // declared last, after 706.
        enum class RewardResponseCode(var responseCode: Int) {
            REWARD_WON(200),//가장 정상적인 보상
            REWARD_ERROR(600),//일반 에러
            REWARD_ERROR_INCOMPLETE(601),//부족한 경우
            REWARD_ERROR_EXCLUDED_PROGRAM(602),//excludedPrograms 안에 들어갔을 때
            REWARD_ERROR_EXCLUDED_COMMUNITY(603),//excludedCommunities 안에 들어갔을 때
            REWARD_QNA_NOT_APPLIED(701),//경험 보상이 신청되지 않았을 경우
            REWARD_QNA_INCOMPLETE(702),//아직 카운트 채우지 못함
            REWARD_QNA_FILTERED(703),//주요 질문에 범주 밖에 있을 경우
            REWARD_QNA_EXPIRED(704),//신청 기간이 종료됨
            REWARD_QNA_RETRIED(705),//이미 응답을 보냄
            REWARD_QNA_EARNED(706),//이미 보상 받음
            REWARD_QNA_ERROR(700);
        }

        // There is no 2001 in this enum; 2001 appears only as INCOMPLETE in ApiResponseCode.
        enum class MissionDateCheckCode(var responseCode: Int) {
            CHECK_OK(0),//정상
            CHECK_FAIL(-1),//예측 못한 오류
            CHECK_ERROR_TIME(2000),//시간 오류
            CHECK_ERROR_DATE(2002);//날짜 오류
        }

        // Survey filter codes sit in the 3100s and program filter codes in the 2100s; the last
        // digit gives the same reason in both, except 2105, which has no survey counterpart.
        enum class QnaFilterCode(var responseCode: Int) {
            PERIOD(3101),//기간 문제
            COMMUNITY(3102),//커뮤니티 문제
            AGE(3103),//나이 문제
            GENDER(3104);//성별 문제
        }

        enum class ProgramFilterCode(var responseCode: Int) {
            PERIOD(2101),//기간 문제
            COMMUNITY(2102),//커뮤니티 문제
            AGE(2103),//나이 문제
            GENDER(2104),//성별 문제
            COMMUNITY_WAIT(2105);//커뮤니티 대기중임
        }

        // Codes of program/info/v2 besides RESULT_OK.
        enum class ProgramCode(var responseCode: Int) {
            DISSOLVED(2201);//종료(해산)된 프로그램
        }
    }
}
