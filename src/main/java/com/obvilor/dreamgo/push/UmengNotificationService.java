/*
 * Receives push messages, parses the JSON body with Gson into PushData and, when display_type is
 * "notification", posts a system notification that opens the welcome screen when tapped. On
 * Android O and later a "default" channel is created first, because builders there need a channel
 * ID; older versions use the builder without a channel. Messages with any other display type are
 * only logged.
 */
package com.obvilor.dreamgo.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.welcome.WelcomeActivity;
import com.umeng.message.UmengMessageService;

public class UmengNotificationService extends UmengMessageService {
    @Override
    public void onMessage(Context context, Intent intent) {
        String message = intent.getStringExtra("body");
        Log.d("push_receive_message", message);
        PushData mPushData = new Gson().fromJson(message, PushData.class);
        if ("notification".equals(mPushData.display_type)) {
            NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
// Create a NotificationChannel
                NotificationChannel chan1 = new NotificationChannel("default",
                        "Primary Channel", NotificationManager.IMPORTANCE_DEFAULT);
                chan1.setLightColor(Color.GREEN);
                chan1.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                // Creating a channel whose ID already exists does not add a second one, so this
                // can run on every message.
                mNotificationManager.createNotificationChannel(chan1);
                mBuilder = new NotificationCompat.Builder(context, "default");
            } else {
                mBuilder = new NotificationCompat.Builder(context);
            }

            Intent notificationIntent = new Intent(context, WelcomeActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a WelcomeActivity already at the top instead of
            // stacking a new one.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // With request code 0 and flags 0, all of these notifications share one PendingIntent.
            PendingIntent mPendingIntent = PendingIntent.getActivity(context,0,notificationIntent ,0);
            mBuilder.setContentTitle(mPushData.body.title)//设置通知栏标题
                    .setContentText(mPushData.body.text)
                    .setContentIntent(mPendingIntent) //设置通知栏点击意图
                    .setTicker(mPushData.body.title+":"+mPushData.body.text) //通知首次出现在通知栏，带上升动画效果的
                    .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.mipmap.ic_launcher)//设置通知小ICON
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setAutoCancel(true);
            Notification notify = mBuilder.build();
            // Sets auto-cancel directly on the built notification as well as through
            // setAutoCancel(true).
            notify.flags |= Notification.FLAG_AUTO_CANCEL;
            // random_min is the notification ID: two messages with the same value replace each
            // other, while different values appear side by side.
            mNotificationManager.notify(mPushData.random_min, notify);
        }
    }
}
