/*
 * Checked exception that carries only a message text.
 */
package com.evsavel.starpoker.util.login.exception;

/**
 * 登录服务器返回了错误或意外的回应
 */
public class LoginErrorResponseException extends Exception {
    public LoginErrorResponseException(String message) {
        super(message);
    }
}
