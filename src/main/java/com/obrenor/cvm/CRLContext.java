/*
 * Keeps one CA's certificate, CRL locations and retry policy, and hands out its current CRL. The
 * constructor loads a CRL from file and drops it if the CA's key does not verify it, unless
 * checking is off. It then calls getX509CRL, which starts a CRLDownloadThread when no CRL is held
 * or timing mode is on. getX509CRL returns at once, so it may return null while a download runs.
 * The thread publishes its result through setX509CRL, which takes the semaphore's exclusive lock
 * against the read semaphore held in getX509CRL.
 */
package com.obrenor.cvm;

import com.obrenor.cert.Names;
import com.obrenor.cert.X509CRL;
import com.obrenor.cert.X509Certificate;
import com.obrenor.util.Semaphore;

import java.io.IOException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CRLContext {

	private static Log log = LogFactory.getLog("OBRENOR-CVM");

	private X509CRL m_X509CRL = null;

	private X509Certificate m_CaCert = null;

	private String m_CAFilePath = null;

	private String m_CrlUrl = null;

	private String m_UserCrlUrl = null;

	private String m_CrlFilePath = null;

	private String m_AccountHash = null;

	/**
	 * Each entry is the number of seconds to wait after a failed attempt, so a policy of length n
	 * allows n + 1 attempts per round.
	 */
	private int[] m_RetryPolicy = null;

	private boolean m_isNotCheckCRL = false;

	private Semaphore m_semaphore = new Semaphore();

	/**
	 * 下载状态: 0 未下载, 已下载 1 正在下载
	 */
	private int m_status = 0;
    private boolean m_TimingDownload = false;
    /**
     * Records whether the last started thread ran in timing mode; while this and m_TimingDownload
     * are both true, getX509CRL starts no further thread.
     */
    private boolean m_TimingThreadStarted = false;
	private String m_CaAlias;

	public CRLContext(CRLContextConfInfo confInfo) throws IOException, CertificateException, NoSuchProviderException {
		m_CaCert = X509Certificate.getInstanceFromFile(confInfo.getCAFilePath());

		m_CAFilePath = confInfo.getCAFilePath();
		m_CrlFilePath = confInfo.getCRLFilePath();
		m_CrlUrl = confInfo.getCRLUrl();
		m_RetryPolicy = confInfo.getRetryPolicy();

		Names names = m_CaCert.getSubjectNames();
		// The alias is the subject CN, or else the first value under the first key that keys()
		// yields.
		m_CaAlias = names.getItem("CN") != null ? names.getItem("CN") : (String) names.getItems((String) names.keys()
				.nextElement()).elementAt(0);
		m_isNotCheckCRL = confInfo.isNotCheckCRL();
		m_AccountHash = confInfo.getAccountHash();
        m_TimingDownload = confInfo.isTimingDownload();

		// A missing, unreadable or wrongly signed file is only logged and leaves m_X509CRL null,
		// so the call below starts a download.
		try {
			m_X509CRL = X509CRL.getInstanceFromFile(m_CrlFilePath);
			if (!m_isNotCheckCRL && !isCRLIssuedByLegalCA(m_X509CRL, m_CaCert)) {
				log.warn("(" + m_CaAlias + ")下载到的CRL不是由指定CA颁发的。");
				m_X509CRL = null;
			}

			log.info("加载CRL成功(" + m_CaAlias + "),(CrlFilePath:" + m_CrlFilePath + ")。");
		} catch (Exception e) {
			log.warn("(" + m_CaAlias + ")读取CRL文件错误：[" + e.getMessage() + "]" +
					m_CrlFilePath);
		}

		// Called for its side effect of starting a download; the returned CRL is discarded.
		this.getX509CRL();
	}

    /**@link CRLDownloadThread*/
	public boolean isTimingDownload() {
		return m_TimingDownload;
	}

	public void cancelTimingDownload() {
		this.m_TimingDownload = false;
	}

	/**
	 * Any exception, including one from a null CRL, counts as not issued by this CA.
	 */
	public boolean isCRLIssuedByLegalCA(X509CRL crl, X509Certificate cert) {
		try {
			crl.verify(cert.getPublicKey());
			return true;
		} catch (Exception e) {
			log.debug(e.getMessage());
		}
		return false;
	}

	public X509Certificate getCaCert() {
		return m_CaCert;
	}

	/**
	 * The stored URL is used by the download thread only when m_CrlUrl is null.
	 */
	public X509CRL getX509CRL(String userCrlUrl) {
		this.m_UserCrlUrl = userCrlUrl;
		return this.getX509CRL();
	}

	public X509CRL getX509CRL() {
		try {
			m_semaphore.waitReadSemaphore();
			// In timing mode every call reaches this branch. The status check and the timing
			// thread flag keep a second thread from starting while one runs.
			if (m_X509CRL == null || this.m_TimingDownload/**动态模式启动了后就要一直下载*/) {
				if (m_CrlUrl == null && m_UserCrlUrl == null) {
					log.error("(" + m_CaAlias + ")无法从配置文件或用户证书中取得CRL下载地址。");
				} else {
					// m_status is 1 while a thread runs its download rounds, and a thread that
					// starts while it is 1 exits at once.
					if (m_status == 0) {
						synchronized (this) {
							// Outside timing mode this test always passes, so the call starts a
							// thread and clears m_TimingThreadStarted.
							if (!(m_TimingDownload && m_TimingThreadStarted)) {
								m_TimingThreadStarted = m_TimingDownload;
								new CRLDownloadThread(this).start();
							}
						}
					}

					log.info("(" + m_CaAlias + ")已经启动了下载线程，退出……");
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			m_semaphore.releaseReadSemaphore();
		}

		return m_X509CRL;
	}

	/**
	 * Publishing a CRL also resets the status to 0. If the wait for the lock is interrupted, the
	 * new CRL is dropped and unlock still runs.
	 */
	public void setX509CRL(X509CRL X509CRL) {
		try {
			m_semaphore.lock();
			m_X509CRL = X509CRL;
			m_status = 0;
		} catch (InterruptedException e) {
		} finally {
			m_semaphore.unlock();
		}
	}

	public int[] getRetryPolicy() {
		return m_RetryPolicy;
	}

	public int getStatus() {
		return m_status;
	}

	public void setDownloaded() {
		m_status = 0;
	}

	public void setDownloading() {
		m_status = 1;
	}

	public String getCrlUrl() {
		return m_CrlUrl;
	}

	public void setCrlUrl(String crlUrl) {
		this.m_CrlUrl = crlUrl;
	}

	public String getUserCrlUrl() {
		return m_UserCrlUrl;
	}

	public String getCrlFilePath() {
		return m_CrlFilePath;
	}

	public String getCaAlias() {
		return m_CaAlias;
	}

	public boolean isNotCheckCRL() {
		return m_isNotCheckCRL;
	}

	public String getCAFilePath() {
		return m_CAFilePath;
	}

	public String getAccountHash() {
		return m_AccountHash;
	}

}
