/*
 * Robolectric tests that drive FirstActivity through its start screen. Each test builds a fresh
 * activity with start(), which runs the lifecycle to resumed and then drains the paused main
 * looper, so posted work has happened before any assertion. The tests cover the toolbar title,
 * tiles, ad banners and share item, the share chooser, the more-apps link, the back-press exit
 * dialog, the permission-denied snackbar and rationale, and the My Photos screen before and after
 * photos exist.
 */
package com.tordarix.pwpcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.tordarix.pwpcamera.activity.FirstActivity;
import com.tordarix.pwpcamera.activity.MyPhotoActivity;
import com.tordarix.pwpcamera.util_.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    /**
     * The order matches the grant results passed to onRequestPermissionsResult below, where only
     * CAMERA is denied.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private FirstActivity start() {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs every task queued on the main looper; dialogs, snackbars and clicks may post work
        // that the assertions depend on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startScreenShowsTitleTilesBannersAndShare() {
        FirstActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
        assertNotNull(title.getTypeface());
        // The toolbar's own title stays hidden behind the custom one.
        assertTrue(toolbar.getTitle() == null || toolbar.getTitle().length() == 0);
        for (int id : new int[]{R.id.camera_action, R.id.gallery_action, R.id.moreapps, R.id.myphoto_lout}) {
            // Each tile's first child is its label.
            TextView word = (TextView) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
            assertFalse(word.getText().toString().isEmpty());
            // Identity comparison: each label must carry the same Typeface instance as the title.
            assertTrue(word.getTypeface() == title.getTypeface());
        }
        assertTrue(((FrameLayout) activity.findViewById(R.id.topAddView_lout)).getChildAt(0) instanceof AdView);
        assertTrue(((FrameLayout) activity.findViewById(R.id.bottomAddView_lout)).getChildAt(0) instanceof AdView);
        assertNotNull(toolbar.getMenu().findItem(R.id.action_shareapp));
    }

    @Test
    public void shareOpensChooserWithStoreLink() {
        FirstActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_shareapp);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // The store link ends with the app's package id, so it points at this app's own listing.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.tordarix.pwpcamera"));
    }

    @Test
    public void moreAppsOpensMakersStorePage() {
        FirstActivity activity = start();
        activity.findViewById(R.id.moreapps).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store-app URI is what gets started; Robolectric records it without resolving a
        // handler, so the web fallback is not reached.
        assertEquals("market://search?q=pub:Tordarix", intent.getDataString());
    }

    @Test
    public void backAsksBeforeExiting() {
        FirstActivity activity = start();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // No only dismisses, so the activity keeps running; a second back press then confirms with
        // Yes.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedPermissionShowsSnackbarAndRationaleAsksAgain() {
        FirstActivity activity = start();
        // Without granted permissions, the camera tile requests them; the request object is kept
        // to detect a later, separate request.
        activity.findViewById(R.id.camera_action).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();

        // Rationale for CAMERA makes the denial path show the explanation dialog after the
        // snackbar.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        activity.onRequestPermissionsResult(200, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        idle();
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Permission Denied, You cannot access sd card and camera.", snackbar.getText().toString());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A different request object means the rationale dialog's positive button asked again.
        assertTrue(shadowOf(activity).getLastRequestedPermission() != request);
    }

    @Test
    public void myPhotosShowsThePhotoFolder() throws Exception {
        // Granting first lets the My Photos tile start MyPhotoActivity directly; its intent is
        // reused for both screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        FirstActivity activity = start();
        activity.findViewById(R.id.myphoto_lout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        MyPhotoActivity empty = Robolectric.buildActivity(MyPhotoActivity.class, intent).setup().get();
        // Relies on the photo folder being empty at this point in a fresh test environment.
        assertEquals(0, ((GridView) empty.findViewById(R.id.photo_grid)).getCount());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_photos).getVisibility());

        for (int i = 0; i < 2; i++) {
            // Two files made in the same second stay distinct because createImageFile uses
            // createTempFile; the PNG bytes decode even under a .jpg name.
            try (FileOutputStream out = new FileOutputStream(AppUtils.createImageFile())) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // A new activity is needed because the file list is read only in onCreate.
        MyPhotoActivity photos = Robolectric.buildActivity(MyPhotoActivity.class, intent).setup().get();
        idle();
        GridView grid = photos.findViewById(R.id.photo_grid);
        assertEquals(2, grid.getCount());
        assertEquals(View.GONE, photos.findViewById(R.id.no_photos).getVisibility());
        // getView decodes and caches a thumbnail, so a drawable proves the file was readable as an
        // image.
        assertNotNull(((ImageView) grid.getAdapter().getView(0, null, grid)).getDrawable());
    }
}
