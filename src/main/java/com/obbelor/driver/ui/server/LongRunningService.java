/*
 * Keeps a heartbeat loop going: each start schedules a one-shot wakeup alarm ten seconds ahead
 * that fires AlarmReceiver, which sends a heartbeat and starts this service again. On API 26 and
 * above it creates a low-importance notification channel and runs in the foreground, leaving
 * foreground state and removing the notification on destroy.
 */
package com.obbelor.driver.ui.server;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.obbelor.driver.R;

public class LongRunningService extends Service {
    public static final String CHANNEL_ID = "service_01";
    /**
     * A fixed request code with the same intent yields the same PendingIntent, so each new alarm
     * replaces the pending one rather than stacking.
     */
    private final static int ALARM_REQUEST_CODE = 0;//请求码

    private  final static  int ALARM_INTERVAL_MS = 10 * 1000;//每10秒执行一次
    public LongRunningService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; binding throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("yy55gg","onCreate");

        NotificationManager manager = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ONE_NAME = getString(R.string.app_name);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(notificationChannel);
            notification = new Notification.Builder(getApplicationContext(),CHANNEL_ID).build();
            // 将此服务作为前台服务运行，系统内存不足时尽量不终止此服务；此id不能使用0
            startForeground(1, notification);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >=26) {
            stopForeground(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Elapsed-realtime time ignores wall-clock changes, and the wakeup type fires even while
        // the device sleeps.
        long triggerAtTime = SystemClock.elapsedRealtime() + ALARM_INTERVAL_MS;
        Intent i = new Intent(this, AlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(this, ALARM_REQUEST_CODE, i, 0);
        // A single alarm, not a repeating one; the next is scheduled only when AlarmReceiver
        // restarts the service.
        manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);//使用相对时间
        return super.onStartCommand(intent, flags, startId);
    }
}
