/*
 * Builds the address of each IM and club call by appending "/im/" and the call name to
 * IMApi.BASE_URL. BASE_URL is read anew on every call, so a change to it shows up in later
 * addresses. Most methods return a bare address. getClubList returns a format template. The rest
 * take arguments and build the query string themselves: ids and numbers go through q, while the
 * free-text arguments are encoded with URLEncoder directly.
 */
package com.bd.mobogame.im.net;

import com.bd.mobogame.im.api.IMApi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Addresses of the IM and club calls under {@link IMApi#BASE_URL}. POST calls take a JSON body; the
 * GET calls carry their arguments in the query.
 */
public class UrlConstant {

    /** Base of avatar pictures; set from the Env at start. */
    public static String IMGAE_BASE_URL = "";
    /** Base of club pictures; set from the Env at start. */
    public static String CLUB_IMGAE_BASE_URL = "";

    /**
     * The value first goes through String.valueOf, so null becomes "null". It is then form-encoded
     * as UTF-8; for example "a b&c" becomes "a+b%26c", so no value can break the query.
     */
    private static String q(Object value) {
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }

    /**
     * For example, url("addContacts") gives BASE_URL + "/im/addContacts".
     */
    private static String url(String name) {
        return IMApi.BASE_URL + "/im/" + name;
    }

    /**
     * Every method from here through getHotCitys returns only the address, with no query string.
     */
    public static String addContacts() {
        return url("addContacts");
    }

    public static String addMembers() {
        return url("addMembers");
    }

    public static String addMembersToClub() {
        return url("addMembersToClub");
    }

    public static String assignClubFund() {
        return url("assignClubFund");
    }

    public static String clubFundManager() {
        return url("clubFundManager");
    }

    public static String clubFundRecharge() {
        return url("clubFundRecharge");
    }

    public static String createClub() {
        return url("createClub");
    }

    public static String createGroup() {
        return url("createGroup");
    }

    public static String deleteContacts() {
        return url("deleteContacts");
    }

    public static String deteleClubRequest() {
        return url("deteleClubRequest");
    }

    public static String deteleContactsRequest() {
        return url("deteleContactsRequest");
    }

    public static String dismissClub() {
        return url("dismissClub");
    }

    public static String dismissGroup() {
        return url("dismissGroup");
    }

    public static String getClubMemberList() {
        return url("getClubMemberList");
    }

    public static String getContactsDetail() {
        return url("getContactsDetail");
    }

    public static String getContactsList() {
        return url("getContactsList");
    }

    public static String getGroupList() {
        return url("getGroupList");
    }

    public static String getGroupMemberList() {
        return url("getGroupMemberList");
    }

    public static String getRequestList() {
        return url("getRequestList");
    }

    public static String inviteJoinClub() {
        return url("inviteJoinClub");
    }

    public static String acceptJoinClub() {
        return url("acceptJoinClub");
    }

    public static String leaveClub() {
        return url("leaveClub");
    }

    public static String leaveGroup() {
        return url("leaveGroup");
    }

    public static String permitClubSettlingCreditRequest() {
        return url("permitClubSettlingCreditRequest");
    }

    public static String raiseClubNumLimit() {
        return url("raiseClubNumLimit");
    }

    public static String recycleClubFund() {
        return url("recycleClubFund");
    }

    public static String rejectInviteClub() {
        return url("rejectInviteClub");
    }

    public static String rejectJoinClub() {
        return url("rejectJoinClub");
    }

    public static String removeMembers() {
        return url("removeMembers");
    }

    public static String removeMembersFromClub() {
        return url("removeMembersFromClub");
    }

    public static String requestHandler() {
        return url("requestHandler");
    }

    public static String resetMemberCredit() {
        return url("resetMemberCredit");
    }

    public static String resetTribeMemberCredit() {
        return url("resetTribeMemberCredit");
    }

    public static String searchContactsList() {
        return url("searchContactsList");
    }

    public static String setClubCredit() {
        return url("setClubCredit");
    }

    public static String setContactRemark() {
        return url("setContactRemark");
    }

    public static String setMemberCredit() {
        return url("setMemberCredit");
    }

    public static String setTribeCredit() {
        return url("setTribeCredit");
    }

    public static String setTribeMemberCredit() {
        return url("setTribeMemberCredit");
    }

    public static String updateClubInfo() {
        return url("updateClubInfo");
    }

    public static String updateClubMemberType() {
        return url("updateClubMemberType");
    }

    public static String updateGroupSettings() {
        return url("updateGroupSettings");
    }

    public static String uploadClubHead() {
        return url("uploadClubHead");
    }

    public static String uploadPhoneContacts() {
        return url("uploadPhoneContacts");
    }

    public static String getHotCitys() {
        return url("getHotCitys");
    }

    /** "%s" takes the user id. */
    public static String getClubList() {
        // The caller fills the template with String.format, and the id is not encoded; for
        // example, String.format(getClubList(), 42) ends in "?user_id=42".
        return url("getClubList") + "?user_id=%s";
    }

    /**
     * Each argument goes through q, so an amount of 1.5 is sent as "1.5", and a null id as "null".
     */
    public static String applyClubFund(Object userId, Object clubId, Object amount) {
        return url("applyClubFund") + "?user_id=" + q(userId) + "&club_id=" + q(clubId) + "&amount=" + q(amount);
    }

    /** The remark is URL-encoded as UTF-8. */
    public static String applyJoinClub(Object userId, Object clubId, String remark) throws UnsupportedEncodingException {
        // Unlike the ids, a null remark makes URLEncoder.encode throw a NullPointerException
        // rather than sending "null". The checked exception comes from the charset-name form of
        // URLEncoder.encode.
        return url("applyJoinClub") + "?user_id=" + q(userId) + "&club_id=" + q(clubId) + "&remark="
                + URLEncoder.encode(remark, "UTF-8");
    }

    public static String areaSearchClub(Object userId, String areaId) throws UnsupportedEncodingException {
        // The area id is encoded like a remark, so a null areaId also throws instead of being sent
        // as "null".
        return url("areaSearchClub") + "?user_id=" + q(userId) + "&area_id=" + URLEncoder.encode(areaId, "UTF-8");
    }

    public static String searchClub(Object userId, String key) throws UnsupportedEncodingException {
        // The search key is form-encoded, so "ace club" is sent as "ace+club".
        return url("searchClub") + "?user_id=" + q(userId) + "&key=" + URLEncoder.encode(key, "UTF-8");
    }

    public static String clubCreditDetail(Object userId, Object clubId) {
        return url("clubCreditDetail") + "?user_id=" + q(userId) + "&club_id=" + q(clubId);
    }

    public static String getClubAvatarName(Object userId) {
        return url("getClubAvatarName") + "?user_id=" + q(userId);
    }

    public static String getClubDetail(Object userId, Object clubId) {
        return url("getClubDetail") + "?user_id=" + q(userId) + "&club_id=" + q(clubId);
    }

    /**
     * The user, club, time and direction values are all passed through q in that order.
     */
    public static String getClubFundDetail(Object userId, Object clubId, Object time, Object direction) {
        return url("getClubFundDetail") + "?user_id=" + q(userId) + "&club_id=" + q(clubId) + "&time=" + q(time) + "&direction=" + q(direction);
    }

    public static String getClubFundList(Object userId, Object clubId, Object time, Object direction) {
        return url("getClubFundList") + "?user_id=" + q(userId) + "&club_id=" + q(clubId) + "&time=" + q(time) + "&direction=" + q(direction);
    }

    /**
     * Unlike the other history calls, this one takes no club id.
     */
    public static String getClubRequestHistory(Object userId, Object time, Object direction, Object type) {
        return url("getClubRequestHistory") + "?user_id=" + q(userId) + "&time=" + q(time) + "&direction=" + q(direction) + "&type=" + q(type);
    }

    /**
     * The club id comes before the user id here, the reverse of most other calls.
     */
    public static String getClubSettlingCreditRequest(Object clubId, Object userId) {
        return url("getClubSettlingCreditRequest") + "?club_id=" + q(clubId) + "&user_id=" + q(userId);
    }

    /**
     * All four values are encoded with q, so any that is null is sent as "null".
     */
    public static String getClubSettlingCreditRequestInfo(Object clubId, Object userId, Object msgId, Object operatorId) {
        return url("getClubSettlingCreditRequestInfo") + "?club_id=" + q(clubId) + "&user_id=" + q(userId) + "&msg_id=" + q(msgId) + "&operator_id=" + q(operatorId);
    }

    public static String getCreditOptRecord(Object userId, Object clubId, Object time, Object direction, Object type) {
        return url("getCreditOptRecord") + "?user_id=" + q(userId) + "&club_id=" + q(clubId) + "&time=" + q(time) + "&direction=" + q(direction) + "&type=" + q(type);
    }
}
