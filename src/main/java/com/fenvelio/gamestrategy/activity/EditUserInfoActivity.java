/*
 * Loads the stored user and builds the screen in code: two text fields filled with the user's
 * nickname and signature, and a save button. The activity listens to the button itself. On a click
 * it copies both fields into the same user object, stores that object and closes, then hands the
 * click on to the base class.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dz.guide.wdsj.R;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

/** Edits the stored user's nickname and signature; saving stores them and closes the screen. */
public class EditUserInfoActivity extends BaseActivity {
    private UserInfo userInfo;
    private EditText nicknameEdit, signatureEdit;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onClick changes and saves this very object, so every field not edited here is stored
        // back as it was loaded.
        userInfo = PreferenceUtils.getUserValue();
        nicknameEdit = new EditText(this);
        nicknameEdit.setHint(R.string.edit_nickname);
        nicknameEdit.setText(userInfo.getNickname());
        signatureEdit = new EditText(this);
        signatureEdit.setHint(R.string.edit_signature);
        signatureEdit.setText(userInfo.getSignature());
        Button saveButton = new Button(this);
        saveButton.setText(R.string.edit_save);
        saveButton.setOnClickListener(this);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(nicknameEdit);
        layout.addView(signatureEdit);
        layout.addView(saveButton);
        setContentView(layout);
    }

    @Override public void onClick(View view) {
        userInfo.setNickname(nicknameEdit.getText().toString());
        userInfo.setSignature(signatureEdit.getText().toString());
        PreferenceUtils.setUserValue(userInfo);
        // finish only asks for the screen to close, so the base onClick below still runs.
        finish();
        super.onClick(view);
    }
}
