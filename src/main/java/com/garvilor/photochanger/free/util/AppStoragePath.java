/*
 * Storage root and folder name that are joined to build saved picture paths.
 */
package com.garvilor.photochanger.free.util;

import android.os.Environment;

public class AppStoragePath {
    public static String newFolder = "/bgChanger/";
    /**
     * Read once, when the class is first loaded.
     */
    public static String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
}
