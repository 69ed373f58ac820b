/*
 * Callbacks for contact actions: add-friend results (success with position and model, failure, or
 * a prompt to invite), delete-friend results, and accept-or-reject results that carry a position
 * and an rtn code.
 */
package com.bd.mobogame.im.ui.contacts.helper.api;

import com.bd.mobogame.im.ui.contacts.model.ContactsModel;

public interface IContactsViewListener {
    /** 添加好友成功 */
    void addFriendSuccess(int position, ContactsModel model);

    /** 添加好友失败 */
    void addFriendFailure();

    /** 邀请好友 */
    void toInviteFriends();

    /** 删除好友成功 */
    void deleteFriendSuccess(ContactsModel model);

    /** 删除好友失败 */
    void deleteFriendFailure();

    /** 接受或拒绝邀请 */
    void rejectOrAddFriendSuccess(int position, ContactsModel model, int rtn);
    void rejectOrAddFriendFailure(int position);
}
