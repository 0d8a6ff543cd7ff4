// Stands in for the permission helper library com.example.lyf.yflibrary, which can't be had here;
// written from its caller (OfflineMapNewActivity).
package com.example.lyf.yflibrary;

/** The answer of {@link Permission#checkPermisson}: every permission granted, or not. */
public interface PermissionResult {
    void success();

    void fail();
}
