/*
 * Checks runtime permissions for an activity and reports the outcome to one listener. A requester
 * remembers the set it was last asked for. requestPermissions either reports at once or asks the
 * system. The activity must forward onRequestPermissionsResult, and onActivityResult when coming
 * back from settings, to the requester, which then works out the outcome again from the current
 * grant state. Results carrying any other request code are ignored, so other requests in the same
 * activity are unaffected.
 */
package com.obbelor.driver.util2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and tells a listener whether all of them were granted.
 */
public class PermissionHelper {

    public interface PermissionListener {
        void onPermissionGranted();

        /**
         * This receives only the permissions still missing at report time, and it is never called
         * with an empty list.
         */
        void onPermissionDenied(String... notGrantedPermissions);
    }

    public static PermissionRequester createRequester(PermissionListener listener) {
        return new PermissionRequester(listener);
    }

    public static class PermissionRequester {
        /**
         * One code marks both the system request and any settings screen opened for it, so both
         * callbacks are filtered by the same check.
         */
        private static final int REQUEST_CODE = 0x7e11;

        private final PermissionListener listener;
        /**
         * Starts empty, so a report before any request finds nothing missing and calls
         * onPermissionGranted.
         */
        private String[] permissions = new String[0];

        PermissionRequester(PermissionListener listener) {
            this.listener = listener;
        }

        /** Asks for those not yet granted; with none left the listener hears at once. */
        public void requestPermissions(Activity activity, String... permissions) {
            // Replaces the set from any earlier request, so later reports check only these
            // permissions.
            this.permissions = permissions;
            String[] missing = notGranted(activity);
            if (missing.length == 0) {
                listener.onPermissionGranted();
            } else {
                // Only the missing permissions are asked for. If CAMERA is already granted and a
                // location permission is not, a request for both asks for the location permission
                // alone.
                ActivityCompat.requestPermissions(activity, missing, REQUEST_CODE);
            }
        }

        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode == REQUEST_CODE) {
                // grantResults is not read; every remembered permission is checked again. If one
                // of two permissions is denied, the listener gets onPermissionDenied with that
                // one.
                report(activity);
            }
        }

        /** Back from a settings screen opened with this request code: checks again. */
        public void onActivityResult(Activity activity, int requestCode, int resultCode) {
            // resultCode is ignored; only the grant state at this moment decides the outcome.
            if (requestCode == REQUEST_CODE) {
                report(activity);
            }
        }

        private void report(Activity activity) {
            String[] missing = notGranted(activity);
            if (missing.length == 0) {
                listener.onPermissionGranted();
            } else {
                listener.onPermissionDenied(missing);
            }
        }

        private String[] notGranted(Activity activity) {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                // checkSelfPermission reads the live state, so grants or revocations made in
                // settings since the request are seen.
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            return missing.toArray(new String[0]);
        }
    }
}
