/*
 * Registers a content provider under the media store authority. Its call returns an empty Bundle
 * and its other methods return null or 0, so requests to that authority get an answer that does
 * nothing.
 */
package com.welvanex.handband.settings;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/**
 * Puts a media store into the host, as far as a camera request with a file to write needs it: on SDK 35 the framework
 * hands the request's file:// output address to the media provider, which Robolectric lacks (the file stays as given).
 * For the tests and the start command (AppStart).
 */
public final class MediaHost {

	private MediaHost() {
	}

	public static void attach() {
		// Created under MediaStore.AUTHORITY so that framework lookups of that authority reach
		// this provider.
		Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
	}

	public static class Media extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * Returns a non-null, empty Bundle, so a caller reading the result gets an object with no
		 * keys.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			return new Bundle();
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}
}
