package com.miralio.helpers;

import android.content.Context;

import com.miralio.constants.Constants;

import java.io.File;

/**
 * Keeps the folder of downloaded files.
 */
public class FileDownloader {

    /**
     * Deletes the files downloaded into Constants.Miralio_Preferences_FilePath (images and stored
     * screen JSON); folders stay.
     */
    public void clearLocalFiles(Context context) {
        // listFiles() returns null when the path is missing or is not a folder, so nothing is
        // deleted then.
        File[] files = new File(Constants.Miralio_Preferences_FilePath).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    // The result of delete() is not checked. A file that stays is not reported.
                    file.delete();
                }
            }
        }
    }
}
