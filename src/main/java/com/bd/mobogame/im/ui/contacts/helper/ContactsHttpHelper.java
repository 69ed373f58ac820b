/*
 * Keeps one lazily created, process-wide instance that holds the application context, built under
 * double-checked locking on a volatile field.
 */
package com.bd.mobogame.im.ui.contacts.helper;

import android.content.Context;

public class ContactsHttpHelper {
	
	private static volatile ContactsHttpHelper mContactsHttpHelper;
	private Context mContext;
	
	public ContactsHttpHelper(Context ctx) {
		mContext = ctx;
	}
	
	public static ContactsHttpHelper getInstance(Context ctx) {
		if (mContactsHttpHelper == null) {
			synchronized (ContactsHttpHelper.class) {
				if (mContactsHttpHelper == null) {
					// The application context is stored instead of the caller's, so no Activity is
					// kept alive by the singleton.
					mContactsHttpHelper = new ContactsHttpHelper(ctx.getApplicationContext());
				}
			}
		}
		return mContactsHttpHelper;
	}

	public void getRequestList(int lastTime) {
	}
	
	public void getRequestList(String localVersion) {
	}
}
