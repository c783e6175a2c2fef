package com.tordarix.croplibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;

/**
 * The image under a movable, resizable crop window. The window is kept in bitmap pixels, so
 * zooming, relayout and the crop itself all agree on which pixels it covers.
 */
public class CropImageView extends FrameLayout {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }

    private static final float MAX_ZOOM = 4;

    private final ImageView imageView;
    private final CropOverlayView cropOverlayView;
    private final ProgressBar progressBar;
    private final Matrix imageMatrix = new Matrix();
    private final RectF cropWindow = new RectF();
    private Bitmap bitmap;
    private boolean autoZoomEnabled = true;
    /**
     * 1 fits the whole image in the view; above it the image is magnified around the zoom centre,
     * in bitmap pixels.
     */
    private float zoom = 1, zoomCenterX, zoomCenterY;
    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;

    public CropImageView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setId(IdResources.ImageView_image);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        cropOverlayView = new CropOverlayView(context, this);
        cropOverlayView.setId(IdResources.CropOverlayView);
        progressBar = new ProgressBar(context);
        progressBar.setId(IdResources.CropProgressBar);
        progressBar.setVisibility(GONE);
        addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(cropOverlayView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setGuidelines(Guidelines guidelines) {
        cropOverlayView.setGuidelines(guidelines);
    }

    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
        this.autoZoomEnabled = autoZoomEnabled;
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        onSetImageUriCompleteListener = listener;
    }

    /**
     * Decodes off the main thread, on the pool so a task queued elsewhere in the app can't hold it
     * up; the progress bar shows meanwhile.
     */
    public void setImageUriAsync(final Uri uri) {
        progressBar.setVisibility(VISIBLE);
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    Bitmap decoded = BitmapFactory.decodeStream(in);
                    if (decoded == null)
                        throw new IOException("Not an image: " + uri);
                    return decoded;
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                progressBar.setVisibility(GONE);
                if (result instanceof Bitmap)
                    setBitmap((Bitmap) result);
                if (onSetImageUriCompleteListener != null)
                    onSetImageUriCompleteListener.onSetImageUriComplete(CropImageView.this, uri,
                            result instanceof Exception ? (Exception) result : null);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Turns the image by a multiple of 90 degrees, clockwise for positive values; the window starts
     * over again.
     */
    public void rotateImage(int degrees) {
        if (bitmap == null)
            return;
        Matrix rotation = new Matrix();
        rotation.setRotate(degrees);
        setBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true));
    }

    /**
     * The window in bitmap pixels.
     */
    public Rect getCropRect() {
        Rect rect = new Rect();
        cropWindow.round(rect);
        rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return rect;
    }

    public Bitmap getCroppedImage() {
        Rect rect = getCropRect();
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }

    private void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        zoom = 1;
        zoomCenterX = bitmap.getWidth() / 2f;
        zoomCenterY = bitmap.getHeight() / 2f;
        // The window starts over the image, a tenth in from each edge.
        cropWindow.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        cropWindow.inset(bitmap.getWidth() / 10f, bitmap.getHeight() / 10f);
        applyImageMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyImageMatrix();
    }

    /**
     * Called by the overlay as the window is dragged (in view coordinates) and once more when the
     * finger lifts, when auto-zoom may magnify a small window or step back from a large one.
     */
    void onWindowChanged(RectF window, boolean released) {
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        inverse.mapRect(cropWindow, window);
        if (!released || !autoZoomEnabled)
            return;
        float fill = Math.max(window.width() / getWidth(), window.height() / getHeight());
        if (fill < 0.4f && zoom < MAX_ZOOM || fill > 0.7f && zoom > 1) {
            zoom = Math.max(1, Math.min(MAX_ZOOM, zoom * 0.6f / fill));
            zoomCenterX = cropWindow.centerX();
            zoomCenterY = cropWindow.centerY();
            applyImageMatrix();
        }
    }

    /**
     * Fits the image to the view at the current zoom and shows the window over the same pixels.
     */
    private void applyImageMatrix() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0)
            return;
        float scale = zoom * Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(offset(getWidth(), bitmap.getWidth() * scale, zoomCenterX * scale),
                offset(getHeight(), bitmap.getHeight() * scale, zoomCenterY * scale));
        imageView.setImageMatrix(imageMatrix);
        RectF imageBounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(imageBounds);
        imageBounds.intersect(0, 0, getWidth(), getHeight());
        RectF window = new RectF();
        imageMatrix.mapRect(window, cropWindow);
        cropOverlayView.setWindow(imageBounds, window);
    }

    /**
     * Centres a smaller image; puts the zoom centre mid-view without leaving a gap at either edge.
     */
    private static float offset(int viewSize, float imageSize, float center) {
        if (imageSize <= viewSize)
            return (viewSize - imageSize) / 2;
        return Math.min(0, Math.max(viewSize - imageSize, viewSize / 2f - center));
    }
}
