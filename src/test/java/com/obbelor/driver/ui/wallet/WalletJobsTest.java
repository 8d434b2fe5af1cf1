/*
 * Robolectric tests of the driver's wallet against the stub server's seeded data: balance and
 * payments, paging, monthly income, bank cards, withdrawals, and WeChat binding. The tests share
 * the server's state and the token stored through SpUtil. logIn sets that token, and some tests
 * overwrite it with "lapsed" so that requests are refused. pageToTheEndPastARefusal forces one
 * refused page mid-list, logs in again and scrolls until the list's end footer shows. untilShows
 * and methods wait for texts on a screen or in the withdrawal-method popup. pickMonth enters
 * values into the month picker's wheels, and clickRow clicks the list item that holds a text.
 */
package com.obbelor.driver.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gxtc.commlibrary.utils.EventBusUtil;
import com.gxtc.commlibrary.utils.SpUtil;
import com.obbelor.driver.R;
import com.obbelor.driver.ServerTestBase;
import com.obbelor.driver.api.DriverApi;
import com.obbelor.driver.bean.EvenBean;
import com.obbelor.driver.util2.CommonUtils;
import com.obbelor.driver.util2.DialogUtil;
import com.obbelor.driver.ui.wallet.bank.AddBankCardActivity;
import com.obbelor.driver.ui.wallet.bank.BankCardListActivity;
import com.obbelor.driver.ui.wallet.bank.BankDetailctivity;
import com.obbelor.driver.ui.wallet.withdraw.WithDrawFinishedActivity;
import com.obbelor.driver.ui.wallet.withdraw.WithDrawRecordActivity;
import com.obbelor.driver.ui.wallet.withdraw.WithDrawRecordDetailActivity;
import com.obbelor.driver.ui.wallet.withdraw.WithdrawActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

public class WalletJobsTest extends ServerTestBase {

    @Test
    public void theWalletShowsBalancePendingWithdrawalsAndPaymentsAndReloadsAfterAPayment() {
        logIn(DRIVER);
        MyWalletActivity wallet = open(MyWalletActivity.class, null);
        // The seed gives a balance of 244.3, one withdrawal in progress, and a latest payment of
        // 27.0.
        untilShows(screen(wallet), "244.3", "您有1笔提现正在处理中...", "+27.0");
        List<String> payments = texts(wallet.findViewById(R.id.recyclerView));
        // The first and third texts of the list belong to the latest payment: its label and its
        // amount.
        assertEquals(List.of("订单收入", "+27.0"), List.of(payments.get(0), payments.get(2)));

        // The driver finishes order 103 (28 元, 10% to the platform); its payment push posts EvenBean(100).
        for (int status : new int[]{30, 3, 4, 5}) DriverApi.getService().updateOrderStatus("103", status).toBlocking().first();
        // The wallet reloads when an EvenBean(100) reaches it on the event bus.
        EventBusUtil.post(new EvenBean(100));
        untilShows(screen(wallet), "269.5", "+25.2");
    }

    @Test
    public void paymentsAndWithdrawalsPageToTheirEndPastAPageRefusedOnce() throws Exception {
        logIn(DRIVER);
        // The JSON body of a 1 元 withdrawal to the seeded card.
        String toCard = "{\"cardNo\":\"6228480012345678\",\"type\":2,\"cash\":1}";
        // Fifteen withdrawals plus the seed's one give the 16 in progress asserted below.
        for (int i = 0; i < 15; i++) DriverApi.getService().cashOut(CommonUtils.INSTANCE.createJsonRequestBody(toCard)).toBlocking().first();
        MyWalletActivity wallet = open(MyWalletActivity.class, null);
        // 24 payments, 10 a page: the oldest, 46.8 元 of order 106, is on the third.
        pageToTheEndPastARefusal(wallet.findViewById(R.id.recyclerView));
        // 24 payments at 10 a page take three pages: 10, 10 and 4.
        assertEquals(24, wallet.getAdapter().getList().size());
        assertTrue(texts(wallet.findViewById(R.id.recyclerView)).contains("+46.8"));

        // This month's income, 15 a page: the seed's payment of an hour ago, 27.0 元, is on the second.
        wallet.findViewById(R.id.detail).performClick();
        // The income screen lists this month's payments.
        RecyclerView income = openNext().findViewById(R.id.recyclerView);
        pageToTheEndPastARefusal(income);
        assertNotNull(rowShowing(income, "+27.0元"));

        // 16 withdrawals in progress, 15 a page: the seed's, 100 元, is on the second.
        untilShows(screen(wallet), "您有16笔提现正在处理中...");
        wallet.findViewById(R.id.noted_bar).performClick();
        ViewPager pages = openNext().findViewById(R.id.viewpager);
        // Tab 1 of the records pager holds the withdrawals in progress.
        View doing = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView();
        pageToTheEndPastARefusal(doing.findViewById(R.id.recycler_view));
        assertNotNull(rowShowing(doing.findViewById(R.id.recycler_view), "-100.00元"));
        // A refused pull ends its spinner.
        SpUtil.setToken(app, "lapsed");
        SwipeRefreshLayout pulled = doing.findViewById(R.id.refresh_layout);
        pullToRefresh(pulled);
        until("the spinner to stop", () -> !pulled.isRefreshing());
    }

