/*
 * On each alarm broadcast, sends a WebSocket heartbeat and starts LongRunningService again, whose
 * onStartCommand schedules the next alarm, forming a repeating loop.
 */
package com.obbelor.driver.ui.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obbelor.driver.data.WebSocketManager;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WebSocketManager.getInstance().sendHeartbeat();
        Intent i = new Intent(context, LongRunningService.class);
        context.startService(i);
    }
}
