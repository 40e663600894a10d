/*
 * Checks AppFlowModule's config lookups against the shipped settings.json and against values each
 * test writes straight into the AppConfig fields. Also covers the store-installer check and the
 * choice of an active context.
 */
package com.google.android.app;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.techzit.dtos.entity.Menu;
import com.techzit.dtos.entity.Section;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppFlowModuleTest {
    /**
     * Read when the test object is made, one per test, so AppManager must already have run
     * onCreate.
     */
    private final AppConfig config = AppManager.getInstance().getAppConfig();
    private final AppFlowModule module = AppManager.getInstance().getAppFlowModule();

    @Test
    public void shareLinkIsTheTinyUrlElseTheStorePage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        assertEquals("https://tinyurl.com/jewellery-designs", module.getAppShareLink(activity));
        // A blank tinyUrl counts as unset, and the store page for this package is expected
        // instead.
        config.tinyUrl = "  ";
        assertEquals("https://play.google.com/store/apps/details?id=com.google.android.app", module.getAppShareLink(activity));
    }

    @Test
    public void tagsFallBackOnlyWhenUnset() {
        assertEquals(Arrays.asList("DESIGNS_STYLES", "LIKES"), module.getTagList());
        // Tag matching is case-sensitive: LIKES is set, but likes is not found.
        assertFalse(module.hasTag("likes"));
        // An empty list is kept as it is; only a null list falls back to the single default
        // DESIGNS_STYLES, and that fallback list refuses add.
        config.tags = Collections.emptyList();
        assertTrue(module.getTagList().isEmpty());
        config.tags = null;
        List tags = module.getTagList();
        assertEquals(Collections.singletonList("DESIGNS_STYLES"), tags);
        assertTrue(module.hasTag("DESIGNS_STYLES"));
        assertThrows(UnsupportedOperationException.class, () -> tags.add("MORE"));
    }

    @Test
    public void quoteUuidsSplitOnTheSeparator() {
        assertArrayEquals(new String[]{"3f1c7a52-6fca-11eb-ae6e-005056910262", "4b7d2e10-6fca-11eb-ae6e-005056910262"},
                module.getQuoteUuids2());
        // An empty piece after the last separator is dropped, and a blank string gives null, not
        // an empty array.
        config.quoteUuids = "a<>";
        assertArrayEquals(new String[]{"a"}, module.getQuoteUuids2());
        config.quoteUuids = " ";
        assertNull(module.getQuoteUuids2());
    }

    @Test
    public void favSectionIsVisibleForNonBlankSectionTypes() {
        assertTrue(module.isFavSectionVisible());
        // Blank section types hide the favourites section.
        config.likeEnabledSectionTypes = " ";
        assertFalse(module.isFavSectionVisible());
    }

    @Test
    public void menuAndSectionTags() {
        Menu rings = config.getMenus().get(0);
        assertEquals(Collections.singletonList("RINGS"), module.getMenuTags(rings));
        assertTrue(module.menuHasTag(rings, "RINGS"));
        // The third menu of the settings has no tags, giving an empty list; a null menu has no
        // tags at all.
        assertTrue(module.getMenuTags(config.getMenus().get(2)).isEmpty());
        assertFalse(module.menuHasTag(null, "RINGS"));

        Section liked = new Gson().fromJson("{\"tags\":[\"LIKES\"]}", Section.class);
        Section plain = new Gson().fromJson("{}", Section.class);
        // A section counts as liked by its LIKES tag; a null section is not liked, and a section
        // without tags has an empty tag list.
        assertTrue(module.isLikedSection(null, liked));
        assertFalse(module.isLikedSection(null, plain));
        assertFalse(module.isLikedSection(null, null));
        assertTrue(module.getSectionTags(plain).isEmpty());
        assertFalse(module.sectionHasTag(liked, "likes"));
    }

    @Test
    public void storeVersionOnlyForThePlayStoreInstaller() {
        Context app = AppManager.getInstance();
        assertFalse(module.isStoreVersion(app));
        // Robolectric's package manager lets the test set the installer; only the Play Store's
        // installer package counts as the store version.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.other.store");
        assertFalse(module.isStoreVersion(app));
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        assertTrue(module.isStoreVersion(app));
    }

    @Test
    public void activeContextIsALiveActivityElseTheApplication() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity activity = controller.get();
        assertNull(module.getActiveContext(null));
        assertSame(activity, module.getActiveContext(activity));
        // Once finishing, and again once destroyed, the activity is no longer used; the
        // application is returned instead.
        activity.finish();
        assertSame(AppManager.getInstance(), module.getActiveContext(activity));
        controller.destroy();
        assertSame(AppManager.getInstance(), module.getActiveContext(activity));
    }
}
