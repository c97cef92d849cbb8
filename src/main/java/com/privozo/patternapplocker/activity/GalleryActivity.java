/*
 * Lists the photos CamActivity saves in the intruder folder, newest first, and shows their paths
 * in a GridView through GalleryAdapter. A tap stores the position in GalleryAdapter's static
 * selected field and builds a ShowPagerAdapter over the same path list. It then swaps the grid for
 * the pager at that position. Back swaps them back before it leaves the screen. Help.width and
 * Help.height are refreshed from the display before either adapter is created.
 */
package com.privozo.patternapplocker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.privozo.patternapplocker.Help;
import com.privozo.patternapplocker.R;
import com.privozo.patternapplocker.adapter.GalleryAdapter;
import com.privozo.patternapplocker.adapter.ShowPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The intruder photos, newest first, in a grid; a tap shows that photo full size in a pager, and
 * Back returns to the grid.
 */
public class GalleryActivity extends AppCompatActivity {
    GridView grid;
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        Help.width = getResources().getDisplayMetrics().widthPixels;
        Help.height = getResources().getDisplayMetrics().heightPixels;
        Help.FS(this);
        // The image loader is a process-wide singleton, so it is configured here only if no
        // earlier screen has done so.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        // listFiles returns null rather than an empty array when the path is not a readable
        // directory; the empty array keeps the sort and loop valid and leads to the empty view.
        File[] files = CamActivity.intruderFolder(this).listFiles();
        if (files == null) {
            files = new File[0];
        }
        // Comparing b before a puts larger timestamps first, e.g. files modified at 2000 and 1000
        // end up in the order 2000, 1000.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        ArrayList<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        findViewById(R.id.empty).setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
        grid = findViewById(R.id.grid);
        pager = findViewById(R.id.pager);
        // selected is static and outlives any one screen, so each new gallery starts with -1,
        // meaning no cell is marked.
        GalleryAdapter.selected = -1;
        GalleryAdapter adapter = new GalleryAdapter(this, paths);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            GalleryAdapter.selected = position;
            adapter.notifyDataSetChanged();
            // The pager's list is the grid's list, so the tapped grid position is also the right
            // page index.
            pager.setAdapter(new ShowPagerAdapter(this, paths));
            pager.setCurrentItem(position);
            pager.setVisibility(View.VISIBLE);
            grid.setVisibility(View.GONE);
        });
    }

    @Override
    public void onBackPressed() {
        // A visible pager means a photo is open, so Back only closes the photo.
        if (pager.getVisibility() == View.VISIBLE) {
            pager.setVisibility(View.GONE);
            grid.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }
}
