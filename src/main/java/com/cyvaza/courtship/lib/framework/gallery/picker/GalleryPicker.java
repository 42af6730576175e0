/*
 * Collects options through chained setters; open() then adds a headless ResultFragment to the host
 * and has it start either the system content picker or the camera. The fragment's onActivityResult
 * turns each returned Uri or camera thumbnail into a cache file through keep(), which copies, or
 * decodes and rescales, the content. It then removes itself and reports to the
 * GallerySelectCallback. The fragment keeps a reference to this picker, so keep() reads compress,
 * width, height and the filter types when the result arrives, not when open() was called.
 */
package com.cyvaza.courtship.lib.framework.gallery.picker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cyvaza.courtship.lib.framework.gallery.bean.UploadImage;
import com.cyvaza.courtship.lib.framework.gallery.callback.GallerySelectCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lets the user choose pictures with the system's picker (or take one with the camera) and hands them over as
 * local files in the app's cache: GalleryPicker.create().setMaxCount(1).setWidth(400)...openGallery(activity, cb).
 * With compression on, a picture larger than width x height is scaled down into it (JPEG); the filter types
 * (e.g. "gif") are the formats kept as they are. The host must be a FragmentActivity (the result comes to a
 * headless fragment); otherwise the use is cancelled at once.
 */
public class GalleryPicker {

    static final String FRAGMENT_TAG = "cs_gallery_picker";
    /**
     * Codes told apart in onActivityResult: the camera code goes to the thumbnail path, and any
     * other code is handled as picker output.
     */
    static final int REQUEST_PICK = 0x4701;
    static final int REQUEST_CAMERA = 0x4702;

    /**
     * Read by openPicker: a photo is only taken when this is true, otherwise the picker opens.
     */
    boolean camera;
    boolean video;
    boolean crop;
    boolean compress;
    /**
     * Caps how many items are kept from a multiple selection; a value above 1 also asks the picker
     * to allow multiple choice.
     */
    int maxCount = 1;
    /**
     * The box pictures are scaled into; scaling only happens when compress is on and both sides
     * are positive.
     */
    int width;
    int height;
    /**
     * Subtypes kept byte for byte, matched case-insensitively against the end of the content's
     * MIME type, so "gif" matches image/gif.
     */
    String[] filterTypes = new String[0];

    public static GalleryPicker create() {
        return new GalleryPicker();
    }

    public GalleryPicker enableCamera(boolean enable) {
        camera = enable;
        return this;
    }

    public GalleryPicker enableVideo(boolean enable) {
        video = enable;
        return this;
    }

    public GalleryPicker enableCrop(boolean enable) {
        crop = enable;
        return this;
    }

    public GalleryPicker enableCompress(boolean enable) {
        compress = enable;
        return this;
    }

    /**
     * Zero or negative counts become 1, so at least one picture is always allowed.
     */
    public GalleryPicker setMaxCount(int count) {
        maxCount = Math.max(1, count);
        return this;
    }

    public GalleryPicker setWidth(int width) {
        this.width = width;
        return this;
    }

    public GalleryPicker setHeight(int height) {
        this.height = height;
        return this;
    }

    public GalleryPicker setFilterTypes(String[] types) {
        // Null becomes an empty array so keep() can loop over it without a check.
        filterTypes = types == null ? new String[0] : types;
        return this;
    }

    /** Opens the picture picker. */
    public void openGallery(Activity activity, GallerySelectCallback callback) {
        open(activity, callback, false);
    }

    /** Opens the camera when takePhoto is true, else the picker. */
    public void openPicker(Activity activity, GallerySelectCallback callback, boolean takePhoto) {
        // Without enableCamera(true), a photo request opens the picker instead.
        open(activity, callback, takePhoto && camera);
    }

    private void open(Activity activity, GallerySelectCallback callback, boolean takePhoto) {
        // A plain Activity has no support fragment manager to host the result fragment, and a
        // finishing one cannot start a new screen, so the use ends as onCancelled.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            if (callback != null) callback.onCancelled();
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        ResultFragment fragment = new ResultFragment();
        fragment.picker = this;
        fragment.callback = callback;
        fragment.takePhoto = takePhoto;
        // The fragment is committed now so it is attached before launch() calls
        // startActivityForResult, which throws on a detached fragment.
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        fragment.launch();
    }

