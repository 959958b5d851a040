/*
 * Polls the condition and, between checks, sleeps 50 ms and then runs the main looper's queued
 * tasks. If the condition is still false after 30 seconds, the assertion fails the test with
 * "timed out".
 */
package com.callevia.torrentmoviedownloader;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper, where the app's network and download threads post, until a condition holds.
 */
public class Wait {
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            // The deadline is checked before each sleep, and a condition that is already true
            // returns without sleeping or idling at all.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            // Idling after the sleep lets callbacks posted by other threads during those 50 ms run
            // before the next check.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
