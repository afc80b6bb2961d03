/*
 * A content provider that plays the device's picture library. install empties the shared path list
 * and registers a new instance under MediaStore.AUTHORITY through Robolectric's resolver, so the
 * app's media queries reach it. add writes a one-colour bitmap under external storage and puts its
 * path at the front of the list. query answers any URI with a one-column DATA cursor of the listed
 * paths and ignores the projection, selection and sort. Insert, delete and update change nothing.
 */
package com.galretix.custom.account;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The device's picture library for the tests: files on the external storage, listed by a "media" provider. */
public class Album extends ContentProvider {
	/**
	 * Static, so it outlives one test; tests may also add raw paths to it directly.
	 */
	static final List<String> files = new ArrayList<>();

	/** Puts a picture (w x h, one colour) into the library at DIR/NAME; returns its path. */
	static String add(String dir, String name, int w, int h, int color) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// The format follows the file name: ".png" gives PNG, any other name gives JPEG at
			// quality 90.
			b.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Inserted at index 0, so the most recently added picture is the cursor's first row.
		files.add(0, f.getAbsolutePath());
		return f.getAbsolutePath();
	}

	static void install() {
		// Emptied on each install, because the static list would otherwise carry paths over from
		// an earlier test.
		files.clear();
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Album());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
		for (String f : files) c.addRow(new Object[]{f});
		return c;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "image/*";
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
