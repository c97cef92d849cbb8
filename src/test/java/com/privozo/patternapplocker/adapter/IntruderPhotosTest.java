/*
 * Checks intruder capture and the gallery. CamActivity saves one photo into the folder it reports
 * through intruderFolder, but only when the CAMERA permission is granted and a front-facing camera
 * exists. In every other case tested it finishes without saving. GalleryActivity lists that folder
 * newest first, shows an empty view when there is nothing, and switches between a grid and a
 * full-screen pager.
 */
package com.privozo.patternapplocker.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.privozo.patternapplocker.R;
import com.privozo.patternapplocker.activity.CamActivity;
import com.privozo.patternapplocker.activity.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IntruderPhotosTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Always registers the camera under id 0, so each call replaces the camera added before it.
     */
    static void addCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(0, info);
    }

    int photos() {
        // listFiles returns null when the folder does not exist yet, and that counts as no photos.
        File[] files = CamActivity.intruderFolder(app).listFiles();
        return files == null ? 0 : files.length;
    }

    @Test
    public void frontCameraSavesOnePhotoAndFinishes() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        addCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        Activity cam = Robolectric.buildActivity(CamActivity.class).setup().get();
        assertEquals(1, photos());
        assertTrue(cam.isFinishing());
    }

    @Test
    public void noPhotoWithoutTheCameraOrItsPermission() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Permission is granted but no camera is registered.
        assertTrue(Robolectric.buildActivity(CamActivity.class).setup().get().isFinishing());
        // Only a back-facing camera is registered.
        addCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        assertTrue(Robolectric.buildActivity(CamActivity.class).setup().get().isFinishing());
        // A front camera is registered, but the permission is now denied.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        addCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        assertTrue(Robolectric.buildActivity(CamActivity.class).setup().get().isFinishing());
        assertEquals(0, photos());
    }

    @Test
    public void galleryListsNewestFirstAndOpensTheTappedPhoto() throws Exception {
        GalleryActivity empty = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty).getVisibility());

        File folder = CamActivity.intruderFolder(app);
        folder.mkdirs();
        File older = new File(folder, "older.jpg");
        File newer = new File(folder, "newer.jpg");
        older.createNewFile();
        newer.createNewFile();
        // The times are set explicitly so the order does not depend on creation timing; the larger
        // lastModified value is listed first.
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertEquals(View.GONE, gallery.findViewById(R.id.empty).getVisibility());
        GridView grid = gallery.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 in newest-first order is the older photo.
        grid.performItemClick(null, 1, 1);
        ViewPager pager = gallery.findViewById(R.id.pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(1, pager.getCurrentItem());
        // The adapter's static selected field records the tapped position, and the pager opens at
        // that same position.
        assertEquals(1, GalleryAdapter.selected);
        assertEquals(List.of(newer.getAbsolutePath(), older.getAbsolutePath()), ((ShowPagerAdapter) pager.getAdapter()).images);
        // Back first closes the pager and brings the grid back, instead of finishing the gallery.
        gallery.onBackPressed();
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertFalse(gallery.isFinishing());
    }
}
