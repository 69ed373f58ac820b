/*
 * Gathers string keys and integer type codes used with club data; the class has no state or
 * behavior, only compile-time constants.
 */
package com.bd.mobogame.im.ui.club.helper;

public class ClubConstant {
    public static final String EXTRA_CLUB_NAME = "club_name";

    public static final String EXTRA_CLUB_DESC = "club_desc";

    public static final String EXTRA_USER_ID = "user_id";

    public static final String EXTRA_CLUB_ID = "club_id";

    public static final String EXTRA_USER_NAME = "user_name";

    public static final String EXTRA_ORG_NAME = "org_name";

    /**
     * These three values repeat their own constant names, unlike the lower-case values above, so
     * the literal string, not the field name, is what the code that writes and the code that reads
     * must agree on.
     */
    public static final String EXTRA_CLUB_FOND_DOWN = "EXTRA_CLUB_FOND_DOWN";

    public static final String EXTRA_CLUB_FOND_NOMAL = "EXTRA_CLUB_FOND_NOMAL";

    public static final String EXTRA_CLUB_FOUN_UP = "EXTRA_CLUB_FOUN_UP";

    public static final String EXTRA_CLUB_FOUN_OPERATION_TYPE = "EXTRA_CLUB_FOUN_OPERATION_TYPE";

    public static final String EXTRA_CLUB_TOTAL_COUNT = "total_count";

    /**
     * The value club_flag differs from the field name; changing the value here changes the key
     * that both sides use.
     */
    public static final String EXTRA_CLUB_IS_OFFICAIL = "club_flag";

    /** 俱乐部是否是刚刚创建 */
    public static final String EXTRA_CLUB_IS_FIRST_CREATE = "is_first_create";
    
    public static final String EXTRA_IS_OWNER = "is_owner";

    public static final String EXTRA_TRIBE_ID = "EXTRA_TRIBE_ID";

    public static final String EXTRA_DATA = "CLUB_EXTRA_DATA";

    public static final String EXTRA_MODEL_TYPE = "model_type";

    public static final String EXTRA_MODEL_FUND_MEMBER = "fund_member";

    /** 贡献份数 */
    public static final String EXTRA_CLUB_Contribution = "club_Contribution";
    
    /**余额*/
    public static final String EXTRA_MODEL_IDOU_REST = "idou_rest";
    
    /**状态*/
    public static final String EXTRA_CREDIT_STATUS = "credit_status";
    
    public static final String EXTRA_MODEL_FUND_REST = "fund_rest";

    public static final String EXTRA_MODEL_AVATAR = "user_avatar";
    
    /**部落份数类型*/
    public static final int TYPE_CREDIT_TRIBE1 = 1;
    
    /**默认份数类型*/
    public static final int TYPE_CREDIT_DEFAULT = 0;
    
    /** 增加分值后的总分值 */
    public static final String EXTRA_CURRENT_CREDIT = "current_credit";
    
    /** 初始分值 */
    public static final String EXTRA_INIT_CREDIT = "init_credit";
}
