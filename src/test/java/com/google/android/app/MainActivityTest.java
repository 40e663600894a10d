/*
 * Robolectric tests that drive MainActivity through its menu list, file list, downloads,
 * background colours and back-button dialog. Each test builds its own resumed activity, then
 * clicks views, waits with Idle.until where images or fragments arrive late, and reads results
 * back through Robolectric shadows of the download manager, toasts, dialogs and permissions. A
 * list has child rows only after layout, so openMenu measures and lays out the files list before
 * any row is read. One test edits the AppConfig held by the AppManager singleton directly.
 */
package com.google.android.app;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new test instance per test method, so each test gets its own activity, already
     * taken through create, start and resume by setup().
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * Comes from the AppManager singleton, whose AppConfig blankBackgroundsTakeTheirColours edits
     * before calling the module.
     */
    private final AppFlowModule module = AppManager.getInstance().getAppFlowModule();

    /**
     * Position is the index among attached child views, not an adapter position, so only rows
     * already laid out can be read; getChildAt gives null past them.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.title)).getText().toString();
    }

    /**
     * Only for views whose background is a plain colour; an image background makes this cast throw
     * ClassCastException.
     */
    private static int colour(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void startListsTheMenusOfTheSettingsWithoutTitle() throws InterruptedException {
        RecyclerView menus = activity.findViewById(R.id.menus);
        View root = activity.findViewById(R.id.root);
        // The root background becomes a BitmapDrawable only once the image load finishes, so the
        // assertions wait for it first.
        Idle.until(() -> root.getBackground() instanceof BitmapDrawable);

        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue(root.getBackground() instanceof BitmapDrawable);
        // Three menu rows: index 0 is Rings and index 2 is the Bangles entry marked coming soon.
        assertEquals(3, menus.getChildCount());
        assertEquals("Rings", title(menus, 0));
        assertEquals("Bangles (coming soon)", title(menus, 2));
    }

    /**
     * Opens the menu at the given row and returns the files list of the FilesFragment it shows.
     * The wait lets the fragment transaction run. The list is then measured and laid out at 480 by
     * 800 pixels by hand, because without a layout pass it has no child rows for getChildAt to
     * return.
     */
    private RecyclerView openMenu(int position) throws InterruptedException {
        ((RecyclerView) activity.findViewById(R.id.menus)).getChildAt(position).performClick();
        Idle.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        RecyclerView files = (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentByTag(FilesFragment.class.getName()).requireView();
        files.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        files.layout(0, 0, 480, 800);
        return files;
    }

    @Test
    public void tapOnAMenuShowsItsFiles() throws InterruptedException {
        RecyclerView files = openMenu(0);
        // Waits for the list's own background image before counting rows.
        Idle.until(() -> files.getBackground() instanceof BitmapDrawable);
        assertEquals(2, files.getChildCount());
        assertEquals("Gold ring", title(files, 0));
        assertEquals("Diamond ring", title(files, 1));
        assertTrue(files.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void tapOnAFileDownloadsItWithPermission() throws InterruptedException {
        // Granting before the click lets the download start at once, with no permission request in
        // between.
        shadowOf(activity.getApplication()).grantPermissions(activity.getStoragePermission());
        openMenu(0).getChildAt(1).performClick();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals("http://localhost:8080/designs/diamond-ring.jpg", shadowOf(request).getUri().toString());
        assertEquals("Diamond ring", shadowOf(request).getTitle());
        assertEquals("Rings", shadowOf(request).getDescription());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith(Environment.DIRECTORY_DOWNLOADS + "/diamond-ring.jpg"));
        assertEquals("Download started", ShadowToast.getTextOfLatestToast());

        // A completion broadcast for download 7, which is not this request's id, must leave the
        // toast unchanged.
        Intent otherDone = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L);
        activity.sendBroadcast(otherDone);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Download started", ShadowToast.getTextOfLatestToast());
        // The copy carries id 0, the id of the one request made here, so only this broadcast
        // produces the completion toast.
        activity.sendBroadcast(new Intent(otherDone).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Download completed: diamond-ring.jpg", ShadowToast.getTextOfLatestToast());
        // its receiver goes once its download is done
        assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(otherDone).isEmpty());
    }

    /**
     * Clicks the first file of the second menu without permission, checks that the activity asked
     * with request code 102, then delivers result. A granted answer is also applied to the shadow
     * application so later permission checks agree, and toasts are reset so the callers see only
     * toasts made after the answer.
     */
    private void answerDownloadPermission(int result) throws InterruptedException {
        openMenu(1).getChildAt(0).performClick();
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(activity.getStoragePermission());
        }
        ShadowToast.reset();
        activity.onRequestPermissionsResult(102, new String[]{activity.getStoragePermission()}, new int[]{result});
    }

    @Test
    public void downloadRunsOncePermissionIsGranted() throws InterruptedException {
        // Row 0 of the second menu is Pearl necklace; its request exists only after the granted
        // answer arrives.
        answerDownloadPermission(PackageManager.PERMISSION_GRANTED);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals("Pearl necklace", shadowOf(downloads.getRequest(0)).getTitle());
    }

    @Test
    public void refusedPermissionStopsTheDownload() throws InterruptedException {
        answerDownloadPermission(PackageManager.PERMISSION_DENIED);
        assertEquals(0, shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        assertEquals("Storage permission is required to download files", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankBackgroundsTakeTheirColours() {
        View view = new View(activity);
        // A whitespace-only URL counts as no image, so each setter falls back to its colour
        // resource: the app background here, the image background for a null URL, and the menu
        // background for the second menu.
        AppManager.getInstance().getAppConfig().bgImageUrl = "  ";
        module.setBackgroundFromConfig(view, activity);
        assertEquals(activity.getColor(R.color.app_background), colour(view));
        module.setBackgroundFromUrl(view, activity, null);
        assertEquals(activity.getColor(R.color.image_background), colour(view));
        module.setMenuBackground(view, activity, AppManager.getInstance().getAppConfig().getMenus().get(1));
        assertEquals(activity.getColor(R.color.menu_background), colour(view));
    }

    @Test
    public void backAsksBeforeLeaving() {
        activity.onBackPressed();
        // Idling runs anything the back press posted before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit", shadowOf(dialog).getTitle().toString());
        assertEquals("Do you want to leave the app?", shadowOf(dialog).getMessage().toString());
        // The exit dialog shows no negative button; cancelling must leave the activity running,
        // and only the positive button finishes it.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
