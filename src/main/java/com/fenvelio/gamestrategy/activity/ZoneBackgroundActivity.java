/*
 * Opens the system content picker once, on a fresh start, and closes as soon as a result comes
 * back, whether or not an image was picked. On success it streams the picked content into one file
 * per user in the app's files directory. The path is stored only after the copy completes without
 * an IOException.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick an image for the zone background, keeps a copy in the app's files and stores
 * its path under "ZONE_BACKGROUND" + userId, where the profile reads it.
 */
public class ZoneBackgroundActivity extends BaseActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the picker is already open and its result still arrives in
        // onActivityResult.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, 0);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String userId = PreferenceUtils.getUserValue().getId();
            // Each user has exactly one file, so picking again overwrites the earlier background.
            File file = new File(getFilesDir(), "zone_background_" + userId);
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                    OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies up to 8192 bytes a pass until read reports no more bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                PreferenceUtils.setStringValue("ZONE_BACKGROUND" + userId, file.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
