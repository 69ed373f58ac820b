/*
 * Persists control-chips request messages for each user as a JSON array in an app-private file
 * whose name includes the current user id. Each mutating method loads the whole list through
 * getModels, changes it in memory and rewrites the file through saveFile. saveFile also recomputes
 * Constant.unReadCtrlChipsRequest from the non-expired entries and posts an EventBus Message. The
 * read-modify-write methods are synchronized on the instance that getInstance shares. Expired
 * items stay in the file with a flag until removeExpired drops them.
 */
package com.evsavel.starpoker.util;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.bd.mobogame.im.Constant;
import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.ui.club.model.ControlChipsRequestBean;
import com.bd.mobogame.im.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ControlChipsMsgManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static ControlChipsMsgManager manager;

    private Context mContext;

    public ControlChipsMsgManager(Context context) {
        // Holds the application context, so the long-lived instance does not keep an Activity.
        this.mContext = context.getApplicationContext();
    }


    /**
     * Only the first caller's context is used; later context arguments are ignored once the
     * instance exists.
     */
    public static ControlChipsMsgManager getInstance(Context context) {
        if (manager ==null){
            synchronized (ControlChipsMsgManager.class){
                if (manager==null){
                    manager = new ControlChipsMsgManager(context);

                }
            }
        }
        return manager;
    }

    private String getFileName(){
        // Read on every call, so the file follows whichever user id IMManager reports at that
        // moment.
        return "control_chips_msg_list"+ IMManager.getInstance().getUserId();
    }

    /**
     * 添加msg
     * @param msg
     * @return
     */
    public synchronized boolean addMsg(String msg){
        if (TextUtils.isEmpty(msg))
            return false;
        List<ControlChipsRequestBean> chipsRequestBeans = getModels();

        ControlChipsRequestBean chipsRequestBean = ControlChipsRequestBean.init(msg);
        // When init returns null nothing is added, but the unchanged list is still rewritten and
        // the save result returned.
        if (chipsRequestBean!=null)chipsRequestBeans.add(chipsRequestBean);

        return saveFile(GsonUtils.toJson(chipsRequestBeans));
    }

    public synchronized ArrayList<ControlChipsRequestBean> getModels() {

        String json = readFile();

        // readFile yields null when the file is missing; a null list from toList becomes an empty
        // list. Either way callers get a fresh mutable ArrayList.
        List<ControlChipsRequestBean> chipsRequestBeans = GsonUtils.toList(json, ControlChipsRequestBean[].class);

        if (chipsRequestBeans==null){
            return new ArrayList<>();
        }else {
            return new ArrayList<>(chipsRequestBeans);
        }
    }

    /**
     * 根据id删除消息
     * @param msgIds
     */
    public synchronized void removeById(String ... msgIds){
        ArrayList<ControlChipsRequestBean> models = getModels();

        ArrayList<ControlChipsRequestBean> result = new ArrayList<>();

        for (ControlChipsRequestBean it:models) {
            // Keeps only the items whose id is not among msgIds.
            if (isExist(it.getMsgId(),msgIds)){
                continue;
            }else {
                result.add(it);
            }
        }
        saveFile(GsonUtils.toJson(result));
        LogUtil.i("removeById===>",Arrays.toString(msgIds));
    }

    /**
     * Returns false for a null ys. A null element makes equals throw, and the catch then ends the
     * search with false.
     */
    private boolean isExist(String X,String ... ys){
        if (ys==null)return false;
        try {
            for (String item:ys) {
                if (item.equals(X))return true;
            }
        }catch (Exception e){
            return false;
        }
        return false;
    }

    /**
     * 删除过期的信息
     */
    public synchronized void removeExpired(){
        ArrayList<ControlChipsRequestBean> models = getModels();
        ArrayList<ControlChipsRequestBean> result = new ArrayList<>();

        for (ControlChipsRequestBean it :models) {
            if (!it.isExpire()){
                result.add(it);
            }
        }
        saveFile(GsonUtils.toJson(result));
    }

    /**
     * 设置持有的id 已经过期了
     * @param id
     */
    public synchronized void setItemExpiredById(String ... id) {
        ArrayList<ControlChipsRequestBean> models = getModels();
        for (ControlChipsRequestBean it:models) {
            // Matching items are only flagged, not removed; the whole list is saved back.
            if (isExist(it.getMsgId(),id)){
                it.setExpire(true);
            }
        }
        saveFile(GsonUtils.toJson(models));
        LogUtil.i("setItemExpiredById===>",Arrays.toString(id));
    }

    /**
     * 保存获取的列表值
     * @param msgListJson
     */
    public synchronized void saveMsgList(String msgListJson) {

        String resultList = null;
        try {
            JSONObject jsonObject = new JSONObject(msgListJson);
            // A parse failure leaves resultList null and a missing "list" key gives ""; both make
            // the method return at the empty check without writing.
            resultList = jsonObject.optString("list", "");
        } catch (JSONException e) {

        }

        List<ControlChipsRequestBean> saveList = getModels();

        if (TextUtils.isEmpty(resultList))return;

        List<ControlChipsRequestBean> list = GsonUtils.toList(resultList, ControlChipsRequestBean[].class);

        for (ControlChipsRequestBean bean:list
                ){

            // Merge rule: a known id takes the incoming expire flag, and an unknown id is added
            // only if it is not expired. Example: stored {a:false} with incoming [a:true, b:false,
            // c:true] gives a expired, b added with one post, and c ignored.
            ControlChipsRequestBean chipsRequestBeanByID = getChipsRequestBeanByID(saveList, bean.getMsgId());

            if (chipsRequestBeanByID!=null){
                chipsRequestBeanByID.setExpire(bean.isExpire());

            }else if (!bean.isExpire()){


                saveList.add(bean);
                    EventBus.getDefault().post(Message.obtain(null, 3025));


            }
        }

        // One write covers the whole merge, so listeners get a single saveFile notification.
        saveFile(GsonUtils.toJson(saveList));
    }

    /**
     * Zero marks "unset", so the first item seeds the minimum and an empty list returns 0.
     * Example: times 5, 3, 8 give 3.
     */
    private long getMinTime(List<ControlChipsRequestBean> list){
        long result = 0;
        for (ControlChipsRequestBean it:
                list) {
            if (result==0){
                result = it.getTime();
            }

            if (result>it.getTime()){
                result = it.getTime();
            }

        }

        return result;
    }

    public ArrayList<ControlChipsRequestBean> getNewMsgList() {

        ArrayList<ControlChipsRequestBean> models = getModels();
        ArrayList<ControlChipsRequestBean> result = new ArrayList<>();

        for (ControlChipsRequestBean item:models) {
            if (!item.isExpire()){
                result.add(item);
            }
        }
        return result;
    }

    private ControlChipsRequestBean getChipsRequestBeanByID(List<ControlChipsRequestBean> list,String id){

        if (list==null||TextUtils.isEmpty(id))return null;

        for (ControlChipsRequestBean it:list) {
            if (id.equals(it.getMsgId())){
                return it;
            }

        }
        return null;
    }


    /**
     * MODE_PRIVATE replaces the file's content on each save. The bytes use the platform default
     * charset, which readFile decodes with as well.
     */
    private boolean saveFile(String str){
        FileOutputStream fis = null;

        try {
            fis = mContext.openFileOutput(getFileName(), Context.MODE_PRIVATE);
            fis.write(str.getBytes());
        } catch (IOException e) {
            return false;
        }finally {
            if (fis!=null){
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            // The finally block also runs after a failed write, so the count and event are
            // refreshed from whatever the file now holds; getNewMsgList re-reads it.
            Constant.unReadCtrlChipsRequest = getNewMsgList().size();
            EventBus.getDefault().post(Message.obtain(null, 3051));
        }
        return true;
    }

    /**
     * Any exception, including a missing file, leaves the result null.
     */
    private String readFile(){
        FileInputStream fis = null;
        String result = null ;

        try {
            fis = mContext.openFileInput(getFileName());
            byte[] readData = readData(fis);
            result = new String(readData);
        } catch (Exception e) {
        }finally {
            if (fis!=null){
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return result;
    }

    /**
     * Reads to end of stream in 1024-byte chunks and closes the stream itself before returning.
     */
    private byte[] readData(FileInputStream fis) throws Exception {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];

        while (true) {

            int len = fis.read(buffer);

            if (len == -1) {

                break;

            }

            bos.write(buffer,0,len);
        }

        bos.close();
        fis.close();

        return bos.toByteArray();

    }

}
