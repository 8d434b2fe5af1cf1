/*
 * Walks a driver through registration against the test server, logging in as seeded phone numbers
 * whose accounts sit in different review states: under review, rejected, new, or the approved
 * DRIVER. openRegister starts RegisterActivity in a given mode, and each later screen is taken
 * with openNext. The photo tests answer the form's album request through EasyPhotosActivity and
 * the system picker with a generated PNG, then wait until the form holds the upload path. Results
 * are checked on screen, on the server through DriverApi, and by downloading the stored photo.
 */
package com.obbelor.driver.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gxtc.commlibrary.utils.SpUtil;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.obbelor.driver.MainActivity;
import com.obbelor.driver.R;
import com.obbelor.driver.ServerTestBase;
import com.obbelor.driver.api.DriverApi;
import com.obbelor.driver.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Registering: the review state, the guide, the driver's details with photos uploaded to OSS, and viewing a photo. */
public class RegisterJobsTest extends ServerTestBase {
    /**
     * These are seeded accounts keyed by phone number, one for each review state the server
     * reports for that driver.
     */
    private static final String UNDER_REVIEW = "13800000002", REJECTED = "13800000003", NEW = "13800000004";
    /** The eight document photos, in the order the form asks for them. */
    private static final int[] PHOTOS = {R.id.id_card_position, R.id.drive_card_position, R.id.id_card_netive,
            R.id.net_card_position, R.id.meeting_position, R.id.book_image, R.id.id_car_position, R.id.id_car_last};

