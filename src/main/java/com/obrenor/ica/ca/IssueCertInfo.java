package com.obrenor.ica.ca;

import com.obrenor.raapi.info.UserInfo;

/**
 * 签发证书的用户信息
 */
public class IssueCertInfo extends UserInfo {
}
