/*
 * Wraps each game-server endpoint in a call that packs its arguments into a JSONObject and hands
 * it to BaseRequest.request as an unencrypted GET. The arguments therefore travel as URL-encoded
 * query parameters, and results arrive through the given HttpResponse on the main thread. Endpoint
 * URLs come from UrlConfig, and only applyMttMatch adds a value that is not passed in,
 * Data.room_path_mtt. A JSONException while building the object is answered by calling
 * response.fail with 1001 directly on the caller's thread, not posted through BaseRequest's
 * handler.
 */
package com.evsavel.starpoker.request;

import android.content.Context;

import com.evsavel.starpoker.ui.base.Data;

import org.json.JSONException;
import org.json.JSONObject;

public class MttRequest {
    /**
     * @param userId 玩家id
     * @param response 返回对象
     */
    public static void getVoucher(Context ctx, String code,String userId, BaseRequest.HttpResponse response)
    {
        try
        {
            JSONObject json = new JSONObject();
            // For example, code "A1" and userId "7" produce url?code=A1&user_id=7&, with pairs in
            // the JSONObject's key iteration order. A null value passed to put removes the key, so
            // a null userId leaves user_id out of the query.
            json.put("code",code);
            json.put("user_id",userId);
            BaseRequest.request(ctx, BaseRequest.HttpRequestMethod.GET, UrlConfig.getVoucher,json,false,response);
        } catch (JSONException e) {
            e.printStackTrace();
            // fail is called here without the null check that BaseRequest.onError applies, so
            // response must not be null on this path.
            response.fail(1001, e, "JSON parsing error");
        }
    }

    public static void getMyBagList(Context ctx,String userId,BaseRequest.HttpResponse response)
    {
        try {
            JSONObject json = new JSONObject();
            json.put("user_id",userId);
            BaseRequest.request(ctx, BaseRequest.HttpRequestMethod.GET, UrlConfig.getBagList,json,false,response);
        } catch (JSONException e) {
            e.printStackTrace();
            response.fail(1001, e, "JSON parsing error");
        }
    }
    public static void getTicketList(Context ctx,String userId,BaseRequest.HttpResponse response)
    {
        try {
            JSONObject json = new JSONObject();
            json.put("user_id",userId);
            BaseRequest.request(ctx, BaseRequest.HttpRequestMethod.GET, UrlConfig.getTicketList,json,false,response);
        } catch (JSONException e) {
            e.printStackTrace();
            response.fail(1001, e, "JSON parsing error");
        }
    }
    public static void applyBag(Context ctx,int id,String userId,BaseRequest.HttpResponse response)
    {
        try {
            JSONObject json = new JSONObject();
            // id is an int, so it is sent as its decimal text; for example, 12 becomes id=12.
            json.put("id",id);
            json.put("user_id",userId);
            BaseRequest.request(ctx, BaseRequest.HttpRequestMethod.GET, UrlConfig.applyBag,json,false,response);
        } catch (JSONException e) {
            e.printStackTrace();
            response.fail(1001, e, "JSON parsing error");
        }
    }
    public static void checkConsignee(Context ctx,String userId,BaseRequest.HttpResponse response)
    {
        try {
            JSONObject json = new JSONObject();
            json.put("user_id",userId);
            BaseRequest.request(ctx, BaseRequest.HttpRequestMethod.GET, UrlConfig.getCheckConsognee,json,false,response);
        } catch (JSONException e) {
            e.printStackTrace();
            response.fail(1001, e, "JSON parsing error");
        }
    }
    public static void addConsignee(Context ctx,String userId,String name,String mobile,String wechat,String address,BaseRequest.HttpResponse response)
    {
        try {
            JSONObject json = new JSONObject();
            json.put("user_id",userId);
            json.put("name",name);
            json.put("mobile",mobile);
            json.put("wechat",wechat);
            json.put("address",address);
            // All five fields go out as query parameters of a GET, and each value is URL-encoded;
            // for example, an address containing spaces is sent with + in place of each space.
            BaseRequest.request(ctx, BaseRequest.HttpRequestMethod.GET, UrlConfig.addConsognee,json,false,response);
        } catch (JSONException e) {
            e.printStackTrace();
            response.fail(1001, e, "JSON parsing error");
        }
    }

    public static void getBaseBanner(Context ctx,BaseRequest.HttpResponse response)
    {
        // No parameters and no try block: a null param means the URL is requested unchanged, with
        // no query string added.
        BaseRequest.request(ctx, BaseRequest.HttpRequestMethod.GET, UrlConfig.getBaseBanner,null,false,response);
    }

    public static void buyMttTickets(Context ctx,String userId,String propId,BaseRequest.HttpResponse response)
    {
        try {
            JSONObject json = new JSONObject();
            json.put("user_id",userId);
            json.put("prop_id",propId);
            BaseRequest.request(ctx, BaseRequest.HttpRequestMethod.GET, UrlConfig.bugMttTickets,json,false,response);
        } catch (JSONException e) {
            e.printStackTrace();
            response.fail(1001, e, "JSON parsing error");
        }
    }

    public static void getMttRoomList(Context ctx,String userId,BaseRequest.HttpResponse response)
    {
        try {
            JSONObject json = new JSONObject();
            json.put("user_id",userId);
            BaseRequest.request(ctx, BaseRequest.HttpRequestMethod.GET, UrlConfig.mttRoomList,json,false,response);
        } catch (JSONException e) {
            e.printStackTrace();
            response.fail(1001, e, "JSON parsing error");
        }
    }
    public static void applyMttMatch(Context ctx,int  gameId,int userId,BaseRequest.HttpResponse response)
    {
        try {
            JSONObject json = new JSONObject();
            // gameId and userId are converted to strings before being put, but in the query they
            // read the same as the ints would, for example game_id=15.
            json.put("game_id",String.valueOf(gameId));
            json.put("user_id",String.valueOf(userId));
            // Data.room_path_mtt is read at call time; if it is null, put drops the game_path key.
            json.put("game_path", Data.room_path_mtt);
            BaseRequest.request(ctx, BaseRequest.HttpRequestMethod.GET, UrlConfig.applyMttMatch,json,false,response);
        } catch (JSONException e) {
            e.printStackTrace();
            response.fail(1001, e, "JSON parsing error");
        }
     }
    public static void mttMatchCountDownTime(Context ctx,int gameId,int userid,BaseRequest.HttpResponse response)
    {
        try {
            JSONObject json = new JSONObject();
            json.put("game_id",String.valueOf(gameId));
            json.put("user_id",String.valueOf(userid));
            // Sends the same two parameters as applyMttMatch, without game_path.
            BaseRequest.request(ctx, BaseRequest.HttpRequestMethod.GET, UrlConfig.mttMatchCountDownTime,json,false,response);
        } catch (JSONException e) {
            e.printStackTrace();
            response.fail(1001, e, "JSON parsing error");
        }
    }
}