    /** The chosen content as a local file (scaled down when compressing), or null. */
    UploadImage keep(Activity activity, Uri uri, Bitmap thumbnail) {
        try {
            File dir = new File(activity.getCacheDir(), "gallery");
            if (!dir.exists()) dir.mkdirs();
            // The provider's MIME type, e.g. image/png; it is null when there is no Uri or the
            // provider gives none.
            String type = uri == null ? null : activity.getContentResolver().getType(uri);
            boolean keepAsIs = false;
            for (String t : filterTypes) {
                if (type != null && t != null && type.toLowerCase().endsWith(t.toLowerCase())) keepAsIs = true;
            }
            File out;
            // A camera thumbnail takes precedence over any Uri: it is scaled and saved as JPEG
            // whatever the filter types are.
            if (thumbnail != null) {
                out = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
                write(scaled(thumbnail), out);
            } else if (uri != null && (keepAsIs || !compress)) {
                String ext = type != null && type.contains("/") ? type.substring(type.indexOf('/') + 1) : "jpg";
                out = new File(dir, "image_" + System.currentTimeMillis() + "." + ext);
                copy(activity.getContentResolver(), uri, out);
            } else if (uri != null) {
                // The content is otherwise decoded fully and re-encoded as JPEG after scaling; an
                // undecodable stream yields null.
                InputStream in = activity.getContentResolver().openInputStream(uri);
                Bitmap bm = in == null ? null : BitmapFactory.decodeStream(in);
                if (in != null) in.close();
                if (bm == null) return null;
                out = new File(dir, "image_" + System.currentTimeMillis() + ".jpg");
                write(scaled(bm), out);
            } else {
                return null;
            }
            // inJustDecodeBounds fills outWidth and outHeight without loading pixels; a failed
            // read leaves -1, which is clamped to 0.
            UploadImage image = new UploadImage(out.getAbsolutePath());
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(out.getAbsolutePath(), o);
            image.setWidth(Math.max(0, o.outWidth));
            image.setHeight(Math.max(0, o.outHeight));
            return image;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap scaled(Bitmap bm) {
        if (!compress || width <= 0 || height <= 0 || (bm.getWidth() <= width && bm.getHeight() <= height)) {
            return bm;
        }
        // The smaller ratio fits both sides and keeps the aspect. For example, 2000x1000 into
        // 400x400 gives scale 0.2, so 400x200; each side is rounded and kept at least 1 pixel.
        float scale = Math.min(width / (float) bm.getWidth(), height / (float) bm.getHeight());
        return Bitmap.createScaledBitmap(bm, Math.max(1, Math.round(bm.getWidth() * scale)),
                Math.max(1, Math.round(bm.getHeight() * scale)), true);
    }

    private static void write(Bitmap bm, File out) throws IOException {
        OutputStream os = new FileOutputStream(out);
        bm.compress(Bitmap.CompressFormat.JPEG, 90, os);
        os.close();
    }

    private static void copy(ContentResolver resolver, Uri uri, File out) throws IOException {
        InputStream in = resolver.openInputStream(uri);
        if (in == null) throw new IOException("cannot read " + uri);
        OutputStream os = new FileOutputStream(out);
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) os.write(buf, 0, n);
        in.close();
        os.close();
    }

    /** Starts the picker or the camera and takes its result; removes itself afterwards. */
    public static class ResultFragment extends Fragment {

        GalleryPicker picker;
        GallerySelectCallback callback;
        boolean takePhoto;

        void launch() {
            Intent intent;
            if (takePhoto) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType(picker != null && picker.video ? "*/*" : "image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, picker != null && picker.maxCount > 1);
            }
            try {
                startActivityForResult(intent, takePhoto ? REQUEST_CAMERA : REQUEST_PICK);
                // onOpened is only called once the intent has started.
                if (callback != null) callback.onOpened();
            } catch (RuntimeException e) {
                // No picker or camera on the device.
                finish();
                if (callback != null) callback.onCancelled();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            Activity activity = getActivity();
            ArrayList<UploadImage> images = new ArrayList<>();
            // Any result other than RESULT_OK with data, or a fragment that has lost its activity
            // or picker, leaves the list empty and is reported as a cancel.
            if (resultCode == Activity.RESULT_OK && data != null && activity != null && picker != null) {
                if (requestCode == REQUEST_CAMERA) {
                    Bundle extras = data.getExtras();
                    // The camera hands back its picture as a Bitmap under the "data" extra; keep()
                    // prefers this bitmap to the Uri.
                    Object bm = extras == null ? null : extras.get("data");
                    UploadImage image = picker.keep(activity, data.getData(), bm instanceof Bitmap ? (Bitmap) bm : null);
                    if (image != null) images.add(image);
                } else if (data.getClipData() != null) {
                    // Items are taken in order until maxCount pictures are kept, so items that
                    // fail in keep() don't count toward the cap.
                    for (int i = 0; i < data.getClipData().getItemCount() && images.size() < picker.maxCount; i++) {
                        UploadImage image = picker.keep(activity, data.getClipData().getItemAt(i).getUri(), null);
                        if (image != null) images.add(image);
                    }
                } else if (data.getData() != null) {
                    UploadImage image = picker.keep(activity, data.getData(), null);
                    if (image != null) images.add(image);
                }
            }
            finish();
            if (callback != null) {
                // An empty list, including one where every item failed in keep(), is reported as
                // onCancelled.
                if (images.isEmpty()) {
                    callback.onCancelled();
                } else {
                    callback.onImagesSelected(images);
                }
            }
        }

        private void finish() {
            // getParentFragmentManager throws once the fragment is detached, hence the check; the
            // removal may still be pending when the callback runs.
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
