/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent pass the intent to the IWXAPI, which
 * then calls onResp. A successful pay response posts a PayEvent on RxBus, and every response
 * finishes the activity.
 */
package com.lormetra.xdoctor.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.lormetra.xdoctor.um.UmUtils
import com.lormetra.xdoctor.utils.RxBus
import com.lormetra.xdoctor.utils.event.PayEvent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * 微信支付结果回调
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private val api: IWXAPI by lazy { UmUtils.initWx(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the redelivered intent before the SDK handles it.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            //支付成功
            RxBus.getInstance().post(PayEvent())
        }
        finish()
    }
}
