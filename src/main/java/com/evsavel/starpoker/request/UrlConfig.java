/*
 * Holds the endpoint addresses used by the request helpers as static final strings, computed once
 * when the class is first initialised. getMyIp and getOperationPage come straight from Env. The
 * rest join base_url to a relative path with no leading slash, so the base must end with "/": a
 * base ending in "/" plus "api/club/view" gives that base followed by api/club/view.
 */
package com.evsavel.starpoker.request;

import com.evsavel.starpoker.util.Env;

public class UrlConfig {
    /**
     * Read by TribeRequest.getMyRealIp, which requests it with OkHttp directly rather than through
     * BaseRequest.
     */
    public static final String getMyIp = Env.getMyIpAddress();
    public static final String getOperationPage = Env.getOperationPageAddress(); //操作说明
    /**
     * Must stay declared above the fields that use it. Static initialisers run in textual order,
     * and this value comes from a method call rather than a constant, so a later declaration would
     * leave it null while those fields are built, giving paths that start with "null".
     */
    private static final String base_url = Env.getHttpApiServerBase();
    public static final String getTribeListByClub=base_url+"api/club/tribe_list";//链接网络获得某个俱乐部的部落列表
    public static final String getClubListByTribe=base_url+"api/tribe/club_list";//链接网络获得某个部落的俱乐部列表
    public static final String createTribe=base_url+"api/tribe/new";//链接网络创建某个部落
    public static final String joinTribe=base_url+"api/tribe/apply-join";//链接网络申请加入部落
    public static final String approveTribeApply=base_url+"api/tribe/approve-join";//链接网络同意某人加入部落
    public static final String rejectTribeApply=base_url+"api/tribe/reject-join";//链接网络拒绝某人加入部落
    public static final String removeTribe=base_url+"api/tribe/remove";//链接网络移除某个部落成员
    public static final String dismissTribe=base_url+"api/tribe/dismiss";//链接网络解散部落
    public static final String leaveTribe=base_url+"api/tribe/leave";//链接网络退出部落
    public static final String applySwitchTribe=base_url+"api/tribe/apply-switch";//链接网络申请切换部落
    public static final String applySwitchManager=base_url+"api/tribe/set_only_chief";//链接网络设置唯一酋长
    public static final String getClubDetail=base_url+"api/club/view";
    public static final String getTribeInfoList=base_url+"api/tribe/request-list";
    public static final String deleteTribeMsg=base_url+"api/tribe/delete-msg";
    public static final String getTribeCredit=base_url+"api/tribe/credit-detail";
    public static final String getTribeList=base_url+"api/manage-tribe-list";
    public static final String getClubListByUser=base_url+"api/club/listbytribe";
    public static final String uploadPushInfo=base_url+"api/upload/push-info";
    public static final String getLocalRoomList=base_url+"api/room/room-list";
    public static final String getGroupRoomList=base_url+"api/imgroup/room-list";
    public static final String getHotClubList=base_url+"api/club/hotClubs";
    public static final String getVoucher=base_url+"api/mtt/getvoucher";
    public static final String getBagList=base_url+"api/mtt/bag-view";
    public static final String getTicketList=base_url+"api/mtt/menpiao";
    public static final String applyBag=base_url+"api/mtt/apply-prize";
    public static final String getCheckConsognee=base_url+"api/mtt/check_consignee";
    public static final String addConsognee=base_url+"api/mtt/add_consignee";
    public static final String getBaseBanner=base_url+"api/mtt/banner";
    public static final String bugMttTickets=base_url+"api/mtt/buying-tickets";
    public static final String applyMttMatch=base_url+"api/mtt/apply-join";
    public static final String mttMatchCountDownTime=base_url+"api/mtt/countdown";
    public static final String mttRoomList=base_url+"api/mtt/room-list";
    public static final String publicRoomList=base_url+"api/publicRoom/list";
    public static final String versionCheck=base_url+"api/upgrade/check";

}
