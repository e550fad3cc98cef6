// Stand-in for the device's config provider that bratavo.BrataVo names (a server-fed provider that
// can't be had): it serves, for the identifier asked for, the one row it was given with put().
package com.vivo.daemonservice;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ConfigProviderStandIn extends ContentProvider {
    public static final String AUTHORITY = "com.vivo.daemonservice.unifiedconfigprovider";
    private static final Map<String, byte[]> FILES = new HashMap<>();

    /** Gives the provider the content of one config file (by its identifier, e.g. virtual_light_config). */
    public static void put(String identifier, String content) {
        FILES.put(identifier, content.getBytes(StandardCharsets.UTF_8));
    }

    public static void clear() {
        FILES.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The selection arguments are vendor, product, version and identifier; columns come in that reading order. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"id", "identifier", "fileversion", "filecontent"});
        byte[] content = args != null && args.length == 4 ? FILES.get(args[3]) : null;
        if (content != null) {
            cursor.addRow(new Object[]{1, args[3], args[2], content});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
