package com.app.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class SignatureChecker {
    /**
     * Returns at once. The process ends later only when the first signature's string hash differs
     * from the expected value.
     */
    public static void checkSignature(Context context) {
        Signature[] signatures = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            signatures = packageInfo.signatures;
        } catch (Exception e) {
            // Ignore exceptions
        }

        // If package info can't be read, signatures stays null and no exit is scheduled.
        if (signatures == null || signatures[0] == null) {
            return;
        }

        // Get and check application signature
        String s = signatures[0].toCharsString();
        // Exit the app if the signing certificate's hash does not match the expected one
        if (s != null && s.hashCode()!=1064545897) {
            // Generate a random delay time (2 to 6 seconds)
            Handler handler = new Handler(Looper.getMainLooper());
            Random random = new Random();
            int delay = 2 + random.nextInt(5); // 2 to 6 seconds
            // postDelayed takes milliseconds, so a delay of 4 becomes 4000.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            }, delay * 1000);
        }
    }
}
