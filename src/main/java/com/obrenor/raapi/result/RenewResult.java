package com.obrenor.raapi.result;

/**
 * Result of a renewal that carries no certificate (queued, A115, or failed).
 */
public class RenewResult extends OperationResult {
}