    @Test
    public void rejectedDriverSeesTheReasonsAfterARefreshAndLogsOut() throws Exception {
        logIn(REJECTED);
        // Mode 2 opens the review page. Before any refresh it shows the default waiting text,
        // which the refresh then replaces with the server's rejection and its reasons.
        RegisterActivity screen = openRegister(2);
        assertTrue(shownTexts(screen).contains("资料审核中,请耐心等待..."));

        pullToRefresh(screen.findViewById(R.id.refreshlayout));
        until("the review state", () -> shownTexts(screen).contains("基本资料审核失败，请重新上传资料"));
        assertTrue(shownTexts(screen).contains("驾驶证照片不清晰，请重新上传"));
        assertTrue(shownTexts(screen).contains("去修改"));

        screen.findViewById(R.id.exit_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Logging out leaves the stored token as an empty string and leads to LoginActivity.
        assertEquals("", SpUtil.getToken(app));
        assertEquals(LoginActivity.class, openNext().getClass());
    }

    @Test
    public void reviewStateFollowsTheServer() throws Exception {
        logIn(UNDER_REVIEW);
        RegisterActivity screen = openRegister(2);
        pullToRefresh(screen.findViewById(R.id.refreshlayout));
        until("under review", () -> shownTexts(screen).contains("资料审核中，将在1~3个工作日内完成"));

        logIn(DRIVER);
        RegisterActivity approved = openRegister(2);
        pullToRefresh(approved.findViewById(R.id.refreshlayout));
        // An approved driver does not stay on the review page: the refresh finishes it and starts
        // MainActivity.
        until("approved", approved::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideLeadsToTheForm() throws Exception {
        logIn(NEW);
        RegisterActivity screen = openRegister(1);
        screen.findViewById(R.id.image_bg).performClick();
        Activity guide = openNext();
        assertEquals(RegisterIndicationActivity.class, guide.getClass());
        guide.findViewById(R.id.commit).performClick();
        assertEquals(ConfirmInfoActivity.class, openNext().getClass());
    }

    @Test
    public void theFormIsKeptAsADraftForTheNextVisit() throws Exception {
        logIn(NEW);
        openRegister(1).findViewById(R.id.commit).performClick();
        ActivityController<ConfirmInfoActivity> form =
                Robolectric.buildActivity(ConfirmInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ((EditText) form.get().findViewById(R.id.ed_brand)).setText("大众");
        // The form is taken all the way through destroy, and the brand typed before that must come
        // back on the next visit.
        form.pause().stop().destroy();

        openRegister(1).findViewById(R.id.commit).performClick();
        ActivityController<ConfirmInfoActivity> again =
                Robolectric.buildActivity(ConfirmInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals("大众", ((EditText) again.get().findViewById(R.id.ed_brand)).getText().toString());
        assertEquals("填写信息", ((TextView) again.get().findViewById(R.id.comm_head_title)).getText().toString());
        tapRow(again.get().findViewById(R.id.recyclerView_lins), 0);
        // Tapping the first line row must bring up a popup of lines to choose from.
        until("the lines to choose from", () -> shadowOf(app).getLatestPopupWindow() != null);
        again.pause();
    }

    @Test
    public void newDriverSendsDetailsWithPhotosAndIsUnderReview() throws Exception {
        logIn(NEW);
        RegisterActivity register = openRegister(1);
        register.findViewById(R.id.commit).performClick();
        ConfirmInfoActivity form = (ConfirmInfoActivity) openNext();
        form.findViewById(R.id.commit_1).performClick();
        // Photos are checked first. With none uploaded, the toast names the first one asked for,
        // the ID card's face side.
        assertEquals("请先上传身份证人面照", ShadowToast.getTextOfLatestToast());

        // Each photo button opens the album once. uploadPicked answers it and waits for that
        // upload to finish before the next button is pressed.
        for (int photo : PHOTOS) {
            form.findViewById(photo).performClick();
            uploadPicked(form);
        }
        form.findViewById(R.id.color_btn).performClick();
        PopupWindow colours = shadowOf(app).getLatestPopupWindow();
        // Row 3 of the colour list is the one that the button shows afterwards as 白色.
        tapRow(colours.getContentView().findViewById(R.id.mRecyclerView), 3);
        colours.getContentView().findViewById(R.id.confrm).performClick();
        assertEquals("白色", ((TextView) form.findViewById(R.id.color_btn)).getText().toString());
        ((EditText) form.findViewById(R.id.ed_brand)).setText("大众");
        ((EditText) form.findViewById(R.id.ed_drive_mode)).setText("朗逸");
        form.findViewById(R.id.commit_1).performClick();
        // With the photos, colour, brand and model filled in, the next check is the operating
        // line.
        assertEquals("请先选择营运路线", ShadowToast.getTextOfLatestToast());

        tapRow(form.findViewById(R.id.recyclerView_lins), 0);
        // Both popups come from getLatestPopupWindow, so the lines popup is told apart from the
        // colour popup by identity.
        until("the lines", () -> shadowOf(app).getLatestPopupWindow() != colours);
        View lines = shadowOf(app).getLatestPopupWindow().getContentView();
        tapRow(lines.findViewById(R.id.mRecyclerView), 0);
        // The footer confirms the line picked in the popup's list.
        lines.findViewById(R.id.text_footer).performClick();
        form.findViewById(R.id.commit_1).performClick();
        until("the registration", form::isFinishing);

        Activity finished = openNext();
        assertEquals(RegFinishedActivity.class, finished.getClass());
        // The finished screen's right header button returns to the register screen opened earlier,
        // which then shows the under-review text.
        finished.findViewById(R.id.comm_head_right).performClick();
        until("under review", () -> shownTexts(register).contains("资料审核中，将在1~3个工作日内完成"));
        // The server's record now holds validated 2, the same value that is checked after a
        // resubmission, along with the chosen colour.
        JsonObject held = approval();
        assertEquals("2", held.get("validated").getAsString());
        assertEquals("白色", held.get("carColor").getAsString());
        // A 200 for the first and the last of the eight photos shows both reached storage under
        // the keys the server recorded.
        assertEquals(200, download(held.get("idCardFrontPath").getAsString()));
        assertEquals(200, download(held.get("vehicleAfterbodyPath").getAsString()));
    }

    @Test
    public void anUploadedPhotoIsShownFromTheServer() throws Exception {
        ConfirmInfoActivity form = openFormToModify();
        form.findViewById(R.id.re_upload_drive_card_position).performClick();
        uploadPicked(form);

        form.findViewById(R.id.drive_card_position).performClick();
        ImageViewActivity viewer = (ImageViewActivity) openNext();
        ImageView image = viewer.findViewById(R.id.image);
        until("the photo", () -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The picked bitmap is 8 by 2. Integer division gives 4 whether or not the viewer scales
        // it, so this shows the uploaded image itself is displayed.
        assertEquals(4, shown.getWidth() / shown.getHeight());
    }

    @Test
    public void resubmittedDetailsGoBackUnderReview() throws Exception {
        ConfirmInfoActivity form = openFormToModify();
        // For a rejected driver the submit button is worded as a resubmission.
        assertEquals("确认并重新提交", ((TextView) form.findViewById(R.id.commit_1)).getText().toString());
        form.findViewById(R.id.re_upload_drive_card_position).performClick();
        uploadPicked(form);
        form.findViewById(R.id.commit_1).performClick();
        until("the resubmission", form::isFinishing);
        assertEquals("2", approval().get("validated").getAsString());
        // The licence key checked here belongs to the photo re-uploaded above, so its prefix shows
        // the new path was saved. approval() is called twice, and each call queries the server.
        assertTrue(approval().get("licenseFrontPath").getAsString().startsWith("driver/3/5/"));
    }

    /** The rejected driver's form, reached from the review state's 去修改. */
    private ConfirmInfoActivity openFormToModify() throws Exception {
        // Each call logs in as REJECTED and refreshes, then waits for 去修改 so the click acts on the
        // loaded rejection state.
        logIn(REJECTED);
        RegisterActivity register = openRegister(2);
        pullToRefresh(register.findViewById(R.id.refreshlayout));
        until("the review state", () -> shownTexts(register).contains("去修改"));
        register.findViewById(R.id.commit).performClick();
        return (ConfirmInfoActivity) openNext();
    }

    /**
     * RegisterActivity is started through its own static start from a freshly set-up plain
     * Activity, passing the mode and null. The activity that start launched is returned.
     */
    private RegisterActivity openRegister(int mode) {
        RegisterActivity.start(Robolectric.setupActivity(Activity.class), mode, null);
        return (RegisterActivity) openNext();
    }

    /** Answers the album the form opened (EasyPhotos, the system picker) with a small image, as the picker would; waits for the upload. */
    private void uploadPicked(ConfirmInfoActivity form) throws IOException {
        // The album request made by the photo button is taken from the form's started-for-result
        // queue. Its intent is used both to build the picker and to deliver the result back.
        ShadowActivity.IntentForResult album = shadowOf(form).getNextStartedActivityForResult();
        EasyPhotosActivity picker = Robolectric.buildActivity(EasyPhotosActivity.class, album.intent).setup().get();
        // The picker in turn asks the system with ACTION_GET_CONTENT; answering that with the
        // file's URI plays the user's pick.
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, system.getAction());
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(image()));
        // The picker's own result code and intent are passed on to the form as the album's answer.
        shadowOf(form).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The upload counts as done once the form's config bean exists and its OSS path is among
        // the paths the form has stored.
        until("the upload", () -> form.getConfigBean() != null
                && form.getOssPaths().containsValue(form.getConfigBean().getOssPath()));
        // Clearing the config bean resets the condition, so the next photo's wait cannot pass at
        // once on this upload.
        form.setConfigBean(null);
    }

    private Uri image() throws IOException {
        // The same cache file is rewritten on every call, so every pick uploads the same 8 by 2
        // red image.
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap red = Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            // PNG is lossless, so the quality argument of 100 has no effect here.
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private JsonObject approval() {
        // Gson turns the approval bean into a JSON tree, so fields are read by their serialised
        // names, such as validated and carColor.
        return new Gson().toJsonTree(DriverApi.getService().getDriverApproval().toBlocking().first().getData()).getAsJsonObject();
    }

    /** The answer of the OSS stand-in to a download of the stored photo. */
    private int download(String key) throws IOException {
        // The URL is the driver.baseUrl system property followed by the photo bucket path and the
        // stored key.
        String url = System.getProperty("driver.baseUrl") + "/driver-photos/" + key;
        try (Response answer = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Only the status code is returned; try-with-resources closes the response.
            return answer.code();
        }
    }
}
