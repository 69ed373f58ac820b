/*
 * Contract for end-entity certificate operations against one or more RA services. Setters for the
 * time-out, the RA endpoints and the account hash sit beside the operations. Each operation
 * returns a typed result object or throws RaServiceUnavailable. Results that need no extra fields
 * share OperationResult.
 */
package com.obrenor.raapi;

import com.obrenor.raapi.exception.RaServiceUnavailable;
import com.obrenor.raapi.info.RenewInfo;
import com.obrenor.raapi.info.UserInfo;
import com.obrenor.raapi.result.DownloadCAResult;
import com.obrenor.raapi.result.DownloadCRLResult;
import com.obrenor.raapi.result.OperationResult;
import com.obrenor.raapi.result.PickupResult;
import com.obrenor.raapi.result.QueryResult;
import com.obrenor.raapi.result.RevokeResult;
import com.obrenor.raapi.result.SuspendResult;
import com.obrenor.raapi.result.UnSuspendResult;

/**
 * End-entity certificate operations against the RA services added to it.
 */
public interface RaCertManager
{
	public void setTimeOut(int timeOut);

	/**
	 * RA services can be registered either as a host and port or as one URL string.
	 */
	public void addRaService(String host, int port);

	public void addRaService(String serviceUrl);

	public void setAccountHash(String accountHash);

	/**
	 * This overload takes the organization and org unit in place of a ready account hash.
	 */
	public void setAccountHash(String accountOrg, String accountOrgUnit);

	/**
	 * Hands out a raw RaConnection with the given time-out, for requests not covered by the
	 * operations below.
	 */
	public RaConnection getRaConnection(int timeOut) throws RaServiceUnavailable;

	public OperationResult enrollPfx(UserInfo user) throws RaServiceUnavailable;

	public OperationResult enrollCert(UserInfo user) throws RaServiceUnavailable;

	public PickupResult pickupCert(String certPIN) throws RaServiceUnavailable;

	/**
	 * This overload adds the challenge and the request buffer beside the PIN, all as strings.
	 */
	public PickupResult pickupCert(String certPIN, String certReqChallenge,
			String certReqBuf) throws RaServiceUnavailable;

	public OperationResult renewCert(RenewInfo info) throws RaServiceUnavailable;

	public RevokeResult revokeCert(String certSerialNumber,
			String certReqChallenge, String certRevokeReason) throws RaServiceUnavailable;

	public SuspendResult suspendCert(String certSerialNumber) throws RaServiceUnavailable;

	public UnSuspendResult unsuspendCert(String certSerialNumber) throws RaServiceUnavailable;

	public QueryResult queryCertBySerialNumber(String certSerialNumber,
			String sqlTemplateFileName) throws RaServiceUnavailable;

	/**
	 * A paged query: recordsIndex and recordsCount select the window of records, and the template
	 * file names the query used.
	 */
	public QueryResult queryCerts(UserInfo queryParam, int recordsIndex,
			int recordsCount, String sqlTemplateFileName, String next,
			String total) throws RaServiceUnavailable;

	public DownloadCAResult downloadCA() throws RaServiceUnavailable;

	public DownloadCRLResult downloadCRL() throws RaServiceUnavailable;

	/**
	 * Looks up one record by its numeric id instead of its serial number.
	 */
	public QueryResult queryCertByCertId(int certId, String sqlTemplateFileName)
			throws RaServiceUnavailable;
}
