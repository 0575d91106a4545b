/*
 * Shows one text page in a WebView, chosen by the injected type: 1 to 3 fetch a title and HTML
 * body through HtmlViewModel, and 4 shows HTML passed in as content. The start methods put these
 * values into route extras, and initLoad picks the source. For types 1 to 3, the observers in
 * initData fill the title and page once data arrives. Both paths end in webInfoSet, which wraps
 * the fragment in a fixed HTML head.
 */
package com.lormetra.xdoctor.ui.activity.web

import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.utils.Toast

@Route(path = "/html/HtmlActivity")
class HtmlActivity : BaseBarActivity() {

    companion object {

        /**
         * 启动该页面
         * type 1注册协议 2APP介绍 3隐私政策
         */
        @JvmStatic
        fun start(type: Int) {
            ARouter.getInstance().build("/html/HtmlActivity")
                .withInt("type", type)
                .navigation()
        }
        @JvmStatic
        fun start(content: String?) {
            // Type 4 tells initLoad to skip the network and show this string as the page body.
            ARouter.getInstance().build("/html/HtmlActivity")
                .withInt("type", 4)
                .withString("content", content)
                .navigation()
        }

    }

    // 自动注入类型
    @JvmField
    var type = 1

    // 自动注入文本
    @JvmField
    var content: String? = ""

    private val mViewModel by lazy {
        initViewModel(
            this,
            HtmlViewModel::class,
            HtmlRepository::class
        )
    }

    override fun getContentLayout(): Int = R.layout.activity_html

    override fun initView() {
        initWebView()
    }


    override fun initLoad() {
        showLoading()
        when(type) {
            1 -> mViewModel.selUserAgreement()
            2 -> mViewModel.selIntroduce()
            3 -> mViewModel.selUserAndPrivacy()
            4 -> {
                // No request is made on this branch, so the loading indicator is hidden at once
                // rather than by an observer.
                hideLoading()
                webInfoSet(content)
            }
        }
    }

    override fun initData() {
        // Types 1 to 3 finish here: the response's name becomes the page title and its content
        // becomes the page body.
        mViewModel.textData.observe(this, Observer {
            hideLoading()
            findViewById<TextView>(R.id.tv_page_title).text = it.name
            webInfoSet(it.content)
        })

        // A failed request leaves the page unfilled and reports the failure's msg in a short
        // toast.
        mViewModel.dataFail.observe(this, Observer {
            hideLoading()
            Toast.showShort(it.msg)
        })
    }

    /**
     * 创建html数据
     */
    private fun webInfoSet(html: String?) {
        // The fragment is appended after a fixed head whose style stretches images to full width
        // with auto height and removes body and paragraph margins and padding, so the content fits
        // the screen width.
        findViewById<WebView>(R.id.tv_text_content).loadDataWithBaseURL("", "<!DOCTYPE html>\n" +
                "<html lang=\"en\" xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
                "<head>\n" +
                "\t<meta charset=\"utf-8\" />\n" +
                "\t<style>\n" +
                "\t img{\n" +
                "        width:100%;height:auto;display:block;margin-top:-1px\n" +
                "    }\n" +
                "    body,p{\n" +
                "    \theight: 100%;width: 100%;margin:0;padding:0;}\n" +
                "\t</style>\n" +
                "\n" +
                "</head>\n" +
                html + "</body></html>", "text/html", "charset=UTF-8", null)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    /**
     * 初始化WebView
     */
    private fun initWebView() {
        findViewById<WebView>(R.id.tv_text_content).webChromeClient = WebChromeClient()
        val webSettings = findViewById<WebView>(R.id.tv_text_content).settings
        webSettings.apply {
            blockNetworkImage = false
            javaScriptCanOpenWindowsAutomatically = true
            setAppCacheEnabled(true) // 应用可以有缓存
            // LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, and goes to the
            // network only when none exists.
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK // 设置缓存模式
            // 支持缩放
            setSupportZoom(true)
            builtInZoomControls = false
            // Wide viewport with overview mode lays the page out at viewport width and zooms out
            // so the whole page fits on screen.
            useWideViewPort = true
            loadWithOverviewMode = true
            // 显示缩放控件
            displayZoomControls = true
            //文字默认大小
            defaultFontSize = 40
        }

    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the view can still be found by
        // its id.
        findViewById<WebView>(R.id.tv_text_content).destroy()
        super.onDestroy()
    }

}
