/*
 * Translates the numeric "status" of each register API into the app's error codes, with one
 * SparseArray per endpoint; RegisterController reads them with a default of 1 for unlisted
 * statuses.
 */
package com.evsavel.starpoker.util.login;

import android.util.SparseArray;

public class RegisterErrorCode {
    static private final int SUCCESS = 0;
    static private final int SMS_FAIL = 1;
    static private final int SMS_REGISTERED = 2;
    static private final int REGISTERED = 9;
    private static final int REGISTER_FAIL = 1;
    private static final int REGISTER_REGISTERED = 2;
    static private final int SMS_WRONG = 19;
    static private final int FIND_PWD_FAIL = 1;
    static private final int FIND_PWD_UNREGISTER = 2;
    static private final int REGISTER_SMS_WRONG = 3;
    static private final int FAIL = 100000;
    static private final int UNREGISTER = 57;
    static private final int FIND_PWD_SMS_WRONG = 3;

    public static final SparseArray SMS_ERROR_CODE = new SparseArray(){
        {
            put(SUCCESS, SUCCESS);
            put(SMS_FAIL, FAIL);
            put(SMS_REGISTERED, REGISTERED);
        }
    };

    public static final SparseArray REGISTER_ERROR_CODE = new SparseArray(){
        {
            put(SUCCESS, SUCCESS);
            put(REGISTER_FAIL, FAIL);
            put(REGISTER_REGISTERED, REGISTERED);
            // Status 3 maps to 19 here and in FIND_PWD_ERROR_CODE, while SMS_ERROR_CODE has no
            // entry for 3.
            put(REGISTER_SMS_WRONG, SMS_WRONG);
        }
    };

    public static final SparseArray FIND_PWD_ERROR_CODE = new SparseArray(){
        {
            put(SUCCESS, SUCCESS);
            put(FIND_PWD_FAIL, FAIL);
            // Status 2 maps to 57 for password reset but to 9 in the other two tables.
            put(FIND_PWD_UNREGISTER, UNREGISTER);
            put(FIND_PWD_SMS_WRONG, SMS_WRONG);
        }
    };
}
