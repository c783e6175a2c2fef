/*
 * Lists the photo folder once in onCreate, sorts the files in reverse name order and serves them
 * to a GridView through an anonymous adapter over that fixed array. Each cell gets its thumbnail
 * from AppUtils.getThumbnail, which caches by path, so scrolling back can reuse bitmaps.
 */
package com.tordarix.pwpcamera.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.tordarix.pwpcamera.R;
import com.tordarix.pwpcamera.util_.AppUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * The photos in the app's photo folder as a grid of thumbnails, newest first.
 */
public class MyPhotoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_photo_activity);
        File[] listed = AppUtils.getPhotoFolder().listFiles();
        // listFiles returns null when the folder is missing or unreadable; an empty array makes
        // the grid show its empty view.
        final File[] photos = listed == null ? new File[0] : listed;
        // File names start with the time they were taken.
        Arrays.sort(photos, Collections.reverseOrder());
        GridView grid = findViewById(R.id.photo_grid);
        grid.setEmptyView(findViewById(R.id.no_photos));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.length;
            }

            @Override
            public File getItem(int position) {
                return photos[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView thumbnail = convertView == null ? new ImageView(parent.getContext()) : (ImageView) convertView;
                // Cell height is a third of the grid's width, e.g. 360 px in a 1080 px grid.
                thumbnail.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / 3));
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A file that isn't an image yields null and leaves an empty cell.
                thumbnail.setImageBitmap(AppUtils.getThumbnail(photos[position]));
                return thumbnail;
            }
        });
    }
}
