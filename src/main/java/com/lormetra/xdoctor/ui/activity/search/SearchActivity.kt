/*
 * Runs a search screen whose layout and result handling depend on whether the current user is a
 * doctor. For doctors, queries go through SearchViewModel by page number in offset, and the
 * results land in mResultAdapter with pull-to-refresh and load-more. For other users, the query is
 * posted as a SearchEvent over RxBus, presumably for the two ListFragment tabs in the pager.
 * Search history is kept in the SPUtils "tag" store as a JSON list with the oldest entry first:
 * initData reads it, doSearch appends to it and onDelete rewrites it. The LiveData observers fill
 * adapters that initView has attached to their RecyclerViews.
 */
package com.lormetra.xdoctor.ui.activity.search

import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.bean.response.SearchSectionBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.activity.callback.PageListener
import com.lormetra.xdoctor.ui.adapter.callback.SearchClickListener
import com.lormetra.xdoctor.ui.adapter.callback.UserSearchListener
import com.lormetra.xdoctor.ui.fragment.home.SimpleTabProvider
import com.lormetra.xdoctor.ui.fragment.list.ListFragment
import com.lormetra.xdoctor.utils.GsonUtils
import com.lormetra.xdoctor.utils.RxBus
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.dsl.registerTextWatcher
import com.lormetra.xdoctor.utils.event.SearchEvent
import com.lormetra.xdoctor.utils.utilcode.util.KeyboardUtils
import com.lormetra.xdoctor.utils.utilcode.util.SPUtils
import com.lormetra.xdoctor.widget.LayoutManager.chipslayoutmanager.ChipsLayoutManager
import kotlinx.android.synthetic.main.activity_search.*

@com.alibaba.android.arouter.facade.annotation.Route(path = "/home/SearchActivity")
class SearchActivity : BaseBarActivity(), SearchClickListener, PageListener, UserSearchListener {
    internal val mViewModel by lazy { initViewModel(SearchViewModel::class, SearchRepository::class) }
    private val mHotAdapter by lazy(HotSelectAdapterFactory)
    private val mResultAdapter by lazy(SearchResultAdapterFactory)
    private val mLabelAdapter by lazy(LabelSelectAdapterFactory)
    // One-based page index: onLoadMoreData increments it before requesting, and dataFail steps it
    // back when a later page fails.
    internal var offset = 1
    private var mPagerAdapter: FragmentStatePagerItemAdapter? = null
    private val mSearchingAdapter by lazy(SearchingAdapterFactory)

    override fun getContentLayout(): Int
        = R.layout.activity_search

    override fun initView() {
        rv_search.layoutManager = ChipsLayoutManager.newBuilder(this)
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .build()
        mLabelAdapter.bindToRecyclerView(rv_search)
        mLabelAdapter.setSearchClick(this)

        rv_hot.layoutManager = ChipsLayoutManager.newBuilder(this)
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .build()
        mHotAdapter.bindToRecyclerView(rv_hot)
        mHotAdapter.setSearchClick(this)

        rv_searching.layoutManager = LinearLayoutManager(this)
        mSearchingAdapter.bindToRecyclerView(rv_searching)
        // Doctors see the swipe-refresh result list, while other users see the tabbed pager
        // container instead.
        srl_result_doctor.visibility = if (UserInfoManager.isDoctor) View.VISIBLE else View.GONE
        cl_result_user.visibility = if (UserInfoManager.isDoctor) View.GONE else View.VISIBLE

        if (UserInfoManager.isDoctor) {
            rv_result.layoutManager = LinearLayoutManager(this)
            // mResultAdapter is attached to rv_result only in this doctor branch.
            mResultAdapter.bindToRecyclerView(rv_result)
        } else {
            mSearchingAdapter.setUserSearchListener(this)
            // Both tabs use the same ListFragment class and differ only by the "page" argument, 1
            // or 2.
            mPagerAdapter = FragmentStatePagerItemAdapter(
                    supportFragmentManager, FragmentPagerItems.with(this)
                    .add(getString(R.string.doctor_share), ListFragment::class.java, Bundler().putInt("page", 1).get())
                    .add(getString(R.string.patient_help), ListFragment::class.java, Bundler().putInt("page", 2).get())
                    .create()
            )
            vp_search2.adapter = mPagerAdapter
            smartTabLayout_search.setCustomTabView(SimpleTabProvider(this, R.layout.item_tab_layout, R.id.tv_tab_name, R.id.iv_image))
            smartTabLayout_search.setViewPager(vp_search2)
        }
        cl_search.visibility = View.VISIBLE

    }

    override fun initLoad() {
        mViewModel.recommendArticle()
    }

    override fun initData() {
        // A missing or empty stored string yields an empty list; the stored order is oldest first,
        // so reversing it shows the newest searches first.
        val str = SPUtils.getInstance("tag").getString("tag")
        val list = if (TextUtils.isEmpty(str)) ArrayList() else GsonUtils.parseString2List(str, String::class.java) as ArrayList<String>
        list.reverse()
        mLabelAdapter.setNewData(list)

        mViewModel.recommendData.observe(this, Observer { bean ->
            val mList = bean.recommendArticleList.map { it.title }
            mHotAdapter.setNewData(mList)
        })
        mViewModel.articleData.observe(this, Observer { bean ->
            mSearchingAdapter.setNewData(bean.articleList)
        })
        // Builds one header section carrying all matched users, if any, followed by one section
        // per article; for example, 2 users and 3 articles give 4 sections.
        mViewModel.searchData.observe(this, Observer { bean ->
            var listData = mutableListOf<SearchSectionBean>()
            if (bean.userList.isNotEmpty()) listData.add(SearchSectionBean(true, "header", bean.userList))
            if (bean.articleList.isNotEmpty()) listData.addAll(bean.articleList.map { SearchSectionBean(it) })
            // An empty result is skipped only outside a refresh, so an empty refresh still reaches
            // addNewData.
            val isListEmpty = listData.isEmpty() && !srl_result_doctor.isRefreshing
            if (!isListEmpty) mResultAdapter.addNewData(listData, srl_result_doctor, rv_result)
        })
        mViewModel.dataFail.observe(this, Observer {
            hideLoading()
            srl_result_doctor.isRefreshing = false
            // Rolls back a failed load-more page so it is requested again: if page 3 fails, offset
            // returns to 2 and the next load-more asks for 3 again.
            if (offset > 1) { offset--; mResultAdapter.loadMoreFail() }
            Toast.showShort(it.msg)
        })
    }

