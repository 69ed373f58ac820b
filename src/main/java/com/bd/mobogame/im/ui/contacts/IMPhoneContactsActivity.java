/*
 * Shows the device's phone contacts in the shared contacts list. initUi calls loadData, which
 * shows any contacts saved in the local database, or a loading indicator if there are none.
 * checkContactsPermission then fetches the live list through ContactsManager once READ_CONTACTS is
 * available. On API 23 and later a missing permission triggers a request, and
 * onRequestPermissionsResult runs the check again after a grant. mShowingCache decides whether a
 * denial falls back to the empty view.
 */
package com.bd.mobogame.im.ui.contacts;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.contacts.helper.ContactsDBHelper;
import com.bd.mobogame.im.ui.contacts.helper.ContactsManager;
import com.bd.mobogame.im.ui.contacts.helper.ContactsValue;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.utils.Callback1;

import java.util.List;

public class IMPhoneContactsActivity extends IMBaseContactsActivity {

    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;

    /**
     * Set when the database returned cached contacts, so a later permission denial leaves them on
     * screen instead of showing the empty view.
     */
    private boolean mShowingCache;

    @Override
    public void initUi() {
        super.initUi();

        setTitle(R.string.im_phone_contacts_title);

        loadData();
    }

    private void loadData() {
        // 本地数据
        List<ContactsModel> results = ContactsDBHelper.getInstance(this).queryAllContacts();
        if(results != null && !results.isEmpty()) {
            mShowingCache = true;
            showResult(results);
        } else {
            showLoading();
        }
        checkContactsPermission();
    }

    private void checkContactsPermission() {
        // Below API 23 the permission is granted at install time, so the live list is fetched
        // directly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(checkSelfPermission(android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACTS);
                // Returns until the user answers; onRequestPermissionsResult calls this method
                // again after a grant.
                return;
            }
        }

        ContactsManager.getInstance(this).getContactsList(new Callback1<List<ContactsModel>>(){
            @Override
            public void callback(List<ContactsModel> list) {
                // The live list replaces whatever was shown from the cache.
                dismissLoading();
                showResult(list);
            }
        });
    }

    private void showResult(List<ContactsModel> data) {
        if(data != null && !data.isEmpty()) {
            mAdapter.setList(data);
            mListView.setAdapter(mAdapter);
            mSideBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            // An empty or null list shows the empty view but leaves the adapter's previous list in
            // place, so cached rows stay behind it.
            mSideBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            // An empty grantResults array is treated the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkContactsPermission();
            } else {
                dismissLoading();
                if(!mShowingCache) {
                    mSideBar.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getViewType() {
        return ContactsValue.Type.PHONE_CONTACTS_TYPE;
    }
}
