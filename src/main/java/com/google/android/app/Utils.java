/*
 * Loads images with Glide, saves bitmaps into the cache images folder, makes content Uris other
 * apps can read for them, and starts share choosers; saveBitmap and getImageUri both write through
 * writeBitmap.
 */
package com.google.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.techzit.dtos.models.ShareActivityPayloadDto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.function.Consumer;

public class Utils {
    /**
     * What Glide loads for a url (Glide keeps the cached copy): a path without a scheme names a
     * file in the app's assets. Null for a null or blank url.
     */
    public String getCachedPath(Context context, String url) {
        if (url == null || url.trim().isEmpty()) {
            return null;
        }
        // Uri.parse finds no scheme in a bare path: rings.png gets the android_asset prefix, while
        // an http url keeps its scheme and is returned unchanged.
        return Uri.parse(url).getScheme() == null ? "file:///android_asset/" + url : url;
    }

    public void loadBitmap(Activity activity, String path, final LoadCallback<Bitmap> callback) {
        // Glide.with(activity) ties the load to the activity's lifecycle, so a load still running
        // when the activity is destroyed may never call back.
        Glide.with(activity).asBitmap().load(path).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                callback.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                callback.onError("Can't load " + path, null);
            }

            // Nothing to clear: the bitmap is handed to the callback, not held by a view.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Writes the bitmap into the app's cache images folder and hands the file on; a failed write
     * is logged and hands nothing on.
     */
    public void saveBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format, Consumer<File> callback) {
        File file = writeBitmap(context, bitmap, format);
        if (file != null) {
            callback.accept(file);
        }
    }

    /**
     * A Uri another app can read for the bitmap, saved as PNG; null for no bitmap or a failed write.
     */
    public Uri getImageUri(Context context, Bitmap bitmap) {
        File file = bitmap == null ? null : writeBitmap(context, bitmap, Bitmap.CompressFormat.PNG);
        return file == null ? null : FileUtils.getUri(context, file);
    }

    private File writeBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format) {
        File dir = new File(context.getCacheDir(), "images");
        // One file per format, such as share.png or share.jpeg, so each write replaces the last
        // file of that format, and a Uri handed out earlier then points at the new image.
        File file = new File(dir, "share." + format.name().toLowerCase(Locale.ROOT));
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps JPEG and WEBP at their best; PNG is lossless and ignores it.
            bitmap.compress(format, 100, out);
            return file;
        } catch (IOException e) {
            AppManager.getInstance().getLogger().log("Utils", "writeBitmap: " + e.getMessage());
            return null;
        }
    }

    public void startShareActivity(Activity activity, ShareActivityPayloadDto dto) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType(dto.getMimeType())
                .setPackage(dto.getPackageName())
                .putExtra(Intent.EXTRA_SUBJECT, dto.getSubject())
                .putExtra(Intent.EXTRA_TEXT, dto.getText())
                .putExtra(Intent.EXTRA_HTML_TEXT, dto.getHtmlText());
        // The read grant lets the chosen app open the content Uri that getImageUri makes; without
        // an image the share carries text only.
        if (dto.getImageUri() != null) {
            send.putExtra(Intent.EXTRA_STREAM, Uri.parse(dto.getImageUri())).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The chooser's result comes back to the activity's onActivityResult with the dto's
        // request code.
        activity.startActivityForResult(Intent.createChooser(send, dto.getTitle()), dto.getRequestCode());
    }
}
