/*
 * Tests SignatureChecker.checkSignature under Robolectric by installing this app's package with a
 * chosen signature, running the check, and reading when the main looper's next task is due.
 */
package com.app.security;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SignatureCheckerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the uptime at which the next main-looper task is due; the tests read zero as nothing
     * queued.
     */
    private long nextTask() {
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
    }

    private void checkWith(Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = context.getPackageName();
        info.signatures = new Signature[] {signature};
        shadowOf(context.getPackageManager()).installPackage(info);
        SignatureChecker.checkSignature(context);
    }

    @Test
    public void foreignSignatureSchedulesExitTwoToSixSecondsOn() {
        checkWith(new Signature("0102"));
        // Subtracting current uptime turns the due time into a delay, e.g. due 5000 at uptime 1000
        // gives 4000.
        long delay = nextTask() - SystemClock.uptimeMillis();
        assertTrue(delay >= 2000 && delay <= 6000);
    }

    @Test
    public void unreadablePackageOrNullSignatureSchedulesNothing() {
        checkWith(null);
        assertEquals(0, nextTask());
        // Removing the package makes the lookup fail, covering the unreadable-package case.
        shadowOf(context.getPackageManager()).removePackage(context.getPackageName());
        SignatureChecker.checkSignature(context);
        assertEquals(0, nextTask());
    }
}
