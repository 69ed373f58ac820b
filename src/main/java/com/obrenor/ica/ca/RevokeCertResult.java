package com.obrenor.ica.ca;

import com.obrenor.raapi.result.RevokeResult;

/**
 * 吊销证书结果
 */
public class RevokeCertResult extends RevokeResult {
}
