/*
 * Handles WeChat sharing and WeChat login. Sharing builds a WXMediaMessage, either an image of a
 * ScrollView's content or a link, and sendToWx sends it through a freshly registered API. Login
 * goes through the Umeng share API. init must run first, since shareWxURL falls back to the stored
 * application context when no activity is given.
 */
package com.lormetra.xdoctor.um

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.widget.ScrollView
import com.lormetra.xdoctor.ui.activity.callback.ShareListener
import com.lormetra.xdoctor.ui.activity.callback.WxLoginListener
import com.lormetra.xdoctor.widget.dialog.ShareDialog
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 友盟/微信: 微信登录、分享
 */
object UmUtils {

    /** 微信开放平台AppID (占位值, 发布时替换为正式值) */
    private const val WX_APP_ID = "wx0000000000000000"

    /** 分享有礼的链接 (占位值, 发布时替换为正式值) */
    private const val SHARE_URL = "https://www.service-host.example/share"

    private const val SHARE_DESCRIPTION = "分享有礼"

    /** 微信分享缩略图边长上限 */
    private const val THUMB_SIZE = 150

    /**
     * Set only by init. Because it is lateinit, reading it earlier throws.
     */
    private lateinit var appContext: Context

    fun init(app: Application) {
        appContext = app
        initWx(app)
    }

    /**
     * 创建微信API并注册AppID
     */
    fun initWx(context: Context): IWXAPI {
        val api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true)
        api.registerApp(WX_APP_ID)
        return api
    }

    /**
     * 以图片分享ScrollView的全部内容
     * @param which 1:微信好友 2:朋友圈
     */
    fun shareWx(activity: Activity, scrollView: ScrollView, which: Int, listener: ShareListener) {
        listener.onShareStart()
        val bitmap = ShareDialog.getScrollViewBitmap(scrollView)
        val message = WXMediaMessage(WXImageObject(bitmap))
        // Scales the thumbnail so its longer side is 150. A 1080x3000 capture gives scale 0.05 and
        // a 54x150 thumbnail. maxOf(1) keeps a very thin image from scaling to zero width or
        // height.
        val scale = THUMB_SIZE.toFloat() / maxOf(bitmap.width, bitmap.height)
        message.setThumbImage(
            Bitmap.createScaledBitmap(
                bitmap,
                maxOf(1, (bitmap.width * scale).toInt()),
                maxOf(1, (bitmap.height * scale).toInt()),
                true
            )
        )
        sendToWx(activity, message, "img", which, listener)
    }

    /**
     * 分享应用链接
     * @param which 1:微信好友 2:朋友圈
     */
    fun shareWxURL(activity: Activity?, which: Int, listener: ShareListener) {
        listener.onShareStart()
        val context = activity ?: appContext
        val message = WXMediaMessage(WXWebpageObject(SHARE_URL))
        message.title = context.applicationInfo.loadLabel(context.packageManager).toString()
        message.description = SHARE_DESCRIPTION
        sendToWx(context, message, "webpage", which, listener)
    }

    private fun sendToWx(context: Context, message: WXMediaMessage, type: String, which: Int, listener: ShareListener) {
        val req = SendMessageToWX.Req()
        // The type prefix plus the current time gives each request its own transaction id.
        req.transaction = type + System.currentTimeMillis()
        req.message = message
        // Only 2 selects the timeline; any other value shares to a chat.
        req.scene = if (which == 2) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        // A new instance is made for each send and detached right after sendReq, so none is kept
        // between shares.
        val api = initWx(context)
        api.sendReq(req)
        api.detach()
        // onShareFinish is posted once the request is handed to WeChat, not when WeChat reports a
        // result.
        Handler(Looper.getMainLooper()).post { listener.onShareFinish() }
    }

    /**
     * 微信授权登录, 成功后回调openId、昵称、头像; 取消时不回调
     */
    fun umWXAuth(activity: Activity, listener: WxLoginListener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            override fun onComplete(platform: SHARE_MEDIA, data: Map<String, String>) {
                // A missing openid, name or iconurl is passed as "".
                listener.onWXLogin(data["openid"] ?: "", data["name"] ?: "", data["iconurl"] ?: "")
            }

            override fun onCancel(platform: SHARE_MEDIA) {
            }
        })
    }
}
