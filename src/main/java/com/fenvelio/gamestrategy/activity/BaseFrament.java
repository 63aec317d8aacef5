package com.fenvelio.gamestrategy.activity;

import android.app.Fragment;
import android.view.View;

/** The app's fragments; each passes its clicks on here after its own handling. */
public class BaseFrament extends Fragment implements View.OnClickListener {
    /**
     * Empty, so a fragment that calls it after its own handling adds nothing.
     */
    @Override
    public void onClick(View view) {
    }
}
