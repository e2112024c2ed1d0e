/*
 * Turns a MediaStore video id given as text into a content URI for that video on external storage.
 * It returns null when no row matches or the query returns no cursor.
 */
package com.example.fengqilin.videoconversion.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class VideoUriUtils {
    public static Uri queryVideoUri(Context applicationContext, String videoId) {
        Uri baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver =  applicationContext.getContentResolver();
        Cursor cursor = contentResolver.query(baseUri, null, MediaStore.Video.Media._ID + "= ?", new String[]{videoId}, null);
        if(cursor != null) {
            Uri videoUri = null;
            if(cursor.moveToFirst()){
                int idColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                long id = cursor.getLong(idColumn);
                // The id read back is appended to the base URI, e.g. id 42 gives the external
                // video URI ending in /42.
                videoUri = ContentUris.withAppendedId(baseUri,id);
            }
            cursor.close();
            return videoUri;
        }
        return null;
    }
}
