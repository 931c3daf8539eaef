/*
 * Displays the activity_notifications_activity layout and nothing more; onCreate only calls the
 * superclass and sets the content view.
 */
package com.fenbevel;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class NotificationsActivityActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_activity);

    }//onCreate

}
