/*
 * Loads fonts through AppFlowModule.loadFont with gms.FontsProvider registered for the activity,
 * and checks that a family the provider holds gives a typeface while an unknown one reports
 * failure with none.
 */
package com.google.android.app;

import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import gms.FontsProvider;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FontTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final AtomicReference<Boolean> loaded = new AtomicReference<>();
    private final AtomicReference<Typeface> typeface = new AtomicReference<>();

    private void loadFont(String style) throws InterruptedException {
        FontsProvider.register(activity);
        AppManager.getInstance().getAppFlowModule().loadFont(activity, style, (succeed, font) -> {
            // The typeface is stored before the flag, so once the wait sees the flag set, the
            // typeface is already in place.
            typeface.set(font);
            loaded.set(succeed);
        });
        // loaded stays null until the callback runs, which is what the wait checks.
        Idle.until(() -> loaded.get() != null);
    }

    @Test
    public void fontTheProviderHoldsIsLoaded() throws InterruptedException {
        loadFont("DejaVu Sans:700");
        assertTrue(loaded.get());
        assertNotNull(typeface.get());
    }

    @Test
    public void fontTheProviderLacksFails() throws InterruptedException {
        loadFont("No Such Family");
        assertFalse(loaded.get());
        assertNull(typeface.get());
    }
}
