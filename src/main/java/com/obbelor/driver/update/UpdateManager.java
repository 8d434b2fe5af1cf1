/*
 * Checks the server for a newer app version, shows an update popup, downloads the APK and hands it
 * to the system installer. checkUpdate stores the context and asks DriverRepository for version
 * data. A successful result goes through updateCallback to handleVersion, which fills versionName,
 * downloadUrl and fileSize and opens UpdatePopup. The popup's update button calls startDownload,
 * which uses MediaFileHelper on Android 10 and above and DownloadTask below that. All of this is
 * mutable state on one eager singleton, so checkUpdate must run before any popup, download or
 * install code, because that code reads context and these fields.
 */
package com.obbelor.driver.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.obbelor.driver.MyApplication;
import com.obbelor.driver.R;
import com.obbelor.driver.popup.UpdatePopup;
import com.obbelor.driver.util.AppInfo;
import com.obbelor.driver.util.ApiErrorHandler;
import com.obbelor.driver.bean.VersionBean;
import com.obbelor.driver.util2.MediaFileHelper;
import com.obbelor.driver.data.DriverDataSource;
import com.obbelor.driver.data.DriverRepository;
import com.obbelor.driver.data.callback.ResultCallback;
import com.gxtc.commlibrary.utils.GsonUtil;
import com.gxtc.commlibrary.utils.LogUtil;
import com.gxtc.commlibrary.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

public class UpdateManager {

    /**
     * Created eagerly when the class loads; the constructor fixes downloadDir to the public
     * Downloads directory and builds updateCallback.
     */
    private static UpdateManager INSTANCE = new UpdateManager();
    private static final String LOG_TAG = "yy55gg";
    private RemoteViews notificationView;
    private NotificationManager notificationManager;
    private Notification notification;
    private Context context;
    private String downloadDir;
    private String fileName = "";
    /**
     * Expected APK size in bytes from the server; it is the divisor for both the DownloadTask
     * progress throttle and updateProgress.
     */
    private int fileSize;
    private String downloadUrl;
    private String versionName;
    public UpdatePopup popup;
    private DriverDataSource request;
    private UpdateCallback updateCallback;
    /**
     * When true, a result with no update shows a toast; automatic checks stay silent.
     */
    private boolean isManualCheck;
    /**
     * Set to false when a DownloadTask starts writing; showChannelNotification attaches the
     * install intent only while it is true.
     */
    private boolean intentEnabled = false;
    interface UpdateCallback{
        void onVersionResult(VersionBean response);
    }

    private UpdateManager(){
        downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        updateCallback = new UpdateCallback() {
            @Override
            public void onVersionResult(VersionBean response) {
                LogUtil.d(LOG_TAG, "response="+ GsonUtil.objectToJson(response));
                // A null response is dropped with no message, manual check or not.
                if(response == null){
                    return;
                }
                try{
                    if(!response.getUpdate()){
                        // The flag is cleared after the up-to-date case, so a later automatic
                        // result does not toast.
                        if(isManualCheck) {
                            ToastUtil.showShort(MyApplication.instance, "已是最新版本");
                        }
                        isManualCheck = false;
                        return;
                    }
                    // isUsed is read as "update is mandatory" and decides whether the popup's
                    // cancel button is locked.
                    boolean isForceUpdate = response.isUsed();
                    handleVersion(response,isForceUpdate);
                }catch (Exception e){
                    e.printStackTrace();
                }


            }
        };
    }

