/*
 * Drives the start screen's camera and gallery tiles through the crop screen to the collage screen
 * under Robolectric with native graphics, checking crop windows and real output pixels. Each test
 * writes a PNG whose pixel colours encode their own coordinates, so any cropped or rotated pixel
 * shows where it came from. setUp builds one FirstActivity that every step reports back to.
 * openCropScreen must run after a result that makes that activity start the crop, because it
 * stores the crop request in cropRequest. crop and the error test then route the crop screen's
 * result back with that stored intent.
 */
package com.tordarix.pwpcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tordarix.croplibrary.CropImage;
import com.tordarix.croplibrary.CropImageActivity;
import com.tordarix.croplibrary.CropImageView;
import com.tordarix.croplibrary.IdResources;
import com.tordarix.pwpcamera.activity.CollageActivity;
import com.tordarix.pwpcamera.activity.FirstActivity;
import com.tordarix.pwpcamera.util_.ActionType;
import com.tordarix.pwpcamera.util_.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Camera and gallery from the start screen's tiles through the crop screen to CollageActivity, on
 * real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCropTest {

    private FirstActivity first;
    private Intent cropRequest;

    @Before
    public void setUp() {
        // Grants storage and camera permissions before FirstActivity is built, so the tiles are
        // tested with every permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Image loads finish before the next line of the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Built after the executor override, so any AsyncTask this activity starts runs inline.
        first = Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    /** 200 x 100, every pixel telling its own position. */
    private static void writePhoto(File file) throws Exception {
        // Red is x (0..199), green is 2y (0..198) and blue is 255 - x, so every channel stays in
        // 0..255 and a pixel names its position; for example, (30, 15) becomes rgb(30, 30, 225).
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 100; y++)
                photo.setPixel(x, y, Color.rgb(x, y * 2, 255 - x));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the exact colour comparisons in the tests hold.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private CropImageActivity openCropScreen() {
        // The crop launch must be the next activity started for a result, with request code 203;
        // its intent is kept in cropRequest.
        IntentForResult crop = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        cropRequest = crop.intent;
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, cropRequest).setup().get();
        // Idling the main looper lets the image load finish, which the hidden progress bar then
        // confirms.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(IdResources.CropProgressBar).getVisibility());
        return activity;
    }

    /** Crops, hands the result back to the start screen and returns the intent it starts. */
    private Intent crop(CropImageActivity activity) {
        shadowOf(activity).clickMenuItem(IdResources.crop_image_menu_crop);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Robolectric does not deliver results by itself, so the crop result is handed to
        // FirstActivity; the activity that handling starts is the collage screen.
        shadowOf(first).receiveResult(cropRequest, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        return shadowOf(first).getNextStartedActivity();
    }

    private static Bitmap fileOf(Intent collage) {
        // The collage intent carries the cropped image as a URI string under "fileuri"; decoding
        // its path reads the saved file back from disk.
        return BitmapFactory.decodeFile(Uri.parse(collage.getStringExtra("fileuri")).getPath());
    }

    /**
     * DOWN, a single MOVE and UP share one timestamp, so the drag is one jump from start to end in
     * the view's coordinates.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void cameraPhotoIsCroppedToTheWindowAndShownInCollage() throws Exception {
        first.findViewById(R.id.camera_action).performClick();
        IntentForResult capture = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test acts as the camera: it writes the photo to the output path that the capture
        // intent asked for.
        File photo = new File(output.getPath());
        assertEquals(AppUtils.getPhotoFolder(), photo.getParentFile());
        writePhoto(photo);
        shadowOf(first).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // Advances the main-thread clock 20 ms so that work posted by the result handler,
        // including short delays, runs before the crop launch is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));

        CropImageActivity cropScreen = openCropScreen();
        CropImageView cropImageView = cropScreen.findViewById(IdResources.cropImageView);
        ImageView image = cropScreen.findViewById(IdResources.ImageView_image);
        View overlay = cropScreen.findViewById(IdResources.CropOverlayView);
        // The first window is a tenth inside each side of the 200 x 100 photo: 200/10 = 20 and
        // 100/10 = 10.
        assertEquals(new Rect(20, 10, 180, 90), cropImageView.getCropRect());
        // mapRadius(1) is the screen size of one image pixel; the window is mapped into screen
        // coordinates, and the drags treat the overlay's coordinates as the image view's.
        float scale = image.getImageMatrix().mapRadius(1);
        RectF window = new RectF(cropImageView.getCropRect());
        image.getImageMatrix().mapRect(window);

        // Dragged from inside: the whole window moves 10 x 5 image pixels.
        drag(overlay, window.centerX(), window.centerY(), window.centerX() + 10 * scale, window.centerY() + 5 * scale);
        // 20+10, 10+5, 180+10 and 90+5.
        assertEquals(new Rect(30, 15, 190, 95), cropImageView.getCropRect());
        // Its right edge pulled in to 40 pixels: the window is now small, so the image zooms in
        // while the window stays over the same pixels.
        window.offset(10 * scale, 5 * scale);
        // The right edge is dropped 40 image pixels right of the left edge at 30, so it becomes
        // 70.
        drag(overlay, window.right, window.centerY(), window.left + 40 * scale, window.centerY());
        assertEquals(new Rect(30, 15, 70, 95), cropImageView.getCropRect());
        assertTrue(image.getImageMatrix().mapRadius(1) > scale);

        Intent collage = crop(cropScreen);
        assertEquals(ActionType.FROM_CAMERA, collage.getSerializableExtra("ActionFor"));
        Bitmap cropped = fileOf(collage);
        // 70 - 30 = 40 wide and 95 - 15 = 80 high.
        assertEquals(40, cropped.getWidth());
        assertEquals(80, cropped.getHeight());
        // Samples every 13th pixel: cropped (x, y) is photo (30 + x, 15 + y).
        for (int x = 0; x < 40; x += 13)
            for (int y = 0; y < 80; y += 13)
                assertEquals(Color.rgb(30 + x, (15 + y) * 2, 255 - 30 - x), cropped.getPixel(x, y));

        CollageActivity collageActivity = Robolectric.buildActivity(CollageActivity.class, collage).setup().get();
        // The collage screen's first content child is the image; its 40-pixel width shows that the
        // cropped file is the one displayed.
        ImageView shown = (ImageView) ((ViewGroup) collageActivity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(40, shown.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void galleryPickIsRotatedAndCropped() throws Exception {
        first.findViewById(R.id.gallery_action).performClick();
        IntentForResult chooser = shadowOf(first).getNextStartedActivityForResult();
        assertEquals("Select File", chooser.intent.getStringExtra(Intent.EXTRA_TITLE));
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", pick.getType());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        writePhoto(picked);
        // The picked file is returned as a file URI in the result data, as a gallery pick would
        // be.
        shadowOf(first).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        CropImageActivity cropScreen = openCropScreen();
        shadowOf(cropScreen).clickMenuItem(IdResources.crop_image_menu_rotate_right);
        CropImageView cropImageView = cropScreen.findViewById(IdResources.cropImageView);
        // Turned clockwise the image is 100 x 200; the window starts over again a tenth inside.
        assertEquals(new Rect(10, 20, 90, 180), cropImageView.getCropRect());

        Intent collage = crop(cropScreen);
        assertEquals(ActionType.FROM_GALLERY, collage.getSerializableExtra("ActionFor"));
        Bitmap cropped = fileOf(collage);
        // 90 - 10 = 80 and 180 - 20 = 160.
        assertEquals(80, cropped.getWidth());
        assertEquals(160, cropped.getHeight());
        // Pixel (x, y) of the turned image is pixel (y, 99 - x) of the photo.
        for (int x = 0; x < 80; x += 13)
            for (int y = 0; y < 160; y += 13)
                assertEquals(Color.rgb(20 + y, (89 - x) * 2, 255 - 20 - y), cropped.getPixel(x, y));
    }

    @Test
    public void unreadableImageReturnsError204AndIsReported() {
        first.findViewById(R.id.gallery_action).performClick();
        IntentForResult chooser = shadowOf(first).getNextStartedActivityForResult();
        // A path that cannot be opened makes the crop screen fail while loading.
        shadowOf(first).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("/nonexistent/photo.jpg"))));
        CropImageActivity cropScreen = openCropScreen();
        // The crop screen finishes on its own with code 204, and its result intent carries the
        // load exception.
        assertTrue(cropScreen.isFinishing());
        assertEquals(204, shadowOf(cropScreen).getResultCode());
        Exception error = CropImage.getActivityResult(shadowOf(cropScreen).getResultIntent()).getError();
        assertTrue(error instanceof FileNotFoundException);
        shadowOf(first).receiveResult(cropRequest, 204, shadowOf(cropScreen).getResultIntent());
        // FirstActivity reports the failure as a toast made of the fixed prefix and the
        // exception's string form.
        assertEquals("Cropping failed: " + error, ShadowToast.getTextOfLatestToast());
    }
}
