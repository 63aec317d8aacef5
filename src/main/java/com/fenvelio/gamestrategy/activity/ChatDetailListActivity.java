package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;

/** The chat with another user; for now a screen titled with their name. */
public class ChatDetailListActivity extends BaseActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the TARGET_NAME extra, the title is set to null.
        setTitle(getIntent().getStringExtra("TARGET_NAME"));
    }
}
