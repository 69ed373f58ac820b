package com.obrenor.raapi.result;

/**
 * Result of an enrolment that carries no certificate (queued, A115, or failed).
 */
public class EnrollResult extends OperationResult {
}
