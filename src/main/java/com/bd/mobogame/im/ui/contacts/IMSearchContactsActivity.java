/*
 * Searches for contacts by keyword on top of IMBaseContactsActivity, which supplies the list,
 * adapter, side bar and empty views used here. initUi extends the base setup: it inflates the
 * search bar from a ViewStub and wires the keyboard's search action and the two buttons to
 * onClick. A search first checks for input and network, then loadData asks ContactsManager for
 * matches for the stored user id, and showResult either fills the list and shows the side bar or
 * shows an empty message. getViewType reports the search type to the base class.
 */
package com.bd.mobogame.im.ui.contacts;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.contacts.helper.ContactsManager;
import com.bd.mobogame.im.ui.contacts.helper.ContactsValue;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.utils.Callback1;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class IMSearchContactsActivity extends IMBaseContactsActivity implements
        TextView.OnEditorActionListener, View.OnClickListener {
    private EditText mEditText;
    /**
     * Each id here gets this activity as its click listener in initUi; onClick tells them apart by
     * id.
     */
    private static final int[] btns = new int[]{R.id.btn_search, R.id.btn_phone_contacts};

    @Override
    public void initUi() {
        // super.initUi runs first because it sets mListView and the other inherited views this
        // method checks and uses.
        super.initUi();
        setTitle(R.string.im_search_contacts_title);
        // The search bar is inflated only when the base layout has a list, so mEditText stays null
        // otherwise.
        if (mListView != null) {
            ViewStub stub = (ViewStub) findViewById(R.id.vs_contacts_search_view);
            View view = stub.inflate();
            mEditText = (EditText) view.findViewById(R.id.et_keyword);
            mEditText.setOnEditorActionListener(this);
            mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                // Hides the hint while focused, keeping it in the tag to restore later
                @Override
                public void onFocusChange(View view, boolean hasfocus) {
                    EditText mEditText = (EditText) view;
                    // Restoring reads the tag saved when focus was gained, so it relies on gain
                    // coming before loss.
                    if (!hasfocus) {
                        mEditText.setHint(mEditText.getTag().toString());
                    } else {
                        mEditText.setTag(mEditText.getHint().toString());
                        mEditText.setHint("");
                    }
                }
            });
            for (int id : btns) {
                findViewById(id).setOnClickListener(this);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // onClick decides by view id, so the edit text is given the search button's id to make the
        // keyboard's search key run the same path as the button.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            v.setId(R.id.btn_search);
            onClick(v);
        }
        // Returns false, so the editor action is not reported as handled.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search) {
            // Checks run in order: empty input shows a prompt, a missing network shows an error,
            // and only otherwise does a search start.
            if (TextUtils.isEmpty(mEditText.getText().toString())) {
                ToastUtil.show(getApplicationContext(), R.string.toast_search_input, Toast.LENGTH_LONG);
            } else if (ToolUtil.isNetworkAvailable(getApplicationContext())) {
                loadData(mEditText.getText().toString());
            } else {
                ToastUtil.show(getApplicationContext(), R.string.network_canot_work, Toast.LENGTH_LONG);
            }
        } else if (v.getId() == R.id.btn_phone_contacts) {
            startActivity(new Intent(this, IMPhoneContactsActivity.class));
        }
    }

    /**
     * Called only from onClick, with a non-empty keyword.
     */
    public void loadData(String keyWord) {
        showLoading();
        String userId = IMPreference.getUserId(getApplicationContext());
        // Without a stored user id no search is sent, and the indicator shown just above is
        // dismissed right away.
        if (TextUtils.isEmpty(userId)) {
            dismissLoading();
            return;
        }
        ContactsManager.getInstance(this).getSearchList(userId, keyWord,
                new Callback1<List<ContactsModel>>() {
                    @Override
                    public void callback(List<ContactsModel> result) {
                        dismissLoading();
                        showResult(result);
                    }
                });
    }

    private void showResult(List<ContactsModel> result) {
        if (result == null || result.isEmpty()) {
            // An empty or null result is replaced by an empty list, so old matches vanish; the
            // side bar is hidden and the empty view shows the no-more-data message.
            mAdapter.setList(new ArrayList<ContactsModel>());
            mListView.setAdapter(mAdapter);
            mSideBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            tvEmptyMessage.setText(R.string.empty_no_more_data);
        } else {
            mAdapter.setList(result);
            // The side bar is shown only when there are results.
            mListView.setAdapter(mAdapter);
            mSideBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * In ContactsListViewHolder this type shares the phone-contacts branch, which shows the add
     * button with a label chosen by status.
     */
    @Override
    public int getViewType() {
        return ContactsValue.Type.SEARCH_CONTACTS_TYPE;
    }

}
