package com.obrenor.ica.ra;

import com.obrenor.raapi.result.PickupResult;

/**
 * Result of an enrolment made by an RA admin: the issued certificate's fields.
 */
public class AdminEnrollResult extends PickupResult {
}
