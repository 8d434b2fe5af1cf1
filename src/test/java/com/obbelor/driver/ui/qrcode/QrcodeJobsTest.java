/*
 * Covers the scan-order screens end to end: picking a line and opening its QR code, the QR
 * screen's scan list, a passenger's scan reaching the driver's home screen, the records with their
 * counts, and pull-to-refresh on an empty record list. Screens are started through their start
 * helpers from a plain activity and picked up with openNext(). Anything that arrives from the
 * server is waited for with until(). The QR code is checked by decoding the drawn bitmap with
 * ZXing, so the test reads what a scanner would read.
 */
package com.obbelor.driver.ui.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obbelor.driver.MainActivity;
import com.obbelor.driver.R;
import com.obbelor.driver.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** QR-code scan orders: choosing a line, its QR code and scan log, and the scan-order records. */
public class QrcodeJobsTest extends ServerTestBase {

    @Test
    public void aLinePickedFromTheServersLinesOpensItsQrCode() {
        logIn(DRIVER);
        SelectLinesActivity.Companion.launch(Robolectric.setupActivity(Activity.class));
        SelectLinesActivity select = (SelectLinesActivity) openNext();
        // The head-right button opens the rules screen. Confirming before any line is picked shows
        // a toast and opens nothing.
        select.findViewById(R.id.comm_head_right).performClick();
        assertEquals(RuleActivity.class, openNext().getClass());
        select.findViewById(R.id.confrm).performClick();
        assertEquals("请先选择路线", ShadowToast.getTextOfLatestToast());

        select.findViewById(R.id.select_lines_layout).performClick();
        // The lines popup appears only once the server's lines arrive.
        until("the lines", () -> shadowOf(app).getLatestPopupWindow() != null);
        RecyclerView lines = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.line_list_rv);
        // Tapping the second row puts 北海 on the screen. Confirming then opens the QR screen named
        // for that line.
        tapRow(lines, 1);
        assertTrue(shownTexts(select).contains("北海"));
        select.findViewById(R.id.confrm).performClick();
        QrcodeActivity qr = (QrcodeActivity) openNext();
        assertEquals("北海-南宁", ((TextView) qr.findViewById(R.id.line_name)).getText().toString());
        assertTrue(qrContent(qr).endsWith("driverId=1&lineId=2"));
    }

    @Test
    public void theQrCodeShowsTheLinesScansAndAPassengersScanLeadsToIt() throws Exception {
        logIn(DRIVER);
        QrcodeActivity.start(Robolectric.setupActivity(Activity.class), "南宁", "北海", 1, 1, null);
        QrcodeActivity qr = (QrcodeActivity) openNext();
        // The decoded address is what a passenger would open. A request to it with a mobile number
        // acts as that passenger's scan.
        String address = qrContent(qr);
        assertTrue(shownTexts(qr).contains("尾号: 0003"));
        assertTrue(shownTexts(qr).contains("正在扫码下单"));

        // The main screen is opened before the scan so it is running to show the dialog, and
        // confirming the dialog starts SelectLinesActivity.
        MainActivity main = open(MainActivity.class, null);
        // The response is closed at once, because only the server's side of the request matters.
        new OkHttpClient().newCall(new Request.Builder().url(address + "&mobile=13912345678").build()).execute().close();
        until("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals(SelectLinesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aConfirmedScanOrderJoinsTheRecordsWithTheirCounts() {
        logIn(DRIVER);
        MainActivity main = open(MainActivity.class, null);
        // The list is found in the fragment's own view, then the test waits for the passenger's
        // scan-order row.
        RecyclerView orders = main.getOrderListFragment().getView().findViewById(R.id.order_listview);
        until("the passenger's scan order", () -> rowShowing(orders, "行驶路线: 南宁-北海") != null);
        // The home screen offers the server's newer version first; the trips' popup comes after it.
        until("the update offer", () -> shadowOf(app).getLatestPopupWindow() != null
                && shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.newVersionName) != null);
        // The tap comes only after the update popup is up, so the next popup is the trips' one.
        // The wait below ends once the latest popup no longer holds the version name.
        rowShowing(orders, "行驶路线: 南宁-北海").findViewById(R.id.get_orders).performClick();
        until("the driver's trips on its line", () -> shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.newVersionName) == null);
        View trips = shadowOf(app).getLatestPopupWindow().getContentView();
        // Picks the first trip and confirms, then waits for the success toast because the join is
        // answered asynchronously.
        tapRow(trips.findViewById(R.id.line_list_rv), 0);
        trips.findViewById(R.id.confirm).performClick();
        until("the confirmation", () -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));

        QrcodeActivity.start(main, "南宁", "北海", 1, 1, null);
        openNext().findViewById(R.id.comm_head_right).performClick();
        QrcodeOrderActivity records = (QrcodeOrderActivity) openNext();
        // After the join, both the total and today's counts read 2, and the list shows both tail
        // numbers and the station.
        assertEquals("2", text(records, R.id.all_route));
        assertEquals("2", text(records, R.id.today_route));
        assertTrue(shownTexts(records).containsAll(List.of("尾号: 0003", "尾号: 0015", "南宁东站")));
        // Switching to today's records still shows the new order.
        records.findViewById(R.id.today_route_layout).performClick();
        settle();
        assertTrue(shownTexts(records).contains("尾号: 0015"));
    }

    @Test
    public void aPullToRefreshShowsOnlyItsSpinnerWhichStopsOnAnEmptyList() throws Exception {
        logIn("13800000005");
        QrcodeOrderActivity.Companion.start(Robolectric.setupActivity(Activity.class));
        QrcodeOrderActivity records = (QrcodeOrderActivity) openNext();
        assertEquals("0", text(records, R.id.all_route));
        SwipeRefreshLayout pulled = records.findViewById(R.id.refreshlayout);
        pullToRefresh(pulled);
        assertEquals(View.GONE, records.findViewById(R.id.comm_loading_layout).getVisibility());
        until("the spinner to stop", () -> !pulled.isRefreshing());
        assertEquals(View.VISIBLE, records.findViewById(R.id.empty_layout).getVisibility());
    }

    /** What the QR code that the screen draws reads. */
    private String qrContent(QrcodeActivity qr) {
        ImageView image = qr.findViewById(R.id.iv_qrcode);
        until("the QR code", () -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap code = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Copies the pixels row by row with a stride of the bitmap's width into the ARGB array
        // that RGBLuminanceSource reads.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            // Any decoding failure becomes a test failure that carries the cause.
            throw new AssertionError(e);
        }
    }
}
