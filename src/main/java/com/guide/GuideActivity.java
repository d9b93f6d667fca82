package com.guide;

import android.app.Activity;
import android.os.Bundle;

import com.ss.hbxz.mi.R;

/** Channel upgrade screen that the update prompt opens: it tells the player to update from the store. */
public class GuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
    }
}
