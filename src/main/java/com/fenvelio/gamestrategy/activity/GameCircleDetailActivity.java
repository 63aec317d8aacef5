package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;

/** A game's circle; shows the appName it was handed as its title. */
public class GameCircleDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the appName extra, the title is set to null.
        setTitle(getIntent().getStringExtra("appName"));
    }
}
