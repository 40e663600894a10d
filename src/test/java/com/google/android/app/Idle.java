/*
 * Test helper that repeatedly drains the paused main looper so callbacks posted from other threads
 * run before the tests assert on them.
 */
package com.google.android.app;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

final class Idle {
    /**
     * Runs the main looper until done holds, for about five seconds at most: Glide and the fonts
     * provider answer from other threads.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Drains once more even when done held from the start, so tasks already queued still run.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
