package com.privozo.patternapplocker.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes one photo with the front camera, with no preview shown, into the intruder folder, then
 * closes. Without the camera permission or a front camera it only closes.
 */
public class CamActivity extends AppCompatActivity {

    public static File intruderFolder(Context context) {
        return context.getExternalFilesDir("Intruders");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
                Camera.getCameraInfo(id, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    takePicture(id);
                    return;
                }
            }
        }
        finish();
    }

    void takePicture(int id) {
        try {
            Camera camera = Camera.open(id);
            // The camera only shoots with a preview running; this one goes to a texture no one sees.
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            camera.takePicture(null, null, (data, cam) -> {
                File folder = intruderFolder(this);
                folder.mkdirs();
                try (FileOutputStream out = new FileOutputStream(new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg"))) {
                    out.write(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                cam.release();
                finish();
            });
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
