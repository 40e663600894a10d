/*
 * Robolectric tests of AppFlowModule's share actions: each share should start a chooser wrapping
 * an ACTION_SEND intent whose type, subject, text and stream depend on whether an image can be
 * sent. Before each test storage permission is granted and FileProvider's static cache is cleared;
 * a test then sets the config's logo, calls shareApp or shareSoundFile, and waits in sharedIntent
 * for the chooser, which may start after the call returns. Every image share here points at the
 * same cached share.png URI.
 */
package com.google.android.app;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The FileProvider URI of images/share.png in the cache folder.
     */
    private static final String SAVED_PNG = "content://com.google.android.app.fileprovider/images/share.png";
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final AppFlowModule module = AppManager.getInstance().getAppFlowModule();

    @Before
    public void grantStorage() throws ReflectiveOperationException {
        shadowOf(activity.getApplication()).grantPermissions(activity.getStoragePermission());
        // FileProvider keeps the cache folder of the first test of the sandbox; each test has its own
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it is opened by reflection and read with a null
        // instance.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * The ACTION_SEND intent of the chooser the share started, after checking the chooser's title.
     */
    private Intent sharedIntent(String title) throws InterruptedException {
        // Peeking leaves the intent queued for getNextStartedActivity below; if the poll gives up
        // after about five seconds, the chooser is null and the next line fails.
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static String stream(Intent send) {
        // Only for intents carrying an EXTRA_STREAM Uri; a missing one gives a
        // NullPointerException here.
        return send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString();
    }

    @Test
    public void shareAppWithoutLogoSendsTheDefaultLogo() throws InterruptedException {
        // With no logo at all the share still sends an image, the default logo, saved as
        // share.png.
        AppManager.getInstance().getAppConfig().logo = null;
        module.shareApp(activity, false);
        Intent send = sharedIntent("Share the app");
        assertEquals("image/*", send.getType());
        assertEquals("Latest Jwellery Designs", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Latest Jwellery Designs: get the app at https://tinyurl.com/jewellery-designs", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(SAVED_PNG, stream(send));
    }

    @Test
    public void shareAppWithLogoSendsTheSavedPng() throws InterruptedException {
        // Passing true still sends the same saved PNG.
        module.shareApp(activity, true);
        assertEquals(SAVED_PNG, stream(sharedIntent("Share the app")));
    }

    @Test
    public void aLogoWithNoCachedCopyFallsBackToText() throws InterruptedException {
        // A blank logo is not treated as missing: it yields no image, so the share becomes plain
        // text, and the dialog shown meanwhile must be closed again.
        AppManager.getInstance().getAppConfig().logo = " ";
        module.shareApp(activity, false);
        assertEquals("text/plain", sharedIntent("Share the app").getType());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The logo is still blank here, so a sound share without its own image falls back to text
        // in the same way.
        module.shareSoundFile(activity, "Temple bells", null);
        assertEquals("text/plain", sharedIntent("Share Temple bells").getType());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareSoundSendsItsImageWithTheSoundStrings() throws InterruptedException {
        module.shareSoundFile(activity, "Temple bells", "rings.png");
        Intent send = sharedIntent("Share Temple bells");
        assertEquals("Temple bells from Latest Jwellery Designs", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Listen to Temple bells in Latest Jwellery Designs: https://tinyurl.com/jewellery-designs",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(SAVED_PNG, stream(send));
        // Decoding the written file shows the image really was saved, and at 64 pixels wide.
        assertEquals(64, BitmapFactory.decodeFile(activity.getCacheDir() + "/images/share.png").getWidth());
    }

    @Test
    public void shareSoundWithoutImageOrLogoSendsTheDefaultLogo() throws InterruptedException {
        // Unlike the blank-logo case, a null logo makes the sound share send the default logo
        // image.
        AppManager.getInstance().getAppConfig().logo = null;
        module.shareSoundFile(activity, "Temple bells", null);
        Intent send = sharedIntent("Share Temple bells");
        assertEquals("image/*", send.getType());
        assertEquals(SAVED_PNG, stream(send));
    }

    @Test
    public void shareWithoutPermissionAsksWithCode102() {
        // Denial undoes the grant made in @Before, so the share has to ask for permission with
        // code 102.
        shadowOf(activity.getApplication()).denyPermissions(activity.getStoragePermission());
        module.shareApp(activity, false);
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
