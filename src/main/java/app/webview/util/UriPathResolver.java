/*
 * Turns a content or file Uri into a file system path by reading the _data column from its content
 * provider. On API 19 and up, document URIs from the media and downloads providers are first
 * mapped to the media table row or the public downloads entry they name. Other URIs are queried
 * directly, or for file URIs their path is used. Every lookup goes through queryDataColumn, and
 * null means no path was found.
 */
package app.webview.util;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class UriPathResolver {


    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }


    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }


    /**
     * Returns the _data value of the first row, or null when the query gives no cursor, has no
     * rows or throws. The cursor is closed in every case.
     */
    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = {
                column
        };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(columnIndex);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * The API 19 document calls are reached only through the version check in resolvePath.
     */
    @SuppressLint("NewApi")
    private static String resolveDocumentPath(Context context, Uri uri) {
        String pathResolved = null;
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            // Plain content URIs are queried as they are. File URIs return their own path, and any
            // other scheme gives null.
            if ("content".equalsIgnoreCase(uri.getScheme()))
                pathResolved = queryDataColumn(context, uri, null, null);
            else
                pathResolved = "file".equals(uri.getScheme())? uri.getPath():null;
        } else {
            // Documents from any provider other than media or downloads leave the result null.
            String docId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // Media document IDs have the form type:id, so "image:42" queries _id = "42". The
                // table is chosen by the type, with images used for any other type.
                String[] split = docId.split(":");
                Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                if ("video".equals(split[0]))
                    mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                else if ("audio".equals(split[0]))
                    mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                String selection = "_id=?";
                String[] selectionArgs = new String[]{
                        split[1]
                };
                pathResolved = queryDataColumn(context, mediaUri, selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) {
                Uri contentUri = Uri.parse("content://downloads/public_downloads");
                // The document ID must parse as a long. A non-numeric ID gives null.
                try {
                    Uri contentUrip = ContentUris.withAppendedId(contentUri, Long.valueOf(docId));
                    pathResolved = queryDataColumn(context, contentUrip, null, null);
                } catch (NumberFormatException e) {
                    pathResolved = null;
                }

            }
        }
        return pathResolved;
    }

    public static String resolvePath(Context context, Uri uri) {
        // Below API 19 there are no document URIs, so the Uri is queried directly.
        if (Build.VERSION.SDK_INT >= 19)
            return resolveDocumentPath(context, uri);
        else
            return resolveLegacyPath(context, uri);
    }

    private static String resolveLegacyPath(Context context, Uri uri) {
        return queryDataColumn(context, uri, null, null);
    }

}
