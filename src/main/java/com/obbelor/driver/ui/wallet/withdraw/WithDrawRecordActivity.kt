/*
 * Tabbed list of withdrawal records with one WithdrawRecordFragment page per status filter.
 * initView reads the starting tab from the "indext" extra into selectedIndex. initData builds the
 * pages and selects that tab. The extra only takes effect if initView runs before initData.
 */
package com.obbelor.driver.ui.wallet.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.obbelor.driver.R
import com.obbelor.driver.adapter.FragmentTitlePagerAdapter
import com.gxtc.commlibrary.base.BaseTitleActivity
import kotlinx.android.synthetic.main.activity_with_draw_record.*

class WithDrawRecordActivity : BaseTitleActivity() {
    var selectedIndex: Int = 0

    override fun initData() {
        super.initData()

        val fragmentList = java.util.ArrayList<Fragment>()
        // Tab position is the filter passed to each fragment as "status": 0 全部, 1 处理中, 2 提现成功, 3
        // 提现失败. Reordering the titles changes which filter each page requests.
        val titles = arrayOf("全部", "处理中", "提现成功", "提现失败")
        for (i in titles.indices) {
            val fragment = WithdrawRecordFragment()
            val bundle = Bundle()
            bundle.putInt("status", i)
            fragment.arguments = bundle
            fragmentList.add(fragment)
        }
        val adapter = FragmentTitlePagerAdapter(supportFragmentManager, fragmentList, titles)

        viewpager.adapter = adapter
        tab.setViewPager(viewpager)
        viewpager.parent.requestDisallowInterceptTouchEvent(true)
        // With four pages and a limit of 4, every page stays alive once created. Switching tabs
        // does not rebuild a fragment or reload its list.
        viewpager.offscreenPageLimit = 4
        // An index outside 0..3 is clamped by ViewPager to the nearest page.
        viewpager.setCurrentItem(selectedIndex, true)
        tab.invalidate()
    }

    override fun initListener() {
        super.initListener()
    }

    override fun initView() {
        super.initView()
        // Defaults to 0 (全部) when the extra is absent, which is the case when opened through the
        // one-argument start.
        selectedIndex = intent.getIntExtra("indext", 0)
        baseHeadView.showTitle("提现记录").showBackButton { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_with_draw_record)
    }

    companion object Navigator {

        @JvmStatic
        fun start(contetx: Context) {
            val starter = Intent(contetx, WithDrawRecordActivity::class.java)
            contetx.startActivity(starter)
        }

        @JvmStatic
        fun start(contetx: Context,integer: Int?) {
            val starter = Intent(contetx, WithDrawRecordActivity::class.java)
            // If integer is null, the extra holds null and getIntExtra in initView falls back to
            // 0.
            starter.putExtra("indext", integer)
            contetx.startActivity(starter)
        }
    }
}
