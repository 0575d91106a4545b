/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. A Retrofit instance generates
 * a client from it, and each method builds one request and returns it as a Call that has not been
 * run yet. Each method targets a fixed path under /api or /upload. Inputs go out in one of four
 * ways: single @Query values, an @QueryMap, a @Body object serialized by the configured converter,
 * or multipart parts. Each reply is declared as BaseResponse wrapping a payload type marked
 * nullable. No request leaves the device until the caller calls execute or enqueue on the returned
 * Call, and the methods share no state.
 */
package com.lormetra.xdoctor.apis

import com.lormetra.xdoctor.base.net.BaseResponse
import com.lormetra.xdoctor.bean.response.AdviceInfoResponse
import com.lormetra.xdoctor.bean.response.AdviceItemBean
import com.lormetra.xdoctor.bean.response.AdvicePageResponse
import com.lormetra.xdoctor.bean.response.ArticleDetailBean
import com.lormetra.xdoctor.bean.response.ArticleItemBean
import com.lormetra.xdoctor.bean.response.BadgeListBean
import com.lormetra.xdoctor.bean.response.BankCardListBean
import com.lormetra.xdoctor.bean.response.BannerBean
import com.lormetra.xdoctor.bean.response.BillDetailsResponse
import com.lormetra.xdoctor.bean.response.BillItem
import com.lormetra.xdoctor.bean.response.BillItemBean
import com.lormetra.xdoctor.bean.response.BillPageResponse
import com.lormetra.xdoctor.bean.response.BillOrderPageResponse
import com.lormetra.xdoctor.bean.response.CollectItemBean
import com.lormetra.xdoctor.bean.response.CollectPageResponse
import com.lormetra.xdoctor.bean.response.CountResponse
import com.lormetra.xdoctor.bean.response.DoctorReceiveResponse
import com.lormetra.xdoctor.bean.response.DraftEditBean
import com.lormetra.xdoctor.bean.response.DraftListBean
import com.lormetra.xdoctor.bean.response.FilesBean
import com.lormetra.xdoctor.bean.response.FollowItemBean
import com.lormetra.xdoctor.bean.response.FollowPageResponse
import com.lormetra.xdoctor.bean.response.IsBindingBean
import com.lormetra.xdoctor.bean.response.IsPayBean
import com.lormetra.xdoctor.bean.response.LuckBean
import com.lormetra.xdoctor.bean.response.LuckResultBean
import com.lormetra.xdoctor.bean.response.MessageItemBean
import com.lormetra.xdoctor.bean.response.MessagePageResponse
import com.lormetra.xdoctor.bean.response.MyInfoBean
import com.lormetra.xdoctor.bean.response.OrderPayBean
import com.lormetra.xdoctor.bean.response.PageResponse
import com.lormetra.xdoctor.bean.response.PublishBean
import com.lormetra.xdoctor.bean.response.ReceiveBillBean
import com.lormetra.xdoctor.bean.response.ReceiveBillPageBean
import com.lormetra.xdoctor.bean.response.RecommendItemBean
import com.lormetra.xdoctor.bean.response.RecommendPageResponse
import com.lormetra.xdoctor.bean.response.RecordBean
import com.lormetra.xdoctor.bean.response.RecordItemBean
import com.lormetra.xdoctor.bean.response.RecordItemItemBean
import com.lormetra.xdoctor.bean.response.RecordPageResponse
import com.lormetra.xdoctor.bean.response.RedRes
import com.lormetra.xdoctor.bean.response.SRedRes
import com.lormetra.xdoctor.bean.response.SearchPageResponse
import com.lormetra.xdoctor.bean.response.SearchUserBean
import com.lormetra.xdoctor.bean.response.SpecialtyBean
import com.lormetra.xdoctor.bean.response.StarItemBean
import com.lormetra.xdoctor.bean.response.StarPageResponse
import com.lormetra.xdoctor.bean.response.TextBean
import com.lormetra.xdoctor.bean.response.TokenBean
import com.lormetra.xdoctor.bean.response.UploadFileBean
import com.lormetra.xdoctor.bean.response.UserBean
import com.lormetra.xdoctor.bean.response.UserDetailBean
import com.lormetra.xdoctor.bean.response.UserInfoBean
import com.lormetra.xdoctor.bean.response.WxOrderPayBean

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface Apis {

    //获取轮播图
    @GET("/api/userHomePage/selAllBanner")
    fun getBanner(): Call<BaseResponse<BannerBean?>>

    //获取所有的专科
    @GET("/api/doctor/selAllDoctorSpecialty")
    fun selAllDoctorSpecialty(): Call<BaseResponse<SpecialtyBean?>>

    //用户微信登陆或绑定手机 微信登陆手机
    @GET("/api/user/userWxLogin")
    fun userWxLogin(@QueryMap param: Map<String, String>): Call<BaseResponse<UserBean?>>

    //用户手机号验证码登陆 医生手机号验证码登陆
    @POST("/api/user/userPhoneLogin")
    fun userPhoneLogin(@Body body: Any): Call<BaseResponse<UserBean?>>

    //用户手机号注册 医生手机号注册
    @POST("/api/user/userPhoneReg")
    fun userPhoneReg(@Body body: Any): Call<BaseResponse<Any?>>

    //用户注册或忘记密码发送验证码
    @GET("/api/user/sendCodeReg")
    fun sendCodeReg(@Query("phone") phone: String): Call<BaseResponse<Any?>>

    //用户忘记密码
    @POST("/api/user/userForgetPassword")
    fun userForgetPassword(@Body body: Any): Call<BaseResponse<Any?>>

    //更新微信绑定用户手机
    @POST("/api/user/userBindingPhone")
    fun userBindingPhone(@Body body: Any): Call<BaseResponse<Any?>>

    //查询手机号是否第一次绑定
    @GET("/api/user/selPhone")
    fun isBinding(@Query("phone") phone: String): Call<BaseResponse<IsBindingBean?>>

    //获取登陆短信 （登陆用户） 发送短信（绑定手机号）
    @GET("/api/user/sendCodeBinding")
    fun sendCodeBinding(@Query("phone") phone: String): Call<BaseResponse<Any?>>

    //修改用户密码
    @POST("/api/user/userUpdateLoginPassword")
    fun userUpdateLoginPassword(@Body body: Any): Call<BaseResponse<Any?>>

    //发送验证码（修改密码）
    @GET("/api/doctor/sendCodeUpdatePassword")
    fun sendCodeUpdatePassword(@Query("phone") phone: String): Call<BaseResponse<Any?>>

    //发送消息
    @POST("/api/rongyun/sendRongYunMessage")
    fun sendRYMessage(@Body body: Any): Call<BaseResponse<Any?>>

    //设置提现密码 重置提现密码
    @POST("/api/user/userUpdatePayPassword")
    fun userUpdatePayPassword(@Body body: Any): Call<BaseResponse<Any?>>

    //医生申请提现
    @POST("/api/payment/userApplyWithdrawal")
    fun applyWithdraw(@Body body: Any): Call<BaseResponse<Any?>>

    //医生修改设置
    @POST("/api/doctorHomePage/updateDoctorReturnRatio")
    fun updateDoctorReturnRatio(@Body body: Any): Call<BaseResponse<Any?>>

    //获取账户信息 获取医生主页基本信息
    @GET("/api/personalCenter/selMyMainInfo")
    fun selMyMainInfo(@Query("userId") userId: String, @Query("userType") userType: String): Call<BaseResponse<MyInfoBean?>>

    //获取钱包收入明细 获取钱包支出明细
    @GET("/api/personalCenter/selAccountBook")
    fun selAccountBook(
        @Query("userId") userId: String,
        @Query("offset") offset: String,
        @Query("limit") limit: String
    ): Call<BaseResponse<ReceiveBillBean?>>

    //获取用户的诊单记录
    @GET("/api/personalCenter/selUserBill")
    fun selUserBill(@QueryMap param: Map<String, String>): Call<BaseResponse<BillOrderPageResponse<Any?>?>>

    //获取评论信息 获取违规投诉信息
    @GET("/api/personalCenter/selMyStarRating")
    fun selMyStarRating(@QueryMap param: Map<String, String>): Call<BaseResponse<StarPageResponse<List<StarItemBean>>?>>

    //获取医生的建议信息
    @GET("/api/personalCenter/selDoctorProposalDetail")
    fun selDoctorProposalDetail(
        @Query("userId") userId: String,
        @Query("proposalId") proposalId: String
    ): Call<BaseResponse<AdviceInfoResponse?>>

    //获取用户的建议信息
    @GET("/api/personalCenter/selMyProposal")
    fun selMyProposal(@QueryMap param: Map<String, String>): Call<BaseResponse<AdvicePageResponse<List<AdviceItemBean>>?>>

    //获取用户的收藏
    @GET("/api/personalCenter/selMyCollect")
    fun selMyCollect(@QueryMap param: Map<String, String>): Call<BaseResponse<CollectPageResponse<List<CollectItemBean>>?>>

    //取消用户收藏
    @POST("/api/userHomePage/cancelUserCollect")
    fun cancelUserCollect(@Body body: Any): Call<BaseResponse<Any?>>

    //获取用户信息
    @GET("/api/personalCenter/selMyInfo")
    fun selMyInfo(@Query("userId") userId: String): Call<BaseResponse<UserInfoBean?>>

    //获取作者主页详情
    @GET("/api/personalCenter/selUserDetail")
    fun selUserDetail(@QueryMap param: Map<String, String>): Call<BaseResponse<UserDetailBean?>>

    //发文章
    @POST("/api/userHomePage/insertUserArticle")
    fun insertUserArticle(@Body body: Any): Call<BaseResponse<PublishBean?>>

    //更新文章
    @POST("/api/userHomePage/updateDraftArticleRelease")
    fun updateDraftArticleRelease(@Body body: Any): Call<BaseResponse<PublishBean?>>

    //搜索查出结果
    @GET("/api/userHomePage/selArticleByType")
    fun searchResult(@QueryMap param: Map<String, String>): Call<BaseResponse<SearchPageResponse<List<ArticleItemBean>, List<SearchUserBean>>?>>

    //首页文章列表
    @GET("/api/userHomePage/selArticleByType")
    fun loadArticle(@QueryMap param: Map<String, String>): Call<BaseResponse<PageResponse<List<ArticleItemBean>>?>>

    //刷新医生的回款比例
    @POST("/api/order/doctorReceiveMoney")
    fun doctorReceiveMoney(@Body body: Any): Call<BaseResponse<DoctorReceiveResponse?>>

    //医生注册
    @POST("/api/doctor/doctorPhoneRegCodeLogin")
    fun doctorRegister(@Body body: Any): Call<BaseResponse<UserBean?>>

    //修改密码
    @POST("/api/doctor/doctorUpdatePassword")
    fun updatePassword(@Body body: Any): Call<BaseResponse<Any?>>

    //发送验证码
    @GET("/api/doctor/sendCodeTest")
    fun sendCodeTestDoctor(@Query("phone") phone: String): Call<BaseResponse<Any?>>

    //用户发送验证码
    @GET("/api/user/sendCodeTest")
    fun sendCodeTestUser(@Query("phone") phone: String): Call<BaseResponse<Any?>>

    //（获取手机号）
    @POST("/api/doctor/doctorTestPhone")
    fun doctorTestPhone(@Body body: Any): Call<BaseResponse<Any?>>

    //用户修改密码发送验证码
    @GET("/api/user/sendCodeForgetPassword")
    fun sendCodeForgetPassword(@Query("phone") phone: String): Call<BaseResponse<Any?>>

    //获取密码
    @POST("/api/user/userTestPhone")
    fun userTestPhone(@Body body: Any): Call<BaseResponse<Any?>>

    //医生登陆
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    @POST("/api/doctor/doctorPhoneLogin")
    fun doctorLogin(@Body body: Any): Call<BaseResponse<UserBean?>>

    //获取草稿文章列表
    @GET("/api/userHomePage/selArticleDraft")
    fun selArticleDraft(@Query("userId") userId: String): Call<BaseResponse<DraftListBean?>>

    //删除草稿文章
    @POST("/api/userHomePage/deleteArticleDraft")
    fun deleteArticleDraft(@Body body: Any): Call<BaseResponse<Any?>>

    //删除文章
    @POST("/api/userHomePage/deleteMyArticle")
    fun deleteArticle(@Body body: Any): Call<BaseResponse<Any?>>

    //获取草稿文章详情
    @GET("/api/userHomePage/selArticleDraftDetail")
    fun selArticleDraftDetail(@QueryMap param: Map<String, String>): Call<BaseResponse<DraftEditBean?>>

    //修改草稿文章内容
    @POST("/api/userHomePage/updateArticleDraft")
    fun updateArticleDraft(@Body body: Any): Call<BaseResponse<Any?>>

    //获取免责声明
    @GET("/api/yhContractAgreement/selIntroduce")
    fun selIntroduce(): Call<BaseResponse<TextBean?>>

    //获取使用协议
    @GET("/api/yhContractAgreement/selUserAgreement")
    fun selUserAgreement(): Call<BaseResponse<TextBean?>>

    //消息通知列表
    @GET("/api/user/selMyMessage")
    fun loadMessage(@QueryMap param: Map<String, String>): Call<BaseResponse<MessagePageResponse<List<MessageItemBean>>?>>

    //已读消息
    @POST("/api/user/updateIsRead")
    fun updateIsRead(@Body body: Any): Call<BaseResponse<Any?>>

    //获取应用协议和隐私政策
    @GET("/api/yhContractAgreement/selUserAgreementAndPrivacyPolicy")
    fun selUserAndPrivacy(): Call<BaseResponse<TextBean?>>

    //获取融云token
    @POST("/api/rongyun/getToken")
    fun getToken(@Body body: Any): Call<BaseResponse<TokenBean?>>

    //获取医生关注
    @GET("/api/personalCenter/selUserFollow")
    fun selUserFollow(@QueryMap param: Map<String, String>): Call<BaseResponse<FollowPageResponse<List<FollowItemBean>>?>>

    //关注取消
    @POST("/api/doctorHomePage/cancelUserFollow")
    fun cancelUserFollow(@Body body: Any): Call<BaseResponse<Any?>>

    //关注医生
    @POST("/api/doctorHomePage/insertUserFollow")
    fun insertUserFollow(@Body body: Any): Call<BaseResponse<Any?>>

    //记录提现记录
    @GET("/api/personalCenter/selReceivablesRecord")
    fun selReceivablesRecord(@QueryMap param: Map<String, String>): Call<BaseResponse<Any?>>

    //查询用户是否设置过支付密码
    @GET("/api/user/selUserPayPassword")
    fun selUserPayPassword(@Query("userId") userId: String): Call<BaseResponse<IsPayBean?>>

    //添加银行卡
    @POST("/api/personalCenter/insertMyBankCard")
    fun insertMyBankCard(@Body body: Any): Call<BaseResponse<Any?>>

    //获取银行卡
    @GET("/api/personalCenter/selMyBankCard")
    fun selMyBankCard(@Query("userId") userId: String): Call<BaseResponse<BankCardListBean?>>

    //用户反馈
    @POST("/api/personalCenter/insertUserFeedback")
    fun insertUserFeedback(@Body body: Any): Call<BaseResponse<Any?>>

    //医生建议
    @POST("/api/userHomePage/insertUserProposal")
    fun insertUserProposal(@Body body: Any): Call<BaseResponse<Any?>>

    //文章详情
    @GET("/api/userHomePage/selArticleDetail")
    fun loadArticleDetail(@QueryMap param: Map<String, String>): Call<BaseResponse<ArticleDetailBean?>>

    //创建订单
    @POST("/api/order/insertOrderPay")
    fun createOrder(@Body body: Any): Call<BaseResponse<OrderPayBean?>>

    //创建微信订单
    @POST("/api/order/insertOrderPay")
    fun wxCreateOrder(@Body body: Any): Call<BaseResponse<WxOrderPayBean?>>

    //使用红包记录
    @POST("/api/userCashbackRecord/useCashbackRecord")
    fun useCashbackRecord(@Body body: Any): Call<BaseResponse<Any?>>

    //医生获取诊单记录
    @GET("/api/userBill/selAccountBookDoctor")
    fun selAccountBookDoctor(@QueryMap param: Map<String, String>): Call<BaseResponse<ReceiveBillPageBean<RecordBean>?>>

    //患者支付记录
    @GET("/api/userBill/selAccountBookPatient")
    fun selAccountBookPatient(@QueryMap param: Map<String, String>): Call<BaseResponse<ReceiveBillPageBean<RecordBean>?>>

    //抽奖
    @GET("/api/user/selLuckDrawSignIn")
    fun selLuckDraw(@QueryMap param: Map<String, String>): Call<BaseResponse<LuckBean?>>

    //插入抽奖记录
    @POST("/api/user/insertLuckUserRecordSignIn")
    fun addLuckRecord(@Body body: Any): Call<BaseResponse<LuckResultBean?>>

    //查看余额明细 患者
    @GET("/api/userBill/selReceivablesRecordPatient")
    fun selRecordPatient(@QueryMap param: Map<String, String>): Call<BaseResponse<RecordPageResponse<RecordItemBean<RecordItemItemBean>>?>>

    //查看余额明细 医生
    @GET("/api/userBill/selReceivablesRecordDoctor")
    fun selRecordDoctor(@QueryMap param: Map<String, String>): Call<BaseResponse<RecordPageResponse<RecordItemBean<RecordItemItemBean>>?>>

    //查询我的发布
    @GET("/api/personalCenter/selMyArticle")
    fun selMyArticle(@QueryMap param: Map<String, String>): Call<BaseResponse<PageResponse<MutableList<ArticleItemBean>>?>>

    //查看文章佣金统计
    @GET("/api/userBill/selUserReceivablesStatistics")
    fun selUserReceivablesStatistics(@QueryMap param: Map<String, String>): Call<BaseResponse<CountResponse?>>

    //查找当前用户推荐文章信息
    @GET("/api/userHomePage/selRecommendArticle")
    fun selRecommendArticle(@QueryMap param: Map<String, String>): Call<BaseResponse<RecommendPageResponse<List<RecommendItemBean>>?>>

    //收藏文章
    @POST("/api/userHomePage/insertUserColler")
    fun insertUserColler(@Body body: Any): Call<BaseResponse<Any?>>

    //更新用户信息
    @POST("/api/user/updateUser")
    fun updateUser(@Body body: Any): Call<BaseResponse<Any?>>

    //更新医生信息
    @POST("/api/doctor/updateDoctor")
    fun updateDoctor(@Body body: Any): Call<BaseResponse<UserBean?>>

    //添加评级
    @POST("/api/userHomePage/insertUserStarRating")
    fun insertUserStarRating(@Body body: Any): Call<BaseResponse<Any?>>

    //添加红包记录
    @POST("/api/userCashbackRecord/insertCashbackRecord")
    fun insertCashbackRecord(@Body body: Any): Call<BaseResponse<Any?>>

    //查询用户的所有红包
    @GET("/api/userCashbackRecord/selUserAllCashback")
    fun selUserAllCashback(
        @Query("userId") userId: String
    ): Call<BaseResponse<RedRes?>>

    //文件上传
    @Multipart
    @POST("/upload/uploadFile")
    fun uploadFile(@Part file: MultipartBody.Part): Call<BaseResponse<UploadFileBean?>>

    //多文件上传
    @Multipart
    @POST("/upload/uploadFileList")
    fun uploadFiles(@Part files: MutableList<MultipartBody.Part>)
            : Call<BaseResponse<FilesBean?>>

    /**
     * Requests the selDoctorBill page with caller-built query parameters, one per map entry. For
     * example, mapOf("userId" to "7") produces a GET to /api/userBill/selDoctorBill?userId=7, and
     * an empty map sends the bare path. The Kotlin type allows no null keys or values, which
     * Retrofit would otherwise reject when building the request. The reply has the same shape as
     * selPatientBill below: a BillPageResponse holding a list of BillItemBean parameterized by
     * BillItem. The page itself is nullable, so callers must check it before reading the list, and
     * both methods change together if that shape changes.
     */
    @GET("/api/userBill/selDoctorBill")
    fun selDoctorBill(@QueryMap param: Map<String, String>)
            : Call<BaseResponse<BillPageResponse<List<BillItemBean<BillItem>>>?>>

    //医生获取诊单列表
    @GET("/api/userBill/selPatientBill")
    fun selPatientBill(@QueryMap param: Map<String, String>)
            : Call<BaseResponse<BillPageResponse<List<BillItemBean<BillItem>>>?>>

    //查询医生诊单信息
    @GET("/api/userBill/selBillDetailDoctor")
    fun selBillDetailUser(@Query("cashbackId") cashbackId: String)
            : Call<BaseResponse<BillDetailsResponse?>>

    /**
     * Sends its argument as receiptId to the same selBillDetailDoctor path that selBillDetailUser
     * calls with cashbackId. Both parse the reply as BillDetailsResponse, so the query name alone
     * tells the two requests apart. For example, the string "88" yields ?receiptId=88 here and
     * ?cashbackId=88 from the method above. Retrofit URL-encodes the value, so an id containing
     * spaces or ampersands still arrives as a single parameter. Renaming the path on either method
     * changes only that method's request, not the other one.
     */
    @GET("/api/userBill/selBillDetailDoctor")
    fun selBillDetailDoctor(@Query("receiptId") receiptId: String)
            : Call<BaseResponse<BillDetailsResponse?>>

    //查询用户在该医生处的红包
    @GET("/api/userCashbackRecord/selUserCashback")
    fun searchRedPackage(@Query("userId") userId: String,
                          @Query("doctorId") doctorId : String)
            : Call<BaseResponse<SRedRes?>>

    /**
     * Requests badges for one user. The userId string is URL-encoded into a single query
     * parameter, so "42" becomes /api/personalCenter/selAllBadge?userId=42. The payload is
     * declared as a nullable BadgeListBean, so parsing may yield null for it and callers need a
     * null branch before reading any list. As with every method in this interface, calling it only
     * builds the Call. Network errors appear later: as an IOException from execute, or through
     * onFailure after enqueue, never from this method itself.
     */
    @GET("/api/personalCenter/selAllBadge")
    fun selAllBadge(@Query("userId") userId: String)
            : Call<BaseResponse<BadgeListBean?>>

    //添加用户余额明细
    @POST("/api/userCashbackRecord/insertUserBalanceDetail")
    fun insertUserBalanceDetail(@Body body: Any)
            : Call<BaseResponse<Any?>>


}
