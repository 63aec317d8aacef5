package com.fenvelio.gamestrategy.activity;

import android.app.Activity;
import android.view.View;

/** The app's screens; each passes its clicks on here after its own handling. */
public class BaseActivity extends Activity implements View.OnClickListener {
    /**
     * Empty, so a subclass that calls it after its own handling adds nothing.
     */
    @Override
    public void onClick(View view) {
    }
}
