/*
 * Shows the notification view screen by inflating activity_notification_view; the activity has no
 * other state or behavior.
 */
package com.fenbevel;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class NotificationViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_view);

    }
}
