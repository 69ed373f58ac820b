package com.obrenor.ica.ca;

import com.obrenor.raapi.result.OperationResult;

/**
 * 发布证书结果
 */
public class LdapPublisherResult extends OperationResult {
}