    public static UpdateManager getInstance(){
        return INSTANCE;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openUnknownSourcesSettings() {
        Uri packageUri = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        context.startActivity(intent);
    }

    /**
     * The context must be an Activity, because showUpdatePopup later casts it. A failed request
     * only shows an error through ApiErrorHandler and never reaches updateCallback.
     */
    public void checkUpdate(Context context, boolean isManualCheck){
        this.context = context;
        if(isManualCheck){
            this.isManualCheck = true;
        }else{
            this.isManualCheck = false;
        }
        request = new DriverRepository();
        // Sends the current version name, the fixed "1" and "android", and the version code as a
        // string.
        request.checkVersion(AppInfo.getVersionName(context), "1", "android",
                String.valueOf(AppInfo.getVersionCode(context)), new ResultCallback<VersionBean>() {
                    @Override
                    public void onSuccess(VersionBean model) {
                        updateCallback.onVersionResult(model);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        ApiErrorHandler.showErrorMessage(context, code, msg);
                    }
                });

    }

    /**
     * Any exception, including a null file size or null update text, goes to the catch, so no
     * popup appears and nothing is shown to the user.
     */
    private void handleVersion(VersionBean response, boolean isForceUpdate) {
        try{
            versionName = response.getVersionName();
            String UpdUrl = response.getUpdUrl();
            if(TextUtils.isEmpty(UpdUrl)){
                ToastUtil.showShort(MyApplication.instance, "没有相应的应用包地址");
                return;
            }
            String fileSize = response.getFileSize().toString();
            if(TextUtils.isEmpty(fileSize)){
                ToastUtil.showShort(MyApplication.instance, "应用包大小为空");
                return;
            }

            downloadUrl = UpdUrl;
            this.fileSize = response.getFileSize().intValue();
            // Turns literal backslash-n sequences from the server into real line breaks for the
            // popup text.
            String updMsg = response.getUpdContent().replace("\\n", "\n");
            showUpdatePopup(isForceUpdate, updMsg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the saved file path on success and null on a non-200 response or an I/O error. Only
     * a null result makes onPostExecute report failure.
     */
    class DownloadTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... sUrl) {
                InputStream input = null;
                FileOutputStream output = null;
                try
                {
                    HttpURLConnection con = (HttpURLConnection) new URL(sUrl[0])
                            .openConnection();
                    con.setConnectTimeout(25000);
                    con.setReadTimeout(25000);

                    // A non-200 status returns before any file is opened, so the finally block has
                    // nothing to close.
                    if (HttpURLConnection.HTTP_OK != con.getResponseCode()) {
                        return null;
                    }
                    input = con.getInputStream();
                    byte[] buffer = new byte[1024];
                    int size = 0,count=0,rate = 0;
                    File file = new File(downloadDir,fileName);
                    if(!file.exists()){
                        file.getParentFile().mkdirs();
                    }
                    output = new FileOutputStream(downloadDir+"/"+fileName);
                    // Read again on each chunk: with fileSize 2048 and 1024-byte reads, the first
                    // chunk gives 50 >= 0, so it publishes and rate becomes 1. The second gives
                    // 100 >= 5, so it publishes and rate becomes 2. rate rises by one per publish,
                    // so large jumps in percentage publish on every chunk until rate catches up.
                    intentEnabled = false;
                    while (-1!=(size = input.read(buffer))){
                        count += size;
                        output.write(buffer,0,size);
                        //每下载5%才刷新一次进度
                        if((count * 100L / fileSize) >= rate * 5) {
                            publishProgress(count);
                            rate++;
                        }
                    }
                    // The installer is launched from the worker thread, before the path is
                    // returned and before onPostExecute runs.
                    onDownloadFinished();
                    return downloadDir+"/"+fileName;
                }catch(final MalformedURLException e){
                    e.printStackTrace();
                }catch(final IOException e){
                    e.printStackTrace();
                }finally{
                    if (null != input) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (null != output) {
                        try {
                            output.close();
                        }catch (IOException e){
                            e.printStackTrace();
                        }
                    }
                }
            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values[0]);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
            // 没有文件路径即下载失败
            if (result == null) {
                onDownloadFailed();
            }
        }

    }

    private void onDownloadFinished() {
        installApk();
    }

    // 下载失败：提示，并让弹窗回到可点更新的样子
    private void onDownloadFailed() {
        ToastUtil.showShort(MyApplication.instance, "下载失败");
        popup.getProgressBar().setVisibility(View.GONE);
        popup.getButtonLayout().setVisibility(View.VISIBLE);
    }

    /**
     * Builds the content Uri through FileProvider with the authority package name plus
     * ".fileProvider". It uses that Uri on Android 7 and above and a plain file Uri below that.
     * The result of canRequestPackageInstalls is not used, so the installer is started either way.
     */
    private void installApk() {
        // 判断是否安卓8.0，是否有安装应用来源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getPackageManager().canRequestPackageInstalls();
        }
        //安装
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkfile = new File(downloadDir, fileName);
        Uri fileUri = FileProvider.getUriForFile(context,
                context.getPackageName() + ".fileProvider",
                apkfile);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//设置可读属性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void startDownload(String downloadUrl) {
        fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
        // 安卓10及以上交给MediaFileHelper下载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A null result from MediaFileHelper counts as failure; any other result is a Uri
            // passed straight to the installer.
            MediaFileHelper.INSTANCE.downloadFile(context, downloadUrl, fileName, fileSize,
                    mediaFileInfo -> {
                        if (mediaFileInfo == null) onDownloadFailed(); else installFromUri(mediaFileInfo);
                    });
        }else {

            new DownloadTask().execute(downloadUrl);
        }
    }

    /**
     * 获取本地版本的版本名称
     */
    public String getCurrentVersionName() {
        PackageManager pm = MyApplication.instance.getPackageManager();
        try {
            return pm.getPackageInfo(MyApplication.instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Only startDownload calls this, on Android 10 and above, so the Android 7 check always passes
     * there and the data Uri is always set.
     */
    private void installFromUri(Uri uri) {
        // 判断是否安卓8.0，是否有安装应用来源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getPackageManager().canRequestPackageInstalls();
        }
        //安装
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//设置可读属性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 更新进度
     */
    public void updateProgress(int progress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            long tem = progress * 100L;
            popup.getProgressBar().setProgress(Long.valueOf(tem / fileSize).intValue());
            if (popup.getProgressBar().getProgress() == 100) {
                popup.closePop();
            }

        } else {
            long tem = progress * 100L;
            popup.getProgressBar().setProgress(Long.valueOf(tem / fileSize).intValue());
            if(popup.getProgressBar().getProgress() == 100){
                popup.closePop();
            }
        }
    }

    /**
     * Creates a new popup on every call and fills it from versionName and fileSize, which
     * handleVersion must have set first.
     */
    private void showUpdatePopup(boolean isMustUpdate, String msg) {
        popup = new UpdatePopup((Activity) context,R.layout.update_version_pop_layout);
        popup.lockCancelButton(isMustUpdate);
        popup.getContentTextView().setText(msg);
        popup.getVersionNameView().setText("最新版本:"+versionName);
        popup.getAppSizeView().setText("版本大小:"+formatSize(fileSize));
        popup.showPopOnRootView((Activity) context);
        popup.setUpdateListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Destroys the version-check request before the download starts.
                request.destroy(); // 销毁检查版本
                startDownload(downloadUrl);
            }
        });

    }

    /**
     * Enqueues the download and reads its row from the query only once, right after enqueueing.
     * The status and byte counts it prints therefore show the state at that moment, not the final
     * result.
     */
    private void downloadWithSystemManager(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        //设置通知栏可见性
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //设置通知栏标题
        request.setTitle("正在下载更新");
        request.setDescription("正在下载示例应用,请稍等");
        request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "demo.apk")));
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = downloadManager.enqueue(request);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (!cursor.moveToFirst()) {
            cursor.close();
            return;
        }

        long download_id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));   //下载ID
        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));    //当前状态
        String title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));    //本地文件路径
        long bytes_downloaded_so_far = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
        long bytes_total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

        cursor.close();
        System.out.println("下载进度: " + bytes_downloaded_so_far + "/" + bytes_total);
        if(status == DownloadManager.STATUS_SUCCESSFUL){
            System.out.println("下载成功, 打开文件, 文件路径: " + title);
        }
    }

    /**
     * Uses binary units and a pattern with no leading zero. 512 gives "512bytes", 1536 gives
     * "1.50KB", 512 gives ".50KB" when passed as a 0.5 KB value, negative sizes print as "0bytes",
     * and 1024 GB or more gives "size: error".
     */
    public String formatSize(long i) {
        if(i<0){
            i=0;
        }
        String str="";
        DecimalFormat df = new DecimalFormat("####.00");
        if(i<1024){
            str = i+"bytes" ;
        }else if(i<1024*1024){
            str = df.format((float)i/1024)+"KB";
        }else if(i<1024*1024*1024){
            str = df.format((float) i/1024/1024)+"MB";
        }else if(i<1024L*1024*1024*1024){
            str = df.format((float) i/1024/1024/1024)+"GB";
        }else{
            str = "size: error";
        }

        return str;
    }

    /**
     * Does nothing below Android 8. On Android 8 and above it recreates the silent channel "1" on
     * each call, and posting with the fixed id 0x1234 replaces any earlier notification of this
     * kind.
     */
    public void showChannelNotification(Context context, String msg){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            String id = "1";
            String chnName = "Channel1";
            NotificationChannel notificationChannel = new NotificationChannel(id, chnName,
                    notificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setShowBadge(true);
            notificationChannel.setSound(null,null);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification.Builder builder = new Notification.Builder(context,id);
            builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle("下载新版本")
                    .setContentText(msg)
                    .setNumber(3);
            if(intentEnabled) {
                builder.setContentIntent(buildInstallIntent());
            }else{
                builder.setContentIntent(null);
            }
            notificationManager.notify(0x1234, builder.build());
        }
    }


    /**
     * Request code 1 with FLAG_UPDATE_CURRENT means repeated calls reuse one PendingIntent and
     * update its intent. It points at downloadDir plus fileName, the same file that DownloadTask
     * writes.
     */
    private PendingIntent buildInstallIntent(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkfile = new File(downloadDir, fileName);
        Uri fileUri = FileProvider.getUriForFile(context,
                context.getPackageName() + ".fileProvider",
                apkfile);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//设置可读属性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * FLAG_NO_CLEAR keeps the notification from being swiped away, and it is posted under the
     * fixed id 12345.
     */
    private void showDownloadNotification(){
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationView = new RemoteViews(context.getPackageName(), R.layout.activity_order_pop_layout);
        //指定个性化视图

        notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.logo)     //指定小图标
                .setContentTitle("下载新版本")
                .setWhen(System.currentTimeMillis()) // 指定时间为事件发生时间
                .setContent(notificationView)                   // 指定个性化视图
                .setPriority(0)
                .build();
        notification.flags = Notification.FLAG_NO_CLEAR;
        notificationManager.notify(12345, notification);
    }
}
