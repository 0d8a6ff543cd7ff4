// Stands in for the permission helper library com.example.lyf.yflibrary, which can't be had here;
// written from its caller (OfflineMapNewActivity).
package com.example.lyf.yflibrary;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions and asks the user for the missing ones, then calls back once:
 * success when every one is granted, fail otherwise. The request goes through a fragment without
 * a view, so the activity needs no onRequestPermissionsResult of its own.
 */
public class Permission {

    private static final String TAG = "yflibrary.permission";

    public static void checkPermisson(Activity activity, String[] permissions, PermissionResult result) {
        List<String> missing = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            result.success();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.result = result;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** Asks for the permissions when attached, answers and removes itself. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionResult result;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // re-created by the system without the request: nothing to answer
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int grant : grantResults) {
                granted &= grant == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) {
                result.success();
            } else {
                result.fail();
            }
        }
    }
}
