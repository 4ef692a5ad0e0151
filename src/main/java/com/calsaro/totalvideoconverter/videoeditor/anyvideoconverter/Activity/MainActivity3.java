package com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.R;
import com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.libffmpeg.FileUtils;

/**
 * The home screen, where the app starts and where the share screen returns. It asks the system for a
 * video and opens Main2Activity with the picked file's path in "strVideoPath".
 */
public class MainActivity3 extends AppCompatActivity {

    private static final int REQUEST_PICK_VIDEO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 0);
                break;
            }
        }

        findViewById(R.id.btn_select).setOnClickListener(new SelectVideoClickListener());
    }

    class SelectVideoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_PICK_VIDEO);
        }
    }

    /**
     * A cancelled pick returns no data and leaves the home screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_VIDEO || resultCode != RESULT_OK || data == null) {
            return;
        }
        Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor == null) {
            return;
        }
        String videoPath = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();

        // ffmpeg writes into the output folder but does not create it.
        FileUtils.APP_DIRECTORY.mkdirs();
        Intent intent = new Intent(this, Main2Activity.class);
        intent.putExtra("strVideoPath", videoPath);
        startActivity(intent);
    }
}
