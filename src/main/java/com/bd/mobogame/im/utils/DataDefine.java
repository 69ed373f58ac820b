/*
 * Integer message codes, grouped by the existing tags into control-layer codes in the 3000s and
 * game codes in the 4000s. Paired request and response codes sit next to each other, for example
 * 3001 and 3002, and 4026 and 4027.
 */
package com.bd.mobogame.im.utils;

public class DataDefine {
    //START_TAG_DATA_CONTROL:控制层定义
    public final static int IM_CLIENT_CTRL_COMMON_PUSH = 3000;//控制层Push
    public final static int IM_GET_CLIENT_REQ_RECORD = 3001;//获取IM客户端请求记录
    public final static int IM_RCV_CLIENT_REQ_RECORD = 3002;//返回客户端IM请求记录
    public final static int IM_REQ_GAME_OVER_NOTICE = 3003;//IM告知亲友圈游戏结束等，客户端需要刷新数据
    public final static int IM_REQ_CLIENT_READ_ALREADY = 3004;//获取客户端IM但前都被读了
    public final static int IM_SET_CLIENT_READ_ALREADY = 3005;//设置当前IM都已经被读了
    public final static int IM_REQ_PORCESS_MESSAGE = 3006;//获取IM客户端的处理消息,设置CLUB消息
    public final static int IM_SET_PORCESS_MESSAGE_RESULT = 3007;//设置IM客户端的处理消息
    public final static int IM_UPDATE_CTRL_MANAMGER_MSG_NUM = 3008;//动态更新管理列表的消息未读数量
    /**
     * The chip-request block starts again at 3020, leaving 3009 to 3019 unused in this class.
     */
    public final static int IM_MINE_REQ_RESULT_PUSH = 3020;//我的筹码申请 上分 下分结果推送
    public final static int IM_GET_MINE_REQ_RECORD = 3021;//获取我的筹码申请
    public final static int IM_RCV_MINE_REQ_RECORD = 3022;//返回我的筹码申请
    public final static int IM_CONTROL_CHIPS_GET_NEW_MSG = 3023;//获取新的消息
    public final static int IM_CONTROL_CHIPS_SAVE_FINISH = 3024;//保存结束
    public final static int IM_CONTROL_CHIPS_NEW_MSG = 3025;//接收到一条新消息
    /**
     * 3050 to 3054 form a separate run after a gap from 3025, and these codes have no
     * descriptions.
     */
    public final static int IM_ALL_MESSAGE_NOTIFLY = 3050;
    public final static int IM_CHIPS_REQUEST_NOTFLY = 3051;
    public final static int IM_TRIBE_REQUEST_NOTIFLY = 3052;
    public final static int IM_CLUB_REQUEST_NOTIFLY = 3053;
    public final static int IM_CLUB_SEND_CHIPS = 3054;
    //END_TAG_DATA_CONTROL

    //START_TAG_DATA_GAME:游戏定义
    public final static int START_GAME_LOADING_MSG = 4024;//进入游戏loading
    public final static int START_GAME_LOADING_END_MSG = 4025;//loading结束
    public final static int REQUEST_CLUB_ROOM_NUM = 4026;//请求房间数量
    public final static int RESPONE_CLUB_ROOM_NUM = 4027;//返回房间的数量
    /**
     * These codes take 4022 and 4023, below the 4024 to 4027 codes above, so the order of
     * declaration does not follow the order of values.
     */
    public final static int CLUB_GET_HOT_LIST = 4022;//获取热力值信息
    public final static int CLUB_GET_HOT_LIST_RESULT = 4023;//返回热力值信息
    //END_TAG_DATA_GAME:
}
