/*
 * Titles the screen with appName. On a fresh start only, it adds the game's intro fragment, then
 * asks that fragment to fetch the game once onPostCreate runs.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;

/** A game's page: hosts GameIntroduceActivity, which reads gid and playUrl from this screen's intent. */
public class GameDetailActivity extends BaseActivity {
    private GameIntroduceActivity fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("appName"));
        if (savedInstanceState == null) {
            fragment = new GameIntroduceActivity();
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // After recreation onCreate never created the fragment, so the field is still null here.
        if (savedInstanceState == null) {
            fragment.requestGameInfo();
        }
    }
}
