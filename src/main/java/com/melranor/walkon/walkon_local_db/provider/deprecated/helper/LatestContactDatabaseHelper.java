/*
 * Reads every phone entry from the device contacts provider, turns each into a [name, number] JSON
 * pair, and queues one insert per pair into the latest_contact table behind the app's own content
 * provider. The cursor is closed before anything is written. The queued inserts then run as one
 * batch, and a batch failure is only logged, so the caller still receives the pairs.
 */
package com.melranor.walkon.walkon_local_db.provider.deprecated.helper;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.melranor.walkon.v2.utils.WalkOnUtils;
import com.melranor.walkon.walkon_local_db.provider.deprecated.WalkONContentProvider;

import java.util.ArrayList;

public class LatestContactDatabaseHelper {

	/**
	 * Rows go under the provider's base URI, but the batch below is applied by authority string,
	 * so that authority must name the provider serving this URI.
	 */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(WalkONContentProvider.CONTENT_URI, "latest_contact");

	/**
	 * Reads the phone's contacts as [name, number] pairs for the friends upload, and keeps a copy
	 * in latest_contact. Returns null when the contacts cannot be read (no permission).
	 */
	public static JsonArray getContacts(Context context) {
		if (context == null) return null;

		JsonArray contacts = new JsonArray();
		ArrayList<ContentProviderOperation> operations = new ArrayList<>();
		String[] projection = new String[] {
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
				ContactsContract.CommonDataKinds.Phone.CONTACT_LAST_UPDATED_TIMESTAMP };

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					projection, null, null, null);
			if (cursor == null) return null;

			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				// The normalized number (column 2) is preferred; the raw number (column 1) is used
				// only when that is empty, and an entry with neither is skipped.
				String number = cursor.getString(2);
				if (TextUtils.isEmpty(number))
					number = cursor.getString(1);
				if (TextUtils.isEmpty(number))
					continue;
				// Keeps digits and plus signs only, e.g. "+82 10-1234-5678" becomes
				// "+821012345678".
				number = number.replaceAll("[^0-9+]", "");

				JsonArray contact = new JsonArray();
				contact.add(name == null ? "" : name);
				contact.add(number);
				contacts.add(contact);

				ContentValues values = new ContentValues();
				values.put("display_name", name);
				values.put("normalized_number", number);
				// The provider's last-updated time is stored as a decimal string, not a number.
				values.put("contact_last_updated_timestamp", String.valueOf(cursor.getLong(3)));
				operations.add(ContentProviderOperation.newInsert(CONTENT_URI).withValues(values).build());
			}
		} catch (SecurityException e) {
			// No insert has run yet at this point, because the batch is applied only after the
			// loop.
			return null;
		} finally {
			if (cursor != null)
				cursor.close();
		}

		// An empty operations list skips the batch call entirely.
		try {
			if (operations.size() > 0)
				context.getContentResolver().applyBatch("com.melranor.walkon.contentprovider", operations);
		} catch (Exception e) {
			WalkOnUtils.logException(e);
		}
		return contacts;
	}
}
