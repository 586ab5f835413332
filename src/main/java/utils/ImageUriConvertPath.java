/*
 * Turns a picked image Uri into a file path: file Uris give their own path, media documents and
 * other content Uris are looked up through the DATA column, and any other scheme gives null.
 */
package utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 把图库返回的Uri转换成文件路径
 */
public class ImageUriConvertPath {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Document Uris use the content scheme too, so this check must come before the generic
        // content check.
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // 文档id形如 "image:12"
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // The prefix before the colon is not checked, so every document id is looked up among
            // images; an id without a colon throws.
            return getDataColumn(context, ContentUris.withAppendedId(contentUri, Long.parseLong(split[1])));
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Null when the provider returns no row.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) : null;
        } finally {
            cursor.close();
        }
    }
}