    override fun initListener() {
        // Doctors start a fresh page-1 search through the view model, while others broadcast the
        // word; both paths record it in history and hide the keyboard, and returning true consumes
        // the action.
        et_search.setOnEditorActionListener { _, _, _ ->
            if (UserInfoManager.isDoctor) {
                cl_result.visibility = View.VISIBLE
                cl_search.visibility = View.GONE
                rv_searching.visibility = View.GONE
                val word = et_search.text.toString()
                srl_result_doctor.isRefreshing = true
                offset = 1
                mViewModel.search(word, offset)
            } else {
                cl_result.visibility = View.VISIBLE
                cl_result_user.visibility = View.VISIBLE
                cl_search.visibility = View.GONE
                rv_searching.visibility = View.GONE
                val word = et_search.text.toString()
                RxBus.getInstance().post(SearchEvent(word))
            }
            doSearch()
            KeyboardUtils.hideSoftInput(this@SearchActivity)
            true
        }

        // Text changes are handled by a SearchWatcher built around this activity.
        et_search.addTextChangedListener(registerTextWatcher(SearchWatcher(this)))

        ll_back.setOnClickListener { finish() }

        // Clearing the text returns to the history and hot-search view; both branches apply the
        // same visibility changes.
        iv_clear.setOnClickListener {
            et_search.setText(null)
            if (UserInfoManager.isDoctor) {
                cl_result.visibility = View.GONE
                cl_search.visibility = View.VISIBLE
                rv_searching.visibility = View.GONE
            } else {
                cl_result.visibility = View.GONE
                cl_search.visibility = View.VISIBLE
                rv_searching.visibility = View.GONE
            }
        }
        // Empties the shown history and clears the whole "tag" preference store, not just the
        // "tag" key.
        tv_clear.setOnClickListener {
            mLabelAdapter.data.clear()
            mLabelAdapter.notifyDataSetChanged()
            SPUtils.getInstance("tag").clear()

        }
        //下拉刷新
        srl_result_doctor.setOnRefreshListener { onRefreshData() }
        //加载
        mResultAdapter.setOnLoadMoreListener({ onLoadMoreData() }, rv_result)
    }

    // A refresh always restarts at page 1 with the current text.
    override fun onRefreshData() {
        offset = 1
        mViewModel.search(et_search.text.toString(), offset)
    }

    override fun onLoadMoreData() {
        val word = et_search.text.toString()
        offset++
        mViewModel.search(word, offset)
    }

    // Picking a history chip only fills the field; no search runs until the editor action fires.
    override fun onSearch(position: Int, key: String) {
        et_search.setText(key)
    }

    override fun onHotSearch(position: Int, key: String) {
        et_search.setText(key)
    }

    // Appends the word at the end, newest last, without removing duplicates or empty words;
    // trimming only begins once more than 50 entries are already stored.
    private fun doSearch() {
        val word = et_search.text.toString()
        val str = SPUtils.getInstance("tag").getString("tag")
        val list = if (TextUtils.isEmpty(str)) ArrayList() else GsonUtils.parseString2List(str, String::class.java) as ArrayList<String>
        // Reversing, taking the first 50 and reversing back keeps the 50 newest entries in
        // oldest-first order; for example, 51 stored plus the new word gives 52, and the 2 oldest
        // are dropped.
        if (list.size > 50) {
            list.add(word)
            list.reverse()
            val mList = list.subList(0, 50)
            mList.reverse()
            SPUtils.getInstance("tag").put("tag", GsonUtils.toJson(mList))
        } else {
            list.add(word)
            SPUtils.getInstance("tag").put("tag", GsonUtils.toJson(list))
        }
    }

    // Rewrites the stored history from the label adapter's current data, so it relies on that data
    // already reflecting the deletion.
    override fun onDelete(position: Int, key: String) {
        val list = ArrayList(mLabelAdapter.data)
        if (list.size > 50) {
            list.reverse()
            val mList = list.subList(0, 50)
            mList.reverse()
            SPUtils.getInstance("tag").put("tag", GsonUtils.toJson(mList))
        } else {
            // The adapter shows newest first, so it is reversed back to the oldest-first order
            // that initData and doSearch read.
            list.reverse()
            SPUtils.getInstance("tag").put("tag", GsonUtils.toJson(list))
        }
    }

    // Takes the same path as a non-doctor editor search, except that the word is not added to
    // history.
    override fun onUserSearch(position: Int, search: String) {
        KeyboardUtils.hideSoftInput(this@SearchActivity)
        cl_result.visibility = View.VISIBLE
        cl_result_user.visibility = View.VISIBLE
        cl_search.visibility = View.GONE
        rv_searching.visibility = View.GONE
        RxBus.getInstance().post(SearchEvent(search))
    }

    companion object {
        @JvmStatic
        fun start() {
            ARouter.getInstance().build("/home/SearchActivity").navigation() }
    }
}
