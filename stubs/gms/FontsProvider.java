/*
 * query() reads only the first selection argument, split on & into key=value pairs, and echoes the
 * requested weight, 400 by default. Each found file is appended to an instance list, even when
 * found before, and its index becomes the row's file id, which openFile() reads back from the
 * URI's last path segment.
 */
package gms;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.FontsContract;
import android.util.Base64;

import com.google.android.app.R;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the downloadable-fonts provider of Google Play services, which these machines don't
 * have. It answers a query "name=Family" with the machine's font file Family.ttf (spaces left out)
 * under /usr/share/fonts, and with "font not found" for a family the machine lacks. register()
 * installs it as the package com.google.android.gms, signed with the certificate made for this
 * stand-in that R.array.font_certs lists.
 */
public class FontsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.google.android.gms.fonts";
    public static final String PACKAGE = "com.google.android.gms";
    private final List<Path> files = new ArrayList<>();

    public static void register(Context context) {
        ProviderInfo provider = new ProviderInfo();
        provider.authority = AUTHORITY;
        provider.packageName = PACKAGE;
        provider.name = FontsProvider.class.getName();
        provider.exported = true;
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        provider.applicationInfo = info.applicationInfo;
        info.providers = new ProviderInfo[]{provider};
        Resources resources = context.getResources();
        TypedArray certs = resources.obtainTypedArray(R.array.font_certs);
        String cert = resources.getStringArray(certs.getResourceId(0, 0))[0];
        certs.recycle();
        info.signatures = new Signature[]{new Signature(Base64.decode(cert, Base64.DEFAULT))};
        shadowOf(context.getPackageManager()).installPackage(info);
        Robolectric.buildContentProvider(FontsProvider.class).create(provider);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{FontsContract.Columns._ID, FontsContract.Columns.FILE_ID,
                FontsContract.Columns.TTC_INDEX, FontsContract.Columns.VARIATION_SETTINGS, FontsContract.Columns.WEIGHT,
                FontsContract.Columns.ITALIC, FontsContract.Columns.RESULT_CODE});
        String family = "";
        int weight = 400;
        for (String part : selectionArgs[0].split("&")) {
            String[] pair = part.split("=", 2);
            if (pair[0].equals("name")) {
                family = pair[1];
            } else if (pair[0].equals("weight")) {
                weight = Integer.parseInt(pair[1]);
            }
        }
        Path file = find(family.replace(" ", "") + ".ttf");
        if (file == null) {
            cursor.addRow(new Object[]{1, 0, 0, null, weight, 0, FontsContract.Columns.RESULT_CODE_FONT_NOT_FOUND});
        } else {
            files.add(file);
            cursor.addRow(new Object[]{1, files.size() - 1, 0, null, weight, 0, FontsContract.Columns.RESULT_CODE_OK});
        }
        return cursor;
    }

    private static Path find(String fileName) {
        try (Stream<Path> paths = Files.walk(Paths.get("/usr/share/fonts"))) {
            return paths.filter(path -> path.getFileName().toString().equals(fileName)).findFirst().orElse(null);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = files.get(Integer.parseInt(uri.getLastPathSegment())).toFile();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "font/ttf";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
