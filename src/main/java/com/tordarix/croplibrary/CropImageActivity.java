/*
 * Hosts a CropImageView built in code, configures it from the builder's extras and starts loading
 * the source. A load failure reaches onSetImageUriComplete and ends the screen at once; a
 * successful load leaves the user to adjust the window. The menu's crop item writes the cropped
 * bitmap to a cache file, while the rotate items turn the image in place. Crops and failures both
 * end through the private setResult helper, which fills both result extras and finishes.
 */
package com.tordarix.croplibrary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The crop screen. Crop returns RESULT_OK with the URI of a PNG holding the pixels under the
 * window; an image that can't be read or written returns 204 with the error; Back cancels.
 */
public class CropImageActivity extends AppCompatActivity implements CropImageView.OnSetImageUriCompleteListener {

    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cropImageView = new CropImageView(this);
        cropImageView.setId(IdResources.cropImageView);
        setContentView(cropImageView);
        setTitle(StringResources.crop_image_activity_title);

        Intent intent = getIntent();
        cropImageView.setGuidelines((CropImageView.Guidelines) intent.getSerializableExtra(CropImage.CROP_IMAGE_EXTRA_GUIDELINES));
        // The default of true matches the builder's, for intents built without this extra.
        cropImageView.setAutoZoomEnabled(intent.getBooleanExtra(CropImage.CROP_IMAGE_EXTRA_AUTO_ZOOM, true));
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setImageUriAsync(intent.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE));
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // A successful load needs no action here; the image stays up for cropping.
        if (error != null)
            setResult(null, error, CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuResources.crop_image_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids, not StringResources: the menu items carry IdResources numbers.
        int id = item.getItemId();
        if (id == IdResources.crop_image_menu_crop) {
            cropImage();
        } else if (id == IdResources.crop_image_menu_rotate_left) {
            // rotateImage also resets the window to its starting inset.
            cropImageView.rotateImage(-90);
        } else if (id == IdResources.crop_image_menu_rotate_right) {
            cropImageView.rotateImage(90);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * PNG, so the file holds exactly the cropped pixels.
     */
    private void cropImage() {
        try {
            Bitmap cropped = cropImageView.getCroppedImage();
            // createTempFile gives each crop a fresh name in the cache directory, so an earlier
            // result's file is not overwritten.
            File file = File.createTempFile("cropped", ".png", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            setResult(Uri.fromFile(file), null, RESULT_OK);
        } catch (Exception e) {
            setResult(null, e, CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
        }
    }

    /**
     * Puts both extras every time, one of them null, matching the two extras getActivityResult
     * reads.
     */
    private void setResult(Uri uri, Exception error, int resultCode) {
        Intent data = new Intent();
        data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, uri);
        data.putExtra(CropImage.CROP_IMAGE_EXTRA_ERROR, error);
        setResult(resultCode, data);
        // finish comes after setResult so the caller receives this code and data.
        finish();
    }
}
