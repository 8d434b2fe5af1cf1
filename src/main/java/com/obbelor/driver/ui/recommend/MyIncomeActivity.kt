/*
 * Hosts two tabbed pages, income details and recommended passengers, in a ViewPager under a titled
 * header with a back button. onCreate sets the layout, and initData then builds the fragments,
 * wraps them in a title pager adapter and links the tab strip to the pager, using the viewpager
 * and tab views from that layout.
 */
package com.obbelor.driver.ui.recommend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.obbelor.driver.R
import com.obbelor.driver.adapter.FragmentTitlePagerAdapter
import com.obbelor.driver.ui.recommend.fragment.IncomeDetailFragment
import com.obbelor.driver.ui.recommend.fragment.RecommendListFragment
import com.gxtc.commlibrary.base.BaseTitleActivity
import kotlinx.android.synthetic.main.my_income_layout.*
import kotlin.jvm.JvmStatic

/**
 * 我的收益
 */
class MyIncomeActivity : BaseTitleActivity() {

    val fragments: MutableList<Fragment> by lazy { arrayListOf<Fragment>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_income_layout)
    }

    override fun initData() {
        super.initData()
        val incomeDetailFragment = IncomeDetailFragment()
        val recommendListFragment = RecommendListFragment()

        fragments.add(incomeDetailFragment)
        fragments.add(recommendListFragment)

        val mPagerAdapter = FragmentTitlePagerAdapter(supportFragmentManager, fragments,
                 arrayOf("收益详情","推荐乘客"))

        viewpager.adapter = mPagerAdapter
        // With two pages this gives a limit of 1, so the page beside the visible one is kept alive
        // and neither fragment is torn down when switching tabs.
        viewpager.offscreenPageLimit = fragments.size - 1
        tab?.setViewPager(viewpager)

    }


    override fun initView() {
        super.initView()
        baseHeadView.showTitle("我的收益")
                .showBackButton(View.OnClickListener {
                    finish()
                })

    }

    /**启动*/
    companion object Launcher {
        @JvmStatic
        fun start(contetx: Context) {
            contetx.startActivity(Intent(contetx, MyIncomeActivity::class.java))
        }
    }

}
