/*
 * Runs the home screen: it sets up two banner ads, a custom font and the toolbar, and starts a
 * background check that scrapes a version from the app's store page and offers an update dialog
 * when that version is newer. The camera, gallery and my-photos taps need read, write and camera
 * permission. When a permission is missing, the tap's label is kept in pendingAction, and the
 * permission result resumes that action. Picked or captured images go to the crop screen,
 * pickSource remembers which source was used, and the crop result is forwarded to CollageActivity.
 */
package com.tordarix.pwpcamera.activity;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;
import com.tordarix.croplibrary.CropImage;
import com.tordarix.croplibrary.CropImageView;
import com.tordarix.croplibrary.CropImageView.CropResult;
import com.tordarix.pwpcamera.R;
import com.tordarix.pwpcamera.util_.ActionType;
import com.tordarix.pwpcamera.util_.AppUtils;
import com.tordarix.pwpcamera.util_.FontUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FirstActivity extends AppCompatActivity implements View.OnClickListener {

    Activity activity;
    LinearLayout cameraAction, galleryAction, moreAppsAction, myPhotoAction;
    private View rootView;
    private AdView topAdView;
    private AdView bottomAdView;
    FrameLayout topAdContainer, bottomAdContainer;

    Toolbar toolbar;
    Typeface typeface;

    /**
     * Records which source fed the last crop: 0 before any, 1 after a gallery pick, 2 after a
     * capture. It is set before the crop starts and read when the crop result returns. Nothing
     * resets it, so it keeps the last source.
     */
    int pickSource = 0;
    /**
     * Set by openCamera to the file the camera app is told to write. The delayed crop start reads
     * it later, because the capture branch never looks at the returned intent.
     */
    private Uri photoUri;
    private int captureRequestCode = 100;
    /**
     * onActivityResult compares requestCode against pickRequestCode, then captureRequestCode, then
     * the crop library's code, so the three must differ; a clash would send results down the wrong
     * branch.
     */
    private int pickRequestCode = 1;
    /**
     * Holds one of three literal labels, set by onClick just before permissions are requested.
     * onRequestPermissionsResult compares against the same literals, so the spellings must stay
     * identical in both places.
     */
    private String pendingAction;
    String appVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_activity);
        activity = this;
        // appVersion is read first because the task's onPostExecute compares against it. If
        // getPackageInfo throws, execute is skipped and no version check runs.
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            new VersionCheckTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        cameraAction = findViewById(R.id.camera_action);
        galleryAction = findViewById(R.id.gallery_action);
        moreAppsAction = findViewById(R.id.moreapps);
        myPhotoAction = findViewById(R.id.myphoto_lout);
        topAdContainer = findViewById(R.id.topAddView_lout);
        bottomAdContainer = findViewById(R.id.bottomAddView_lout);
        rootView = findViewById(R.id.firstactivity_root);
        // Must run after activity is set and the two ad containers are found, since initAds adds
        // views to those containers and passes activity to the ads library.
        initAds();

        typeface = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
        FontUtils.applyTypeface(findViewById(R.id.firstactivity_root), typeface);

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null)
            setSupportActionBar(toolbar);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.app_name));
        toolbar_title.setTypeface(typeface);

        cameraAction.setOnClickListener(this);
        galleryAction.setOnClickListener(this);
        moreAppsAction.setOnClickListener(this);
        myPhotoAction.setOnClickListener(this);
    }

    private void initAds() {
        // The request configuration is set before MobileAds.initialize and before any ad request
        // is built, so both banners load under these consent and content-rating settings.
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE)
                .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_MA)
                .build();
        MobileAds.setRequestConfiguration(configuration);
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.e("ad initialize-", "onInitializationComplete");
            }
        });
        // Both banners use the same ad unit and are created in code. They are attached to their
        // containers before loadBannerAds gives them a size and requests ads.
        topAdView = new AdView(this);
        topAdView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        bottomAdView = new AdView(this);
        bottomAdView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        topAdContainer.addView(topAdView);
        bottomAdContainer.addView(bottomAdView);
        loadBannerAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share_app, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_shareapp) {
            AppUtils.shareApp(activity);
        }

        // Every item, the share item included, ends with the superclass call, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    private void openCamera() {
        // The camera app writes its photo to EXTRA_OUTPUT, the file returned by
        // AppUtils.createImageFile. The capture branch of onActivityResult crops photoUri rather
        // than anything in the returned intent.
        Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoUri = Uri.fromFile(AppUtils.createImageFile());
        camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(camera_intent, captureRequestCode);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes this screen directly; what happens next is
        // left to the exit dialog.
        FontUtils.showExitDialog(activity);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the four fields. For the three guarded actions,
        // pendingAction is written before the permission request so the callback knows which
        // action to resume. The more-apps action needs no permission.
        if (v == cameraAction) {
            pendingAction = "Take Photo";
            if (!hasStoragePermissions())
                requestStoragePermissions();
            else {
                openCamera();
            }
        } else if (v == galleryAction) {
            pendingAction = "Choose from Library";
            if (!hasStoragePermissions())
                requestStoragePermissions();
            else {
                openGallery();
            }
        } else if (v == moreAppsAction) {
            AppUtils.openMoreApps(activity);
        } else if (v == myPhotoAction) {
            pendingAction = "View from Gallery";
            if (!hasStoragePermissions())
                requestStoragePermissions();
            else {
                startActivity(new Intent(FirstActivity.this, MyPhotoActivity.class));
            }
        }
    }

    private boolean hasStoragePermissions() {
        int readResult = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
        int writeResult = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        int cameraResult = ContextCompat.checkSelfPermission(getApplicationContext(), CAMERA);
        // True only when read storage, write storage and camera are all granted. One missing grant
        // makes every guarded tap request all three again.
        return readResult == PackageManager.PERMISSION_GRANTED && writeResult == PackageManager.PERMISSION_GRANTED && cameraResult == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermissions() {
        // onRequestPermissionsResult relies on this array order (read, write, camera) and reads
        // grantResults at 0, 1 and 2 in that order. Code 200 is the value it checks for.
        ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA}, 200);
    }

    private void openGallery() {
        // Asks for an image of any subtype that can be opened as a stream and is stored on the
        // device, shown through a chooser. The selected content URI comes back as the result
        // intent's data.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        startActivityForResult(Intent.createChooser(intent, "Select File"), pickRequestCode);
    }

    private void loadBannerAds() {
        AdRequest topRequest = new AdRequest.Builder().build();
        AdRequest bottomRequest = new AdRequest.Builder().build();
        AdSize adSize = new AppUtils().getAdSize(activity);
        topAdView.setAdSize(adSize);
        bottomAdView.setAdSize(adSize);
        topAdView.loadAd(topRequest);
        bottomAdView.loadAd(bottomRequest);
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Everything below runs only for RESULT_OK and the crop error code, so cancelled picks,
        // captures and crops are ignored.
        if (resultCode == Activity.RESULT_OK || resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            // Gallery pick: the cache release, memory trim and System.gc() run before the crop
            // screen is started on the URI from the returned intent's data.
            if (requestCode == pickRequestCode) {
                pickSource = 1;
                AppUtils.releaseCache();
                AppUtils.trimMemory(activity);
                System.gc();
                CropImage.ActivityBuilder activityBuilder = CropImage.builder(imageReturnedIntent.getData());
                activityBuilder.setGuidelines(CropImageView.Guidelines.ON);
                activityBuilder.setAutoZoomEnabled(true);
                activityBuilder.start(this);
            } else if (requestCode == captureRequestCode) {
                pickSource = 2;
                AppUtils.releaseCache();
                AppUtils.trimMemory(activity);
                System.gc();
                // Capture: the crop screen is started on photoUri, not on the returned intent. The
                // start is posted 20 ms later through a Handler on this thread's looper instead of
                // running inline.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CropImage.ActivityBuilder activityBuilder = CropImage.builder(photoUri);
                        activityBuilder.setGuidelines(CropImageView.Guidelines.ON);
                        activityBuilder.setAutoZoomEnabled(true);
                        activityBuilder.start(activity);
                    }
                }, 20);
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // Crop result, traced case by case: pickSource 1 with RESULT_OK opens the gallery
                // collage; pickSource 2 with RESULT_OK opens the camera collage; any source with
                // the error code reaches the second branch and shows a toast; pickSource 0 with
                // RESULT_OK does nothing.
                System.gc();
                CropResult result = CropImage.getActivityResult(imageReturnedIntent);
                if (pickSource == 1 && resultCode == RESULT_OK) {
                    Intent intent = new Intent(FirstActivity.this, CollageActivity.class);
                    intent.putExtra("ActionFor", ActionType.FROM_GALLERY);
                    intent.putExtra("fileuri", result.getUri().toString());
                    startActivity(intent);
                } else if (pickSource == 2 || resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    if (resultCode == RESULT_OK) {
                        Intent intent = new Intent(FirstActivity.this, CollageActivity.class);
                        intent.putExtra("ActionFor", ActionType.FROM_CAMERA);
                        intent.putExtra("fileuri", result.getUri().toString());
                        startActivity(intent);
                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        // String.valueOf turns a null error into the text null, so the toast
                        // always has some text after the prefix.
                        String error = String.valueOf(result.getError());
                        Toast.makeText(FirstActivity.this, "Cropping failed: " + error, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String permissions[], int[] grantResults) {
        // Handles only request code 200, the code used at both request sites. The three indices
        // match the order in which the permissions were requested (read, write, camera), and all
        // three must be granted for the stored action to resume.
        if (requestCode == 200 && grantResults.length > 0) {
            boolean readGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean writeGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            boolean cameraGranted = grantResults[2] == PackageManager.PERMISSION_GRANTED;
            if (readGranted && cameraGranted && writeGranted) {
                // pendingAction holds the label written by the tap that triggered this request, so
                // that action runs now without a second tap.
                if (pendingAction.equals("Take Photo")) {
                    openCamera();
                } else if (pendingAction.equals("Choose from Library")) {
                    openGallery();
                } else if (pendingAction.equals("View from Gallery")) {
                    startActivity(new Intent(FirstActivity.this, MyPhotoActivity.class));
                }
            } else {
                // On denial the snackbar always shows. On API 23 and later, the explanation dialog
                // follows only when the system says a rationale for CAMERA should be shown. Its OK
                // button asks for all three permissions again with code 200, so the answer comes
                // back through this method.
                Snackbar.make(rootView, "Permission Denied, You cannot access sd card and camera.", Snackbar.LENGTH_LONG).show();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(CAMERA)) {
                        showConfirmDialog("You need to allow access to all the permissions", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestPermissions(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA}, 200);

                                }
                            }
                        });
                    }
                }
            }
        }


    }

    private void showConfirmDialog(String message, DialogInterface.OnClickListener onClickListener) {
        // The Cancel button has no listener, so it only closes the dialog and no request is made.
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("OK", onClickListener)
                .setNegativeButton("Cancel", null).create().show();
    }

    /**
     * Fetches the store page for this package and pulls out the version text. Any failure,
     * including the 30-second timeout, yields null. The system property pwpcamera.store.url,
     * when set, replaces the store's address up to the package name.
     */
    private class VersionCheckTask extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {
            // Runs off the main thread. Every sibling of every element whose own text contains
            // Current Version is visited in turn and overwrites newVersion, so the result is the
            // text of the last sibling of the last match. With no match, it stays null.
            String newVersion = null;

            try {
                // The hl=en parameter asks for the English page, which the English search text
                // below depends on. The timeout is in milliseconds.
                Document document = Jsoup.connect(System.getProperty("pwpcamera.store.url", "https://play.google.com/store/apps/details?id=")
                        + getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                if (document != null) {
                    Elements elements = document.getElementsContainingOwnText("Current Version");
                    for (Element ele : elements) {
                        if (ele.siblingElements() != null) {
                            Elements siblings = ele.siblingElements();
                            for (Element sibling : siblings) {
                                newVersion = sibling.text();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            // onPostExecute runs on the main thread, where the update dialog can be created and
            // shown. The log line runs for every outcome, including a null version.
            super.onPostExecute(onlineVersion);
            try {
                // Versions compare part by part as whole numbers, so 1.10 is newer than 1.9. Text
                // that is not dotted numbers throws NumberFormatException. The catch absorbs it,
                // so no dialog appears.
                if (onlineVersion != null && !onlineVersion.isEmpty()) {
                    if (isOlder(appVersion, onlineVersion)) {
                        showUpdateDialog(onlineVersion);
                    }
                }
                Log.e("update", "Current version " + appVersion + "playstore version " + onlineVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isOlder(String current, String online) {
        // Splits both strings on dots and compares the parts as integers, counting a missing part
        // as 0 and trimming spaces around each part before parsing. Example: 2.1 against 2.1.3
        // compares 2=2, 1=1, then 0<3, so it returns true. 2 against 2.0 finds no difference and
        // returns false.
        String[] currentParts = current.split("\\."), onlineParts = online.split("\\.");
        for (int i = 0; i < Math.max(currentParts.length, onlineParts.length); i++) {
            int currentPart = i < currentParts.length ? Integer.parseInt(currentParts[i].trim()) : 0;
            int onlinePart = i < onlineParts.length ? Integer.parseInt(onlineParts[i].trim()) : 0;
            if (currentPart != onlinePart)
                return currentPart < onlinePart;
        }
        return false;
    }

    private void showUpdateDialog(String version) {
        // requestWindowFeature comes before setContentView, as the platform requires for window
        // features. The dialog carries its own banner ad, built and loaded the same way as the two
        // on the main screen.
        final Dialog dialogUpdate = new Dialog(activity);
        dialogUpdate.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogUpdate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogUpdate.setContentView(R.layout.update_dialog);
        TextView txt_version = dialogUpdate.findViewById(R.id.txt_version_detail);
        txt_version.setText(String.format("A new version(V" + version + ") of the app is available! \n\nDo you want to update it now?"));
        Button btn_updatenow = dialogUpdate.findViewById(R.id.btn_updatenow);
        Button btn_no = dialogUpdate.findViewById(R.id.btn_no);
        FrameLayout resultAdContainer = dialogUpdate.findViewById(R.id.resultAddView_lout);
        AdView resultAdView = new AdView(activity);
        resultAdView.setAdUnitId(activity.getResources().getString(R.string.banner_ad_unit_id));
        resultAdContainer.addView(resultAdView);
        AdRequest request = new AdRequest.Builder().build();
        AdSize adSize = new AppUtils().getAdSize(activity);
        resultAdView.setAdSize(adSize);
        resultAdView.loadAd(request);
        btn_updatenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUpdate.dismiss();
                openPlayStore();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUpdate.dismiss();
            }
        });
        dialogUpdate.show();
    }

    public void openPlayStore() {
        // If no installed app handles the market scheme, startActivity throws; the exception is
        // caught and printed, and the user sees nothing.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
