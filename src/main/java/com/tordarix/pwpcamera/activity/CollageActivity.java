package com.tordarix.pwpcamera.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the cropped photo, whose URI arrives as the string extra "fileuri".
 */
public class CollageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView photo = new ImageView(this);
        photo.setImageURI(Uri.parse(getIntent().getStringExtra("fileuri")));
        setContentView(photo);
    }
}
