package com.tordarix.pwpcamera.util_;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.LruCache;

import com.google.android.gms.ads.AdSize;
import com.tordarix.pwpcamera.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    /**
     * Thumbnails My Photos shows, by file path, bounded to an eighth of the heap.
     */
    private static final LruCache<String, Bitmap> thumbnails =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, Bitmap thumbnail) {
                    return thumbnail.getByteCount();
                }
            };

    public static File getPhotoFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PWP Camera");
    }

    /**
     * An empty file for the camera to write into. The timestamp names it; createTempFile keeps two
     * taken in the same second apart.
     */
    public static File createImageFile() {
        File folder = getPhotoFolder();
        folder.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        try {
            return File.createTempFile("IMG_" + timeStamp + "_", ".jpg", folder);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot create a photo file in " + folder, e);
        }
    }

    /**
     * Decoded at about 256 pixels on the longer side; null when the file is not an image.
     */
    public static Bitmap getThumbnail(File photo) {
        Bitmap thumbnail = thumbnails.get(photo.getPath());
        if (thumbnail == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photo.getPath(), options);
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 256);
            options.inJustDecodeBounds = false;
            thumbnail = BitmapFactory.decodeFile(photo.getPath(), options);
            if (thumbnail != null)
                thumbnails.put(photo.getPath(), thumbnail);
        }
        return thumbnail;
    }

    public static void releaseCache() {
        thumbnails.evictAll();
    }

    /**
     * Lets the activity's fragments and views drop what they can spare before a full-size photo is
     * decoded.
     */
    public static void trimMemory(Activity activity) {
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
    }

    /**
     * Anchored adaptive banner for the full screen width in dp.
     */
    public AdSize getAdSize(Activity activity) {
        DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * The store app's list of this maker's apps, or the same list on the web when no store app is
     * installed.
     */
    public static void openMoreApps(Activity activity) {
        String developer = Uri.encode(activity.getString(R.string.developer_name));
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + developer)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=" + developer)));
        }
    }

    public static void shareApp(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(share, "Share via"));
    }
}
