/*
 * Drives the recommend screens against the test server as the seeded driver. The first test waits
 * for the reward totals and the share URL, then shares through the popup twice, once to each
 * target button. The second opens the income screen, whose pager holds the monthly rewards and the
 * recommended passengers, and picks months to check that the rewards list is filtered. Both tests
 * log in first, because the screens load their data for the logged-in driver.
 */
package com.obbelor.driver.ui.recommend;

import static com.obbelor.driver.ui.wallet.WalletJobsTest.pickMonth;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.obbelor.driver.R;
import com.obbelor.driver.ServerTestBase;
import com.umeng.socialize.ShareAction;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class RecommendJobsTest extends ServerTestBase {

    private static final String LINK = "https://share.example/invite?driverId=1";

    @Test
    public void theRewardsShowAndTheDriversLinkIsSharedToWeChatAndMoments() {
        logIn(DRIVER);
        RecommendActivity recommend = open(RecommendActivity.class, null);
        // The share URL is waited for along with the count, so the shared text compared below
        // already carries LINK; the count alone could arrive first.
        until("the rewards and the link", () -> text(recommend, R.id.total_people).equals("2人") && recommend.getShareUrl() != null);
        assertEquals("5.5元", text(recommend, R.id.total_income));

        recommend.findViewById(R.id.btn_login).performClick();
        // The share button opens a popup rather than an activity, so the popup is read from the
        // application's latest popup window.
        PopupWindow share = shadowOf(app).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.weichat).performClick();
        assertEquals("WEIXIN " + LINK, ShareAction.getLastShare());
        // Picking a target closes the popup, so the second share has to press the button again to
        // get a fresh popup.
        assertFalse(share.isShowing());

        recommend.findViewById(R.id.btn_login).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.frends_circle).performClick();
        assertEquals("WEIXIN_CIRCLE " + LINK, ShareAction.getLastShare());
    }

    @Test
    public void theRewardsOfAPickedMonthAndThePassengersRecommendedShow() {
        logIn(DRIVER);
        RecommendActivity recommend = open(RecommendActivity.class, null);
        recommend.findViewById(R.id.detail_btn).performClick();
        MyIncomeActivity income = (MyIncomeActivity) openNext();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) income.findViewById(R.id.viewpager)).getAdapter();
        // The fragment views are taken straight from the adapter's items: item 0 holds the monthly
        // rewards and item 1 the passengers.
        View rewards = pages.getItem(0).getView();
        View passengers = pages.getItem(1).getView();
        until("the passengers", () -> texts(passengers).containsAll(List.of("陈先生", "累计获得提成3.5元", "林女士", "累计获得提成2.0元")));

        // Going back 35 days lands in an earlier month that depends on today's date: 31 March
        // gives 24 February, and 1 March gives 25 January.
        Calendar month = Calendar.getInstance();
        month.add(Calendar.DAY_OF_MONTH, -35); // the seed's reward of 2.0 元
        rewards.findViewById(R.id.time_layout).performClick();
        pickMonth(app, month);
        until("the month's rewards", () -> texts(rewards.findViewById(R.id.recyclerView)).contains("+2.0"));
        // %tY-%<tm prints the picked month as year and zero-padded month, for example 2025-01; the
        // < reuses the same Calendar argument.
        assertEquals(String.format("%tY-%<tm", month), texts(rewards.findViewById(R.id.time_tv)).get(0));
        // Without +3.5 the list can only hold the picked month's rewards, not every reward.
        assertFalse(texts(rewards.findViewById(R.id.recyclerView)).contains("+3.5"));

        // set changes only the date fields of the earlier Calendar, which moves the pick to a
        // fixed month in the past.
        month.set(2025, Calendar.JANUARY, 1); // a month without rewards
        rewards.findViewById(R.id.time_layout).performClick();
        pickMonth(app, month);
        until("the empty month", () -> rewards.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
    }
}