    @Test
    public void aPullOnAnEmptyListStopsItsSpinner() throws Exception {
        // This account has no payments and no withdrawals.
        logIn("13800000005");
        MyWalletActivity wallet = open(MyWalletActivity.class, null);
        SwipeRefreshLayout payments = wallet.findViewById(R.id.refreshlayout);
        pullToRefresh(payments);
        until("the payments' spinner to stop", () -> !payments.isRefreshing());

        // Opens the withdrawal records on tab 0.
        WithDrawRecordActivity.start(wallet, 0);
        ViewPager pages = openNext().findViewById(R.id.viewpager);
        SwipeRefreshLayout records = ((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView().findViewById(R.id.refresh_layout);
        pullToRefresh(records);
        until("the records' spinner to stop", () -> !records.isRefreshing());
    }

    @Test
    public void incomeOfAPickedMonthOpensAnIncomesDetail() {
        logIn(DRIVER);
        MyWalletActivity wallet = open(MyWalletActivity.class, null);
        wallet.findViewById(R.id.detail).performClick();
        MyIncomeActivity income = (MyIncomeActivity) openNext();
        Calendar month = Calendar.getInstance();
        // Forty days back lands in an earlier month, the one holding the seed's payment for order
        // 106.
        month.add(Calendar.DAY_OF_MONTH, -40); // the seed's payment of order 106, 46.8 元
        income.findViewById(R.id.time_layout).performClick();
        pickMonth(app, month);
        until("the month's sum and payments", () -> text(income, R.id.total).equals("合计:46.80元")
                && texts(income.findViewById(R.id.recyclerView)).contains("+46.8元"));
        // The format gives a four-digit year, a dash and a two-digit month; %< reuses the same
        // argument.
        assertEquals(String.format("%tY-%<tm", month), text(income, R.id.time_tv));

        clickRow(income.findViewById(R.id.recyclerView), "+46.8元");
        IncomeDetailActivity detail = (IncomeDetailActivity) openNext();
        // The detail shows order 106, a fare of 52.0 and a fee of 5.20, and 52.0 − 5.20 = 46.8.
        untilShows(screen(detail), "106", "52.0元", "5.20元");

        // A month with no income, picked after one with rows, shows none of them.
        month.add(Calendar.YEAR, -1);
        // A month a year earlier has no income; the checks make sure the rows of the month before
        // are cleared.
        income.findViewById(R.id.time_layout).performClick();
        pickMonth(app, month);
        until("the empty month", () -> text(income, R.id.total).equals("合计:0.00元")
                && income.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, income.getPaymentAdapter().getItemCount());
    }

    @Test
    public void aDebitCardIsAddedShownAndUnbound() {
        logIn(DRIVER);
        SpUtil.setUserName(app, "张师傅"); // as the main screen stores it from the driver's info
        MyWalletActivity wallet = open(MyWalletActivity.class, null);
        wallet.findViewById(R.id.card_layout).performClick();
        BankCardListActivity list = (BankCardListActivity) openNext();
        // The seed has one card, ending 5678.
        untilShows(screen(list), "我的卡:1张", "**** **** **** 5678");

        list.getAdd_btn().performClick();
        AddBankCardActivity add = (AddBankCardActivity) openNext();
        // The holder's name is filled in from the stored user name.
        assertEquals("张师傅", text(add, R.id.et_host));
        ((EditText) add.findViewById(R.id.et_cardnum)).setText("6217000011112222");
        // Typing a full number looks the bank up on the server.
        until("the bank", () -> text(add, R.id.choose_btn).equals("中国建设银行"));
        add.findViewById(R.id.commit).performClick();
        until("the card added", add::isFinishing);
        // Robolectric does not pass an activity result back by itself. This line hands the add
        // screen's result to the card list, which then reloads.
        shadowOf(list).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        until("two cards", () -> text(list, R.id.header_title).equals("我的卡:2张"));

        clickRow(list.findViewById(R.id.recyclerView), "**** **** **** 2222");
        BankDetailctivity detail = (BankDetailctivity) openNext();
        assertEquals("中国建设银行", text(detail, R.id.bank_name));
        detail.findViewById(R.id.delete).performClick();
        // Unbinding asks for confirmation in a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        until("the card unbound", () -> text(list, R.id.header_title).equals("我的卡:1张"));
        assertTrue(detail.isFinishing());
        assertFalse(texts(list.findViewById(R.id.recyclerView)).contains("**** **** **** 2222"));
    }

    @Test
    public void aCardIsTakenOnlyWithSixteenToNineteenDigitsOfADebitCardOfAKnownBank() {
        logIn(DRIVER);
        SpUtil.setUserName(app, "张师傅");
        AddBankCardActivity add = open(AddBankCardActivity.class, null);
        EditText number = add.findViewById(R.id.et_cardnum);
        // Below 16 digits no lookup runs, so the bank stays empty and submit stays disabled.
        number.setText("621700001111222"); // 15 digits: not looked up
        settle();
        assertEquals("", text(add, R.id.choose_btn));
        assertFalse(add.findViewById(R.id.commit).isEnabled());

        number.setText("6217000011112222");
        until("the bank", () -> add.findViewById(R.id.commit).isEnabled());
        // A credit card entered after a debit card is refused, and submit turns disabled again.
        number.setText("6259550000000000"); // a credit card, after a debit card
        until("the refusal", () -> "只能绑定储蓄卡".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.findViewById(R.id.commit).isEnabled());

        // The server finds no bank for this number; the bank label is cleared.
        number.setText("9999990000000000"); // no bank of that number
        until("the server's refusal", () -> "无法识别该卡所属银行".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(add, R.id.choose_btn));
        assertFalse(add.findViewById(R.id.commit).isEnabled());
    }

    @Test
    public void aWithdrawalToACardLeavesTheBalanceAndShowsInTheRecords() {
        logIn(DRIVER);
        MyWalletActivity wallet = open(MyWalletActivity.class, null);
        untilShows(screen(wallet), "244.3");
        wallet.findViewById(R.id.rmb_layout).performClick();
        WithdrawActivity withdraw = (WithdrawActivity) openNext();
        assertEquals("可提现余额 ￥244.3", text(withdraw, R.id.tv_use));
        withdraw.findViewById(R.id.rel_income).performClick();
        // The method popup lists the card with its last digits, and WeChat marked unbound.
        View methods = methods("中国农业银行  (5678)");
        assertTrue(texts(methods).containsAll(List.of("微信", "未绑定")));
        clickRow(methods.findViewById(R.id.mRecyclerView), "中国农业银行  (5678)");
        assertEquals("中国农业银行 (尾号5678)", text(withdraw, R.id.text_noted));
        ((EditText) withdraw.findViewById(R.id.edit_input)).setText("100");
        withdraw.findViewById(R.id.tv_getincome).performClick();
        until("the withdrawal", withdraw::isFinishing);
        assertTrue(openNext() instanceof WithDrawFinishedActivity);
        // 244.3 − 100 = 144.3, and the seed's withdrawal plus this one make two in progress.
        untilShows(screen(wallet), "144.3", "您有2笔提现正在处理中...");

        wallet.findViewById(R.id.noted_bar).performClick();
        WithDrawRecordActivity records = (WithDrawRecordActivity) openNext();
        ViewPager pages = records.findViewById(R.id.viewpager);
        // Opened from the wallet's notice bar, the records start on tab 1, the withdrawals in
        // progress.
        assertEquals(1, pages.getCurrentItem());
        View doing = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView();
        until("two in progress", () -> texts(doing).stream().filter("处理中"::equals).count() == 2);
        // Tab 3 lists the seed's failed withdrawal of 80.00, returned to the balance.
        untilShows(((FragmentPagerAdapter) pages.getAdapter()).getItem(3).getView(), "提现失败", "+80.00元");
        clickRow(doing.findViewById(R.id.recycler_view), "-100.00元");
        WithDrawRecordDetailActivity detail = (WithDrawRecordDetailActivity) openNext();
        untilShows(screen(detail), "处理中", "中国农业银行(尾号5678)");
    }

    @Test
    public void aWithdrawalMustBeAboveZeroBelowOneHundredThousandAndWithinTheBalance() {
        // Without a session the balance never arrives: nothing can be withdrawn.
        MyWalletActivity unloaded = open(MyWalletActivity.class, null);
        // With no login stored, no balance loads, so no amount enables submit.
        unloaded.findViewById(R.id.rmb_layout).performClick();
        WithdrawActivity none = (WithdrawActivity) openNext();
        ((EditText) none.findViewById(R.id.edit_input)).setText("10");
        assertFalse(none.findViewById(R.id.tv_getincome).isEnabled());

        logIn(DRIVER);
        MyWalletActivity wallet = open(MyWalletActivity.class, null);
        untilShows(screen(wallet), "244.3");
        wallet.findViewById(R.id.rmb_layout).performClick();
        WithdrawActivity withdraw = (WithdrawActivity) openNext();
        EditText amount = withdraw.findViewById(R.id.edit_input);
        View submit = withdraw.findViewById(R.id.tv_getincome);
        // Each value follows a valid 244, so a disabled button proves this text turned it off. "0"
        // is not above zero, "245" and "244.5" exceed 244.3, and "." is no number.
        for (String refused : new String[]{"0", "245", "244.5", "."}) {
            amount.setText("244");
            amount.setText(refused);
            assertFalse(refused, submit.isEnabled());
        }
        amount.setText("244");
        assertTrue(submit.isEnabled());
        submit.performClick();
        // A valid amount with no method chosen is refused with a toast.
        assertEquals("请先选择提现方式", ShadowToast.getTextOfLatestToast());

        // WeChat is not bound: its row is refused.
        withdraw.findViewById(R.id.rel_income).performClick();
        // The unbound WeChat row is refused, and no method label is set.
        clickRow(methods("未绑定").findViewById(R.id.mRecyclerView), "微信");
        assertEquals("请先绑定微信", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(withdraw, R.id.text_noted));

        // A card added on the way is the one withdrawn to.
        latestPopup().getContentView().findViewById(R.id.add_btn).performClick();
        AddBankCardActivity add = (AddBankCardActivity) openNext();
        ((TextView) add.findViewById(R.id.et_host)).setText("张师傅");
        ((EditText) add.findViewById(R.id.et_cardnum)).setText("6222020000001234");
        until("the bank", () -> text(add, R.id.choose_btn).equals("中国工商银行"));
        add.findViewById(R.id.commit).performClick();
        until("the card added", add::isFinishing);
        // The result reaches the withdrawal screen, which selects the new card.
        shadowOf(withdraw).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals("中国工商银行 (尾号1234)", text(withdraw, R.id.text_noted));
        amount.setText("44");
        submit.performClick();
        until("the withdrawal", withdraw::isFinishing);
        assertTrue(openNext() instanceof WithDrawFinishedActivity);
        // The next withdrawal starts from the method chosen last.
        assertEquals("中国工商银行 (尾号1234)", text(open(WithdrawActivity.class, null), R.id.text_noted));
    }

    @Test
    public void weChatIsBoundAndUnboundFromTheWallet() {
        logIn(DRIVER);
        MyWalletActivity wallet = open(MyWalletActivity.class, null);
        untilShows(screen(wallet), "244.3");
        wallet.findViewById(R.id.wechat_layout).performClick();
        View popup = latestPopup().getContentView();
        TextView bind = popup.findViewById(R.id.bindBtn);
        assertEquals("点击绑定", bind.getText().toString());
        // Binding through the stub sets the WeChat name "Driver" and turns the button into unbind.
        bind.performClick();
        until("bound", () -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Driver", ((TextView) popup.findViewById(R.id.status)).getText().toString());
        assertEquals("解除绑定", bind.getText().toString());
        // The server now holds the bound openid.
        assertTrue(DriverApi.getService().getWechatStatus().toBlocking().first().getData().toString().contains("openid=driver-openid"));

        // Bound, WeChat can be withdrawn to.
        wallet.findViewById(R.id.rmb_layout).performClick();
        WithdrawActivity withdraw = (WithdrawActivity) openNext();
        withdraw.findViewById(R.id.rel_income).performClick();
        // Once bound, the WeChat row is accepted and labelled with its name.
        clickRow(methods("已绑定").findViewById(R.id.mRecyclerView), "微信");
        assertEquals("微信名：Driver", text(withdraw, R.id.text_noted));
        ((EditText) withdraw.findViewById(R.id.edit_input)).setText("10");
        withdraw.findViewById(R.id.tv_getincome).performClick();
        until("the withdrawal", withdraw::isFinishing);
        assertTrue(openNext() instanceof WithDrawFinishedActivity);

        // The same button now unbinds.
        bind.performClick();
        until("unbound", () -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("点击绑定", bind.getText().toString());
        // Once unbound, the server has no WeChat status to return.
        assertNull(DriverApi.getService().getWechatStatus().toBlocking().first().getData());
    }

    /**
     * Scrolls the list to its end with the login lapsed, so that its next page is refused, then logged in again
     * scrolls it up and back down, as a user does, until it shows its end.
     */
    private void pageToTheEndPastARefusal(RecyclerView list) {
        // The token lapses only after the first page is in; otherwise the first load itself would
        // be refused.
        until("the first page", () -> list.getAdapter().getItemCount() > 0);
        SpUtil.setToken(app, "lapsed");
        // Scrolling to the last item asks for the next page, which the lapsed token gets refused.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        until("the refusal", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The refusal dialog is closed so the list can go on and later dialog checks see only new
        // dialogs.
        DialogUtil.dismiss();
        logIn(DRIVER);
        // Each pass scrolls to the top, to row 5 and to the current last row, and the last row
        // triggers the next page. The item count is read again on every pass, so the list grows a
        // page at a time until the "没有更多了" footer shows.
        until("the end of the list", () -> {
            for (int at : new int[]{0, 5, list.getAdapter().getItemCount() - 1}) {
                list.scrollToPosition(at);
                settle();
            }
            return texts(list).contains("没有更多了");
        });
    }

    /** Waits until the screen shows the texts: the server's answers arrive in their own time. */
    private void untilShows(View view, String... shown) {
        // The joined texts name the wait.
        until(String.join(", ", shown), () -> texts(view).containsAll(List.of(shown)));
    }

    private static View screen(Activity activity) {
        // The decor view spans the whole window, so texts in toolbars and headers count as well.
        return activity.getWindow().getDecorView();
    }

    /** The popup of withdrawal methods, once it shows the text. */
    private View methods(String shown) {
        // The latest popup may be an earlier one; the wait holds until it has the method list and
        // shows the text.
        until("the methods", () -> latestPopup() != null && latestPopup().getContentView().findViewById(R.id.mRecyclerView) != null
                && texts(latestPopup().getContentView()).contains(shown));
        return latestPopup().getContentView();
    }

    private PopupWindow latestPopup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    /** Picks the month on the time picker's wheels, as typed into them, and confirms. */
    public static void pickMonth(Application app, Calendar month) {
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        ViewGroup wheels = popup.findViewById(R.id.pickTime);
        // Wheel 0 is the year and wheel 1 the month. Calendar.MONTH counts from 0, so January,
        // which is 0, goes in as 1.
        type((NumberPicker) wheels.getChildAt(0), month.get(Calendar.YEAR));
        type((NumberPicker) wheels.getChildAt(1), month.get(Calendar.MONTH) + 1);
        popup.findViewById(R.id.sure).performClick();
    }

    private static void type(NumberPicker wheel, int value) {
        // The text is put into the picker's inner EditText. The picker's own listener, told that
        // focus is lost, reads the typed text into its value.
        for (int i = 0; i < wheel.getChildCount(); i++) {
            if (wheel.getChildAt(i) instanceof EditText) {
                EditText input = (EditText) wheel.getChildAt(i);
                input.setText(String.valueOf(value));
                input.getOnFocusChangeListener().onFocusChange(input, false);
            }
        }
    }

    /** Clicks the list row that shows the text. */
    static void clickRow(View list, String text) {
        // find locates the view that shows the text somewhere inside the list.
        View row = find(list, text);
        while (row.getParent() != list) row = (View) row.getParent();
        // The loop climbs to the list's direct child, the row that holds the click listener;
        // clicking the inner text view would not reach it.
        row.performClick();
    }
}
