/*
 * Gathers app-wide helpers that activities call. They cover lookups in the shared config (share
 * link, tag lists, quote ids, feature flags) and actions that need storage permission: downloading
 * through DownloadManager and sharing the app or a sound, with an image where one can be made.
 * They also cover background images from cached copies through Glide, font requests, fragment
 * replacement and an exit dialog. Most lookups read AppManager.getInstance().getAppConfig() afresh
 * on every call. Each permission-gated action checks the activity's storage permission first; if
 * it is missing, it requests it with code 102 and calls itself again from the callback once
 * granted.
 */
package com.google.android.app;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.techzit.dtos.entity.Menu;
import com.techzit.dtos.entity.Section;
import com.techzit.dtos.models.ShareActivityPayloadDto;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AppFlowModule {
    private final String TAG="AppFlowModule";
    Context context;
    /**
     * Built on first use by getFontHandler and then kept for the life of this object, so every
     * font request from this instance shares one background thread.
     */
    private Handler fontHandler = null;

    public AppFlowModule(Context context){
        this.context = context;
    }
    /**
     * On the first call this starts a HandlerThread named fonts and wraps its looper. Later calls
     * return the same Handler, so each instance starts that thread only once when used from one
     * thread.
     */
    private Handler getFontHandler() {
        if (fontHandler == null) {
            HandlerThread handlerThread = new HandlerThread("fonts");
            handlerThread.start();
            fontHandler = new Handler(handlerThread.getLooper());
        }
        return fontHandler;
    }
    /**
     * Enqueues url with the system DownloadManager and saves it as fileName in the public
     * Downloads folder. A notification shows while the download runs and after it completes, and
     * start and finish are also reported through activity.showMessage. Without permission it asks
     * with request code 102 and, if granted, calls itself again with the same arguments; a refusal
     * only shows a message.
     */
    public void downloadFile(final BaseActivity activity, final String url,
                             final String fileName , final String title , final String description){
       // BaseActivity decides which permission counts as storage permission, so both this check
       // and the request below follow whatever it returns.
       final String permission = activity.getStoragePermission();
        if(ContextCompat.checkSelfPermission(activity,
                permission)== PackageManager.PERMISSION_GRANTED){

            DownloadManager.Request request= new DownloadManager.Request(Uri.parse(url));
            request.setTitle(title);
            request.setDescription(description);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            DownloadManager downloadManager=(DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            // This id is what the completion receiver matches against, because the completion
            // broadcast carries the id of whichever download finished.
            final long downloadId = downloadManager.enqueue(request);
            activity.showMessage(activity.getResources().getString(R.string.download_started));
            BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A completion for any other download, such as one from an earlier call,
                    // carries a different id and is ignored, leaving this receiver registered.
                    // getLongExtra returns -1 when the extra is missing.
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return;
                    // Unregistering before the message means this receiver handles at most one
                    // matching completion.
                    activity.unregisterReceiver(this);
                    activity.showMessage(activity.getResources().getString(R.string.download_completed,fileName));
                }};
            // A receiver is registered on every call; it reports its own download and then goes.
            activity.registerReceiver(broadcastReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE ));
        }
        else {
            // The callback runs downloadFile again from the top, so the permission is checked once
            // more before anything is enqueued.
            activity.requestPermission(activity, 102,
                    activity.getResources().getString(R.string.storage_permission_required), new PermissionManager.Callback() {
                        @Override
                        public void onResult(boolean succeed, int requestCode) {
                            if (succeed) {
                                downloadFile(activity,url,fileName,title,description);
                            }
                            else{
                                activity.showMessage(activity.getResources().getString(R.string.storage_permission_required));
                            }
                        }
                    });
        }
    }
    /**
     * Confirming calls finishAndRemoveTask, which finishes every activity in the task and removes
     * the task. Negative and cancel both call dismiss on the dialog.
     */
    public void showExitDialog(final BaseActivity activity){
        ConfirmDialog.show(activity, activity.getResources().getString(R.string.exit_dialog_title), activity.getResources().getString(R.string.exit_dialog_message),
                activity.getResources().getString(R.string.exit_dialog_confirm), null,
                new ConfirmDialogListener() {
                    @Override
                    public void onNegativeClick(DialogFragment dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositiveClick(DialogFragment dialog) {
                        activity.finishAndRemoveTask();
                    }

                    @Override
                    public void onCancelClick(DialogFragment dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Returns the configured tinyUrl, untrimmed, whenever it has any non-whitespace content. For a
     * null or blank value it logs and builds a details-page URL from the package name, e.g.
     * package com.example.app gives ...details?id=com.example.app.
     */
    public String getAppShareLink(BaseActivity activity){
        String link = AppManager.getInstance().getAppConfig().getTinyUrl();
        if(link!=null && link.trim().length()>0){
            return link;
        }
        else{
            AppManager.getInstance().getLogger().log("AppFlowModule","tinyUrl is null");
            return "https://play.google.com/store/apps/details?id="+ activity.getPackageName();
        }
    }
    /**
     * Returns the configured list as it is, and an empty configured list stays empty. Only null is
     * replaced, by a fixed-size one-element list holding DESIGNS_STYLES; splitting that literal on
     * commas yields a single entry, and the list rejects add and remove.
     */
    public List getTagList(){
        List tags = AppManager.getInstance().getAppConfig().getTags();
        if( tags!=null){
            return tags;
        }
        else{
            return Arrays.asList("DESIGNS_STYLES".split(","));
        }
    }
    /**
     * Picks a context that is still fit to use: a live Activity is returned itself. A finishing or
     * destroyed Activity, or any context that is not an Activity, gives way to its application
     * context. Null in gives null out, which the background setters below check before calling
     * Glide.
     */
    public Context getActiveContext(Context context){
        if(context==null){
            return null;
        }
        if(context instanceof Activity){
            Activity activity = (Activity) context;
            if(!activity.isDestroyed() && !activity.isFinishing()){
                return activity;
            }

        }

        return context.getApplicationContext();


    }
    /**
     * Never returns null: a null menu or a menu whose tags are null yields the immutable empty
     * list, so callers can call contains on the result directly.
     */
    public List getMenuTags(Menu menu){
        if(menu!=null) {
            if (menu.getTags() != null) {
                return menu.getTags();
            }
        }
        return Collections.emptyList();

    }

    /**
     * Splits the configured string on the two characters <>, which are matched literally because
     * neither is special in a regex. For example, a<>b<>c gives [a, b, c], and a trailing
     * separator as in a<>b<> still gives [a, b] because split drops trailing empty strings. A null
     * or blank setting returns null, not an empty array.
     */
    public String[] getQuoteUuids2(){
        String uuidString = AppManager.getInstance().getAppConfig().getQuoteUuids();
        if( uuidString!=null && uuidString.trim().length()>0){
            return uuidString.split("<>");
        }
        else{
            return null;
        }
    }

    /**
     * Same null handling as getMenuTags, applied to a section's tags.
     */
    public List getSectionTags(Section section){
        if(section!=null) {
            if (section.getTags() != null) {
                return section.getTags();
            }
        }
        return Collections.emptyList();

    }

    /**
     * True whenever the like-enabled section types setting has any non-whitespace content; the
     * value is not parsed further. The result is logged on every call.
     */
    public boolean isFavSectionVisible(){
        String sectionTypes = AppManager.getInstance().getAppConfig().getLikeEnabledSectionTypes();
        boolean b = false;
        if(sectionTypes!=null && sectionTypes.trim().length()>0){
            b = true;
        }
        AppManager.getInstance().getLogger().log("AppFlowModule","isFavSectionVisible::" + b);
        return b;
    }
    /**
     * A section counts as liked when its tags contain LIKES, checked through the module held by
     * AppManager. A null section gives false.
     */
    public boolean isLikedSection(Context context, Section section){
        if(section!=null) {
            return AppManager.getInstance().getAppFlowModule().sectionHasTag(section, "LIKES");
        }
        return false;
    }
    /**
     * Asks the package manager which package installed this app and returns true when that name
     * contains com.android.vending anywhere in it. A null or empty installer, or any Throwable
     * from the lookup, gives false, and the outcome is logged either way.
     */
    public boolean isStoreVersion(Context context){
        boolean b = false;
        try {
            final String installer = context.getPackageManager()
                    .getInstallerPackageName(context.getPackageName());

            if (!TextUtils.isEmpty(installer)) {
                if ( installer.indexOf( "com.android.vending" ) != -1) {
                    b=true;
                }
                else{
                    b=false;
                }
            }
            else{
                b=false;
            }
        } catch (Throwable e) {
            b=false;
        }
       AppManager.getInstance().getLogger().log("AppFlowModule","isStoreVersion:" + b);
       return b;


    }

    /**
     * Checks the app-level tags from getTagList, so with no configured tags only DESIGNS_STYLES
     * matches.
     */
    public boolean hasTag(String tag){
        return this.getTagList().contains(tag);
    }
    /**
     * A null menu gives false; getMenuTags already turns null tags into an empty list.
     */
    public boolean menuHasTag(Menu menu, String tag){
        if(menu!=null) {
            return getMenuTags(menu).contains(tag);
        }
        return false;
    }
    public boolean sectionHasTag(Section section, String tag){
        if(section!=null) {
            return getSectionTags(section).contains(tag);
        }
        return false;
    }
    /**
     * requestWindowFeature only works before the activity's content view is set; Android throws if
     * it is called after content has been added.
     */
    public void hideTitle(Activity activity){
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    /**
     * Shares the app link. With a configured logo, the cached copy is loaded, saved as PNG and
     * handed to shareAppImage; with no cached copy, plain text is shared. Without a logo, the
     * bundled default logo is shared, or plain text if no Uri can be made for it. Without
     * permission, request code 102 is used and the whole method re-runs once permission is granted.
     */
    public void shareApp(final BaseActivity activity, final boolean fromMenu){

        // The event is logged before the permission check, so a re-run after a permission grant
        // logs it a second time.
        AppManager.getInstance().getAnalytics().logEvent(activity, "Home->share app", "Id=113f5522-6fca-11eb-ae6e-005056910262");

        final String permission = activity.getStoragePermission();
        if(ContextCompat.checkSelfPermission(activity,
                permission)== PackageManager.PERMISSION_GRANTED){
            // The text fills the share string with the fixed title and the link from
            // getAppShareLink.
            final String shareText = activity.getString(R.string.share_app_text,"Latest Jwellery Designs",getAppShareLink(activity));

            if(ContextCompat.checkSelfPermission(activity,
                    permission)== PackageManager.PERMISSION_GRANTED) {
                try {
                    // Any non-null logo, even a blank one, takes the cached-image path.
                    String logo = AppManager.getInstance().getAppConfig().getLogo();
                    if(logo!=null){
                        // Both load callbacks hide this dialog again, and so does a missing cached copy.
                        activity.showProgressDialog();
                        // A null cache path leads to the text-only share in the else branch.
                        String cachePath = AppManager.getInstance().getUtils().getCachedPath(activity, logo);

                        if(cachePath!=null){
                            // The bitmap comes back through the callback. On success it is written
                            // out as PNG and the saved file is shared through shareAppImage. On
                            // error only the dialog is hidden and nothing is shared.
                            AppManager.getInstance().getUtils().loadBitmap(activity, cachePath, new LoadCallback<Bitmap>() {
                                @Override
                                public void onSuccess(Bitmap value) {
                                    activity.hideProgressDialog();
                                    AppManager.getInstance().getUtils().saveBitmap(activity, value, Bitmap.CompressFormat.PNG,
                                            file -> shareAppImage(activity, fromMenu, "Latest Jwellery Designs", shareText, file));

                                }

                                @Override
                                public void onError(String s, Throwable e) {
                                    activity.hideProgressDialog();
                                }
                            });
                        }
                        else{
                            activity.hideProgressDialog();
                            ShareActivityPayloadDto dto = new ShareActivityPayloadDto(activity.getString(R.string.share_app_title),"Latest Jwellery Designs",shareText,null,"text/plain",null,null);
                            AppManager.getInstance().getUtils().startShareActivity(activity,dto);
                        }
                    }
                    else{
                        // With no configured logo, the bundled default logo is decoded and turned
                        // into a Uri by getImageUri.
                        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), com.techzit.tools.R.drawable.default_app_logo);
                        Uri imgUri = AppManager.getInstance().getUtils().getImageUri(activity, bitmap);
                        if (imgUri != null) {
                            ShareActivityPayloadDto dto = new ShareActivityPayloadDto(activity.getString(R.string.share_app_title),"Latest Jwellery Designs",shareText,imgUri.toString(),"image/*",null,null);
                            AppManager.getInstance().getUtils().startShareActivity(activity,dto);
                        }
                        else{
                            AppManager.getInstance().getLogger().log("AppFlowModule","imageUri is null");
                            ShareActivityPayloadDto dto = new ShareActivityPayloadDto(activity.getString(R.string.share_app_title),"Latest Jwellery Designs",shareText,null,"text/plain",null,null);
                            AppManager.getInstance().getUtils().startShareActivity(activity,dto);
                        }
                    }

                } catch (NullPointerException e) {
                    // Only NullPointerException is caught here; it is logged, and no share is
                    // started after it.
                    AppManager.getInstance().getLogger().log("AppFlowModule","Exception::" + e.getMessage()+ ", " + e.getCause());
                }
            }

        }
        else {

            // Same flow as in downloadFile: the callback re-runs shareApp with the same fromMenu
            // on success and shows the message on refusal.
            activity.requestPermission(activity, 102,
                    activity.getString(R.string.share_permission_required,"Latest Jwellery Designs"), new PermissionManager.Callback() {
                        @Override
                        public void onResult(boolean succeed, int requestCode) {
                            if (succeed) {
                                shareApp(activity,fromMenu);

                            } else {
                                activity.showMessage(activity.getString(R.string.share_permission_required,"Latest Jwellery Designs"));
                            }
                        }
                    });
        }
    }

    private static void shareAppImage(BaseActivity activity, boolean fromMenu, String subject, String text, File imageFile){
        Uri imgUri = FileUtils.getUri(activity, imageFile);
        if (imgUri != null) {
            ShareActivityPayloadDto dto = new ShareActivityPayloadDto(activity.getString(R.string.share_app_title),subject,text,imgUri.toString(),"image/*",null,null);
            AppManager.getInstance().getUtils().startShareActivity(activity,dto);
        }
    }


    /**
     * Builds the query from style and asks the fonts provider (authority
     * com.google.android.gms.fonts, package com.google.android.gms). The provider is checked
     * against R.array.font_certs. A null callback means the result is dropped.
     */
    public void loadFont(final BaseActivity activity, String style, final FontQueryBuilder.Callback callback){
        // FontQueryBuilder turns the style string into the query string sent to the provider.
        final FontQueryBuilder queryBuilder =new FontQueryBuilder(style);
        final String query = queryBuilder.build();
        FontRequest fontRequest =new FontRequest("com.google.android.gms.fonts","com.google.android.gms",query,R.array.font_certs);
        // The font fetch is given the shared font handler from getFontHandler, so repeated
        // requests reuse one background thread rather than starting new ones.
        FontsContractCompat.requestFont(activity, fontRequest, new FontsContractCompat.FontRequestCallback() {
            @Override
            public void onTypefaceRequestFailed(int reason) {
                if(callback!=null)
                    callback.onFontLoaded(false, null);
            }

            @Override
            public void onTypefaceRetrieved(Typeface typeface) {
                if(callback!=null)
                    callback.onFontLoaded(true, typeface);
            }
        }, getFontHandler());
    }

    /**
     * Sets the background from the configured image when that setting is non-blank and a cached
     * copy exists; a blank setting gets the app_background color. A non-blank setting with no
     * cached copy, or no usable context, leaves the background as it was.
     */
    public void setBackgroundFromConfig(final  View view, BaseActivity activity){
        String bgImageUrl = AppManager.getInstance().getAppConfig().getBgImageUrl();

        if(bgImageUrl!=null && bgImageUrl.trim().length()>0){
            String cachePath = AppManager.getInstance().getUtils().getCachedPath(activity, bgImageUrl);

            if(cachePath!=null){
                // A finishing or destroyed activity is swapped for the application context,
                // because Glide throws when a load is started for a destroyed activity.
                Context glideContext = AppManager.getInstance().getAppFlowModule().getActiveContext(activity);
                if(glideContext != null){
                    // A raw CustomTarget is used, so the resource arrives as Object and is cast to
                    // Drawable. That cast holds because load on a plain Glide.with builder decodes
                    // into a Drawable.
                    Glide.with(glideContext).load(cachePath).into(
                            new CustomTarget() {
                                public void applyDrawable(Drawable drawable, Transition transition) {
                                    view.setBackground(drawable);
                                }

                                @Override
                                public void onResourceReady(Object resource, Transition transition) {
                                    applyDrawable((Drawable) resource, transition);
                                }

                                // Nothing is undone when the load is cleared, so the view keeps
                                // the drawable it last received.
                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }
                            });

                }

            }
        }
        else{
            view.setBackgroundColor(activity.getResources().getColor(R.color.app_background));
        }

    }
    /**
     * Same flow as setBackgroundFromConfig, but for the URL passed in, with image_background as
     * the color for a null or blank URL.
     */
    public void setBackgroundFromUrl(final  View view, BaseActivity activity, String bgImageUrl){

        if(bgImageUrl!=null && bgImageUrl.trim().length()>0){
            String cachePath = AppManager.getInstance().getUtils().getCachedPath(activity, bgImageUrl);

            if(cachePath!=null){
                Context glideContext = AppManager.getInstance().getAppFlowModule().getActiveContext(activity);
                if(glideContext != null){
                    Glide.with(glideContext).load(cachePath).into(
                            new CustomTarget() {
                                public void applyDrawable(Drawable drawable, Transition transition) {
                                    view.setBackground(drawable);
                                }

                                @Override
                                public void onResourceReady(Object resource, Transition transition) {
                                    applyDrawable((Drawable) resource, transition);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }
                            });

                }

            }
        }
        else{
            view.setBackgroundColor(activity.getResources().getColor(R.color.image_background));
        }

    }
    /**
     * A null menu is treated like a menu with no background URL and gets the menu_background
     * color.
     */
    public void setMenuBackground(final  View view, BaseActivity activity, Menu menu){

        String bgImageUrl = menu != null ? menu.getBgImageUrl() : null;

        if(bgImageUrl!=null && bgImageUrl.trim().length()>0){
            String cachePath = AppManager.getInstance().getUtils().getCachedPath(activity, bgImageUrl);

            if(cachePath!=null){
                Context glideContext = AppManager.getInstance().getAppFlowModule().getActiveContext(activity);
                if(glideContext != null){
                    Glide.with(glideContext).load(cachePath).into(
                            new CustomTarget() {
                                public void applyDrawable(Drawable drawable, Transition transition) {
                                    view.setBackground(drawable);
                                }

                                @Override
                                public void onResourceReady(Object resource, Transition transition) {
                                    applyDrawable((Drawable) resource, transition);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }
                            });

                }

            }
        }
        else{
            view.setBackgroundColor(activity.getResources().getColor(R.color.menu_background));
        }

    }

    /**
     * Picks the image to share in this order: the given imageUrl when it is non-blank, else the
     * configured logo, else the bundled default logo when no logo is configured. The first two are
     * loaded from their cached copies. When no cached copy exists, or no Uri can be made for the
     * default logo, the method falls through to the text-only share at the end. A failed bitmap
     * load shares nothing.
     */
    public void shareSoundFile(final BaseActivity activity, final String soundUrl,final String imageUrl){

        // The event label has the sound URL appended, so each sound is logged under its own label.
        AppManager.getInstance().getAnalytics().logEvent(activity, "Home->share app", "Id=113f5522-6fca-11eb-ae6e-005056910262"+"Share sound file" + soundUrl);
        final String permission = activity.getStoragePermission();
        if(ContextCompat.checkSelfPermission(activity,
                permission)== PackageManager.PERMISSION_GRANTED){
            // soundUrl is the first format argument of the text, the subject and the title alike.
            final String shareText = activity.getString(R.string.share_sound_text,soundUrl,"Latest Jwellery Designs",getAppShareLink(activity));
            final String shareSubject = activity.getString(R.string.share_sound_subject,soundUrl,"Latest Jwellery Designs");
            final String shareTitle = activity.getString(R.string.share_sound_title,soundUrl,"Latest Jwellery Designs");

            // Falls back to a text-only share unless an image share was started
            boolean sendText = true;
            if(ContextCompat.checkSelfPermission(activity,
                    permission)== PackageManager.PERMISSION_GRANTED) {
                try {
                    // A null or blank imageUrl means the caller gave no image, so the logo or
                    // default logo is used.
                    if(imageUrl==null || imageUrl.trim().length()==0) {
                        String logo = AppManager.getInstance().getAppConfig().getLogo();

                        if(logo==null){
                            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), com.techzit.tools.R.drawable.default_app_logo);
                            Uri imgUri = AppManager.getInstance().getUtils().getImageUri(activity, bitmap);
                            if (imgUri != null) {
                                ShareActivityPayloadDto dto = new ShareActivityPayloadDto(shareTitle,shareSubject,shareText,imgUri.toString(), "image/*",null,null,1);
                                AppManager.getInstance().getUtils().startShareActivity(activity,dto);
                                // Returning here skips the text share at the end, because sendText
                                // is still true on this path.
                                return;
                            }
                            AppManager.getInstance().getLogger().log("AppFlowModule","imageUri is null");
                        }
                        else{
                            // This is cleared before the async load begins, so the text share at
                            // the end of the method does not also fire; a missing cached copy sets it back.
                            sendText = false;
                            activity.showProgressDialog();
                            String cachePath = AppManager.getInstance().getUtils().getCachedPath(activity, logo);

                            if(cachePath!=null){
                                // If this load fails, onError only hides the dialog; sendText was
                                // already false, so no share at all takes place.
                                AppManager.getInstance().getUtils().loadBitmap(activity, cachePath, new LoadCallback<Bitmap>() {
                                    @Override
                                    public void onSuccess(Bitmap value) {
                                        activity.hideProgressDialog();
                                        AppManager.getInstance().getUtils().saveBitmap(activity, value, Bitmap.CompressFormat.PNG,
                                                file -> shareImage(activity, shareTitle, shareSubject, shareText, file));

                                    }

                                    @Override
                                    public void onError(String s, Throwable e) {
                                        activity.hideProgressDialog();
                                    }
                                });
                            }
                            else{
                                activity.hideProgressDialog();
                                sendText = true;
                            }
                        }
                    }
                    else{
                        // Cleared for the same reason as in the logo branch; a missing cached copy
                        // sets it back below.
                        sendText = false;
                        String cachePath = AppManager.getInstance().getUtils().getCachedPath(activity, imageUrl);

                        if(cachePath!=null){
                            AppManager.getInstance().getUtils().loadBitmap(activity, cachePath, new LoadCallback<Bitmap>() {
                                @Override
                                public void onSuccess(Bitmap value) {
                                    AppManager.getInstance().getUtils().saveBitmap(activity, value, Bitmap.CompressFormat.PNG,
                                            file -> {
                                                shareImage(activity, shareTitle, shareSubject, shareText, file);
                                                activity.hideProgressDialog();
                                            });

                                }

                                @Override
                                public void onError(String s, Throwable e) {
                                    activity.hideProgressDialog();
                                }
                            });
                        }
                        else{
                            sendText = true;
                        }
                    }

                } catch (NullPointerException e) {
                    // After a NullPointerException the method still reaches the sendText check. If
                    // the exception came before sendText was cleared, a text share still goes out;
                    // if it came after, nothing is shared.
                    AppManager.getInstance().getLogger().log("AppFlowModule","Exception::" + e.getMessage()+ ", " + e.getCause());
                }
            }

            if(sendText) {
                ShareActivityPayloadDto dto = new ShareActivityPayloadDto(shareTitle,shareSubject,shareText,null, "text/plain",null,null,1);
                AppManager.getInstance().getUtils().startShareActivity(activity,dto);
            }

        }
        else {

            // Same flow as shareApp, but the message names the sound, and a grant re-runs
            // shareSoundFile with the same soundUrl and imageUrl.
            activity.requestPermission(activity, 102,
                    activity.getString(R.string.share_sound_permission_required,soundUrl), new PermissionManager.Callback() {
                        @Override
                        public void onResult(boolean succeed, int requestCode) {
                            if (succeed) {
                                shareSoundFile(activity,soundUrl, imageUrl);

                            } else {
                                activity.showMessage(activity.getString(R.string.share_sound_permission_required,soundUrl));
                            }
                        }
                    });
        }
    }
    /**
     * Like shareAppImage, the share goes ahead whenever FileUtils returns a Uri.
     */
    private static void shareImage(BaseActivity activity, String title, String subject, String text, File imageFile){
        Uri imgUri = FileUtils.getUri(activity, imageFile);
        if (imgUri != null) {

            ShareActivityPayloadDto dto = new ShareActivityPayloadDto(title,subject,text,imgUri.toString(), "image/*",null,null,1);
            AppManager.getInstance().getUtils().startShareActivity(activity,dto);
        }
    }
    /**
     * Replaces whatever fragment is in containerId with fragment, tagged with its class name so
     * findFragmentByTag can find it. It returns early with a log when fragment is null or the host
     * is finishing or destroyed. No back-stack entry is added, so Back does not bring the previous
     * fragment back.
     */
    public void showFragment(BaseFragmentActivity root, int containerId, Fragment fragment){
        if(fragment == null || root.isFinishing() || root.isDestroyed()) {
            AppManager.getInstance().getLogger().log("AppFlowModule", "Fragment manager destroyed");
            return;
        }

        FragmentTransaction transaction = root.getSupportFragmentManager().beginTransaction();
        // Reordering lets the FragmentManager optimise the replace, so the lifecycle steps of the
        // outgoing and incoming fragments may interleave.
        transaction.setReorderingAllowed(true);
        transaction.replace(containerId,  fragment, fragment.getClass().getName());




        // This must run before the host saves its state, because commit throws
        // IllegalStateException after that point.
        transaction.commit();
    }

}
