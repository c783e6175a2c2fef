/*
 * Launches the crop screen and unpacks its reply. builder() captures the source URI, and
 * ActivityBuilder collects the guideline mode and auto-zoom flag. start() then copies all three
 * into Intent extras under the package-private keys that CropImageActivity reads, and starts that
 * activity for a result. The caller hands the returned Intent to getActivityResult, which wraps
 * the URI and error extras the crop screen wrote.
 */
package com.tordarix.croplibrary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts the crop screen and reads what it hands back.
 */
public final class CropImage {

    /**
     * Callers should match onActivityResult's requestCode against this before calling
     * getActivityResult.
     */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    /**
     * Result code the crop screen finishes with when loading or saving fails, set alongside the
     * error extra.
     */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";

    static final String CROP_IMAGE_EXTRA_GUIDELINES = "CROP_IMAGE_EXTRA_GUIDELINES";

    static final String CROP_IMAGE_EXTRA_AUTO_ZOOM = "CROP_IMAGE_EXTRA_AUTO_ZOOM";

    static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    static final String CROP_IMAGE_EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    private CropImage() {
    }

    public static ActivityBuilder builder(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * Null when the screen returned no data, as after Back.
     */
    public static CropImageView.CropResult getActivityResult(Intent data) {
        if (data == null)
            return null;
        // On a crop the error extra is null, and on a failure the URI extra is null, so exactly
        // one getter of the wrapper is useful.
        return new CropImageView.CropResult(data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT),
                (Exception) data.getSerializableExtra(CROP_IMAGE_EXTRA_ERROR));
    }

    public static final class ActivityBuilder {
        private final Uri source;
        /**
         * Defaults used when the setters below are not called.
         */
        private CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
        private boolean autoZoomEnabled = true;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        public ActivityBuilder setAutoZoomEnabled(boolean autoZoomEnabled) {
            this.autoZoomEnabled = autoZoomEnabled;
            return this;
        }

        /**
         * The result arrives in the activity's onActivityResult with request code 203.
         */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
            intent.putExtra(CROP_IMAGE_EXTRA_GUIDELINES, guidelines);
            intent.putExtra(CROP_IMAGE_EXTRA_AUTO_ZOOM, autoZoomEnabled);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
