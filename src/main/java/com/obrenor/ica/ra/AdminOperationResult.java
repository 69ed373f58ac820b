package com.obrenor.ica.ra;

import com.obrenor.raapi.result.OperationResult;

/**
 * Result of an RA admin operation, which carries only the return code.
 */
public class AdminOperationResult extends OperationResult {
}
