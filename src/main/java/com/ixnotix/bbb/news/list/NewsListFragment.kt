/*
 * Shows one tab's news items in a pull-to-refresh list, with an optional image banner that scrolls
 * by itself above the list. newInstance puts the tab and the banner flag into the arguments.
 * initView reads the tab, wires the adapter's callbacks and the swipe gesture, and then builds the
 * banner. initData turns on the spinner and starts the first load, and the adapter's success and
 * error callbacks turn the spinner off. Tapping an item opens one of three detail screens chosen
 * by the item's type, passing its key as the "id" extra.
 */
package com.ixnotix.bbb.news.list

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.utils.ScreenUtil
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.adapter.RequestListener
import com.ixnotix.bbb.news.list.adapter.ImageHolderView
import com.ixnotix.bbb.news.list.adapter.NewsAdapter
import com.ixnotix.bbb.news.list.bean.EnumNewsType
import com.ixnotix.bbb.news.list.bean.TabType
import com.ixnotix.bbb.news.news.NewsDetailActivity
import com.ixnotix.bbb.news.qa.AnswerDetailActivity
import com.ixnotix.bbb.news.qa.QuestionDetailActivity
import com.telradex.baselib.ui.BaseFragment
import kotlinx.android.synthetic.main.n_a_list_news.*

class NewsListFragment : BaseFragment() {

    private var adapter: NewsAdapter? = null

    private var tabType: TabType? = null

    // Kept as a field so initBanner can tell whether the existing banner is still attached to the
    // current ll_ban.
    private var view_images: ConvenientBanner<Int>? = null
    private val imageList = listOf(
        R.mipmap.f_bg_ba1,
        R.mipmap.f_bg_ba2,
        R.mipmap.f_bg_ba3
    )

    companion object {
        // The "content" and "hasBanner" keys must match the reads in initView and initBanner, and
        // hasBanner defaults to false.
        fun newInstance(
            tabType: TabType,
            hasBanner: Boolean = false
        ): NewsListFragment {
            val fragment = NewsListFragment()
            val bundle = Bundle()
            bundle.putParcelable("content", tabType)
            bundle.putBoolean("hasBanner", hasBanner)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView() {
        // getData dereferences this with !!, so the fragment needs a "content" argument before any
        // load or refresh runs.
        tabType = arguments?.getParcelable("content")
        val llm = LinearLayoutManager(context)
        rv_list.layoutManager = llm
        adapter = NewsAdapter(context)
        rv_list.adapter = adapter
        adapter?.let {
            it.listener = object : RequestListener {
                override fun onClick(index: Long) {

                }

                // Both outcomes clear the spinner, whether initData or a swipe turned it on, so it
                // stops once the load ends.
                override fun onSucc() {
                    sw_root.isRefreshing = false
                }

                override fun onError() {
                    sw_root.isRefreshing = false
                }

            }
        }
        adapter?.let {
            it.setOnItemClickListener(object : NewsAdapter.OnItemClickListener {
                override fun onClick(key: Long?,type:EnumNewsType) {
                    goDetail(key,type)
                }
            })
        }

        // A pull gesture reloads through the same adapter call as the first load.
        sw_root.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getData()
            }

        })

        initBanner()
    }

    private fun initBanner() {
        // Comparing with true also skips the banner when there are no arguments at all, because
        // that gives null.
        if (arguments?.getBoolean("hasBanner") != true) return
        ll_ban.visibility = View.VISIBLE

        // The banner view is created once for each layout and reused; a layout that is built
        // again gets a new one.
        if (view_images?.parent != ll_ban) {
            view_images = ConvenientBanner<Int>(context)
            ll_ban.addView(view_images, 0)
            val pp = view_images?.layoutParams

            pp?.width = ViewGroup.LayoutParams.WRAP_CONTENT
            // The fixed height of 140dp is converted for the screen density, for example 420px at
            // density 3.0.
            pp?.height = ScreenUtil.dip2px(context, 140f)
            view_images?.layoutParams = pp
        }

        var cBViewHolderCreator = object : CBViewHolderCreator {
            override fun getLayoutId(): Int {
                return R.layout.f_a_image
            }

            override fun createHolder(itemView: View?): ImageHolderView {
                return ImageHolderView(itemView)
            }
        }

        // Pages through the three local drawables in imageList, each one inflated from f_a_image.
        view_images?.setPages(cBViewHolderCreator, imageList)

        view_images?.setPointViewVisible(true)
        // Moves to the next page every 3500 ms.
        view_images?.startTurning(3500)
    }

    override fun initData() {
        // The spinner is shown before the request and is cleared only by the listener's onSucc or
        // onError.
        sw_root.isRefreshing = true
        getData()
    }

    private fun getData() {
        adapter?.refreshWith(tabType!!)
    }

    private fun goDetail(key: Long?,type:EnumNewsType) {
        // Each branch sends the key, which may be null, under the same "id" extra and differs only
        // in the target activity.
        when (type) {
            EnumNewsType.News -> {
                val intent = Intent(context, NewsDetailActivity::class.java)
                intent.putExtra("id", key)
                startActivity(intent)
            }
            EnumNewsType.Question -> {
                val intent = Intent(context, QuestionDetailActivity::class.java)
                intent.putExtra("id", key)
                startActivity(intent)
            }
            EnumNewsType.Answer -> {
                val intent = Intent(context, AnswerDetailActivity::class.java)
                intent.putExtra("id", key)
                startActivity(intent)
            }
        }



    }

    // This layout must contain rv_list, sw_root and ll_ban, because the synthetic view accessors
    // above look them up in it.
    override fun setLayoutResourceID(): Int = R.layout.n_a_list_news
}
