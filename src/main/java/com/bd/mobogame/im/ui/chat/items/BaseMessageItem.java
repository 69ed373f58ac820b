/*
 * Shared base for chat message rows. setupBaseViews binds the avatar, retry button, retry
 * container and sending indicator, and routes avatar and retry taps through one click listener to
 * optional listeners. updateMessageStatus toggles those views by send status, and queryContact
 * resolves the sender's contact for avatars. Subclasses call setupBaseViews while creating their
 * views, before any bind.
 */
package com.bd.mobogame.im.ui.chat.items;

import android.view.View;
import android.widget.ImageView;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.chat.IMChatMessageParser;
import com.bd.mobogame.im.typedadapter.TypedAdapterItem;
import com.bd.mobogame.im.ui.chat.ChatItemData;
import com.bd.mobogame.im.ui.contacts.helper.ContactsManager;
import com.bd.mobogame.im.ui.contacts.helper.GroupManager;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.utils.Callback1;

import io.rong.imlib.model.Message;

public abstract class BaseMessageItem extends TypedAdapterItem<ChatItemData> {

    public interface OnAvaterClickedListener {
        public void onAvaterClicked(String userId);
    }

    public interface OnRetryClickedListener {
        public void onRetryClicked(ChatItemData data);
    }

    private OnAvaterClickedListener mAvaterClickListenr;
    private OnRetryClickedListener mRetryClickListener;

    protected ImageView mImageAvater;
    protected View mRetryContainer;
    protected View mBtnRetry;
    protected View mSendingIndicator;

    /**
     * One listener serves both buttons and dispatches by view ID; it reads mData, the item's
     * currently bound data, so a tap reports the latest message shown.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_retry) {
                handleRetryClicked();
            } else if (id == R.id.img_avatar) {
                // Avatars of system senders ignore taps.
                if(IMChatMessageParser.isSystemAddresser(mData.addresserID)) {
                    return;
                }
                if (mAvaterClickListenr != null) {
                    mAvaterClickListenr.onAvaterClicked(mData.addresserID);
                }
            }
        }
    };

    /**
     * Stored for subclasses to invoke; nothing in this class calls it.
     */
    protected Callback1<ChatItemData> mOnMessageClickedCallback;

    public void setMessageClickedCallback(Callback1<ChatItemData> cb) {
        mOnMessageClickedCallback =cb;
    }

    public void setOnRetryClickedListener(OnRetryClickedListener l) {
        mRetryClickListener = l;
    }

    public void setOnAvaterClickedListener(OnAvaterClickedListener l) {
        mAvaterClickListenr = l;
    }

    /**
     * Group chats look up the sender within the group named by addresseeID, and direct chats by
     * addresserID alone; any exception is logged and gives null.
     */
    public ContactsModel queryContact(ChatItemData info) {
        ContactsModel contact = null;
        try {
            if(info.isGroupChat) {
                contact = GroupManager.getInstance(mContext).getContactsById(info.addresseeID, info.addresserID);
            } else {
                contact = ContactsManager.getInstance(mContext).getContactById(info.addresserID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contact;
    }

    public void setupBaseViews(View root) {
        mBtnRetry = root.findViewById(R.id.btn_retry);
        mSendingIndicator = root.findViewById(R.id.sending_indicator);
        mRetryContainer = root.findViewById(R.id.retry_container);
        mImageAvater = (ImageView) root.findViewById(R.id.img_avatar);
        // Listeners are attached here, so every subclass layout must contain img_avatar and
        // btn_retry, or the null view throws.
        mImageAvater.setOnClickListener(mClickListener);
        mBtnRetry.setOnClickListener(mClickListener);
    }

    public void handleRetryClicked() {
        if (mRetryClickListener != null) {
            mRetryClickListener.onRetryClicked(mData);
        }
    }

    public void updateMessageStatus(ChatItemData data) {
        // Does nothing until setupBaseViews has run.
        if (mBtnRetry == null) { return; }
        
        // SENDING shows the spinner, FAILED shows the retry button, and any other status hides the
        // whole container.
        if (data.status == Message.SentStatus.SENDING) {
            mRetryContainer.setVisibility(View.VISIBLE);
            mBtnRetry.setVisibility(View.GONE);
            mSendingIndicator.setVisibility(View.VISIBLE);
        } else if (data.status == Message.SentStatus.FAILED) {
            mRetryContainer.setVisibility(View.VISIBLE);
            mBtnRetry.setVisibility(View.VISIBLE);
            mSendingIndicator.setVisibility(View.GONE);
        } else {
            mRetryContainer.setVisibility(View.GONE);
        }
    }
}
