/*
 * Plain activity that, when created, only sets the user-center layout as its content and holds no
 * other logic.
 */
package com.cyvaza.courtship.user;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class UserActivity extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_user_activity_user_center);

    }
}
