/*
 * Shows a web page in an AgentWeb view placed inside the webContent frame, under a title bar.
 * Callers open it through start, which passes url and title as intent extras. The Autowired
 * injector then copies those extras into the url and title fields that initView reads. Pause,
 * resume and destroy are passed on to AgentWeb's web lifecycle, so the embedded page follows the
 * activity's state.
 */
package com.lormetra.xdoctor.ui.activity.web

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.just.agentweb.AgentWeb
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity

@Route(path = "/web/WebActivity")
class WebActivity : BaseBarActivity() {

    /**
     * Empty by default; after injection it holds the url extra, or null if the caller did not pass
     * one.
     */
    @Autowired
    @JvmField
    var url: String? = ""

    @Autowired
    @JvmField
    var title: String? = ""
    override fun getContentLayout(): Int {
        return R.layout.activity_web
    }

    companion object {
        @JvmStatic
        fun start(url: String, title: String) {
            ARouter.getInstance().build("/web/WebActivity")
                .withString("url", url)
                .withString("title", title)
                .navigation()
        }
    }

    /**
     * Stays null until initView runs, which is why the lifecycle overrides use safe calls.
     */
    private var agentWeb: AgentWeb? = null

    override fun initView() {
        // The parent is a FrameLayout, but the params are LinearLayout ones that make the web view
        // fill its parent.
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                findViewById<FrameLayout>(R.id.webContent),
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            )//传入AgentWeb的父控件。
            .useDefaultIndicator()// 使用默认进度条
            .createAgentWeb()
            .ready()
            .go(url)

        // A null title leaves the title view empty.
        findViewById<TextView>(R.id.tv_page_title).text = title
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun onPause() {
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        // The web view is torn down before the base class's onDestroy runs.
        agentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }
}
