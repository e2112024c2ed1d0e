/*
 * Builds recording paths under external storage from a root given by setRootDir.
 */
package com.example.fengqilin.videoconversion.record;

import android.os.Environment;

import java.io.File;

/**
 * Where recordings are kept: a root directory relative to external storage, with the WAV files
 * in its "wav" folder.
 */
public class RecordPaths {
    private static String rootDir = "";

    public static void setRootDir(String relativeToExternal) {
        rootDir = relativeToExternal;
    }

    /** Returns {@code <external>/<root>/wav/<name>.wav}. */
    public static String getWavFilePath(String name) {
        // The path is built again on every call, so a new root applies to the next recording.
        File dir = new File(new File(Environment.getExternalStorageDirectory(), rootDir), "wav");
        return new File(dir, name + ".wav").getPath();
    }
}
