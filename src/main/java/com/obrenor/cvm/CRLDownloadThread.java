/*
 * Downloads a CRL for one CRLContext on a background thread. In timing mode, run repeats rounds of
 * retried downloads and sleeps from each success until that CRL's nextUpdate. When timing mode is
 * off or cancelled, it does a single round. Each attempt reads from LDAP or a URL, checks the CA
 * signature and validity period, and saves the CRL to the configured file. It then publishes the
 * CRL to the context. The context's status is set to 1 during a round and back to 0 when run ends.
 */
package com.obrenor.cvm;

import com.obrenor.cert.X509CRL;
import com.obrenor.util.LdapUtils;
import com.obrenor.util.RegexUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.security.cert.CRLException;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class CRLDownloadThread extends Thread {
	private static Log log = LogFactory.getLog("OBRENOR-CVM");

	private CRLContext m_CRLContext = null;

	public CRLDownloadThread(CRLContext CRLContext) {
		this.m_CRLContext = CRLContext;
	}

	/**
	 * With a policy of {5, 30} there are three attempts, with a 5 s sleep after the first failure,
	 * a 30 s sleep after the second and none after the last. An interrupted sleep is logged, and
	 * the next attempt starts early.
	 */
	private X509CRL downloadCRLInPolicy() {
        String caAlias = this.m_CRLContext.getCaAlias();
		this.m_CRLContext.setDownloading();
		int[] retryPolicy = m_CRLContext.getRetryPolicy();
		int retryTimes = retryPolicy.length;
		for (int i = 0; i <= retryTimes; i++) {
			log.info("(" + caAlias + ")一共尝试" + (retryTimes + 1) + "次，这是第" + (i + 1) + "次下载。");
			X509CRL crl = downloadCRL();

			if (crl != null) {
				log.info("(" + caAlias + ")下载CRL成功。");
				this.m_CRLContext.setX509CRL(crl);
				this.m_CRLContext.setDownloaded();

				return crl;
			}

			if (i < retryTimes) {
				try {
					log.info("(" + caAlias + ")" +
							retryPolicy[i] + "秒后会重新尝试下载。");
					Thread.sleep(retryPolicy[i] * 1000);
				} catch (InterruptedException e) {
					log.warn("(" + caAlias + ")CRL重试更新线程被中断，间隔时间为" + retryPolicy[i] + "秒。异常:" + e.getMessage());
				}
			}
		}

		return null;
	}

	@Override
	public void run() {
		// Status 1 means another thread is inside a download round, so this one ends without
		// downloading.
		if (1 == m_CRLContext.getStatus()) {
			return;
		}
        String caAlias = this.m_CRLContext.getCaAlias();
		try {
			while (m_CRLContext.isTimingDownload()/**支援动态更新CRL*/) {
				X509CRL crl = downloadCRLInPolicy();

				if (crl != null) {
					// A CRL without nextUpdate names no time for another download.
					if (crl.getNextUpdate() == null) {
						return;
					}
					Date downloadDate = new Date();
					// If nextUpdate is two hours after now, milliSec is 7,200,000 and the thread
					// sleeps that long.
					long milliSec = crl.getNextUpdate().getTime() - downloadDate.getTime();

					try {
						log.info("(" + caAlias + ")将于[" + crl.getNextUpdate().toString() + "]再进行下载。");
						Thread.sleep(milliSec);
					} catch (InterruptedException e) {
						log.error("(" + caAlias + ")CRL更新线程被中断，间隔时间为" + (milliSec / 1000) + "秒。异常:" + e.getMessage());
					}
				}
                // This is reached after a successful sleep as well, so isTimingDownload is checked
                // again before every round. A failed round starts the next one with no extra wait.
                log.debug("本轮重试下载失败，进入下一轮重试下载。");
            }

			// This round runs when timing mode was off from the start, or once more after
			// cancelTimingDownload ends the loop.
			X509CRL crl = downloadCRLInPolicy();
			if (crl == null) {
				log.warn("(" + caAlias + ")经过多次尝试，均没能下载到有效的CRL！" +
									"下载线程终止，等待下次激活。");
			}
		} finally {
			// The status is reset even when run exits by return or exception, so a later
			// getX509CRL can start a new thread.
			this.m_CRLContext.setDownloaded();
		}
	}

	private X509CRL downloadCRL() {
        String caAlias = m_CRLContext.getCaAlias();

		X509CRL crl = null;
		String downloadUrl = null;
		if (m_CRLContext.getCrlUrl() != null && m_CRLContext.getCrlUrl().startsWith("ldap://")) {
			downloadUrl = m_CRLContext.getCrlUrl();
			String attr;
			if (RegexUtils.matches(m_CRLContext.getCrlUrl(), "^ldap://.*/.*@.+")) {
				attr = RegexUtils.exceptMatches(downloadUrl, "^ldap://.*/.*@");
				downloadUrl = RegexUtils.exceptMatches(downloadUrl, "@" + attr);
			} else {
				attr = "certificateRevocationList;binary";
			}

			try {
				crl = X509CRL.getInstance(LdapUtils.getEntryBinaryAttr(downloadUrl, attr));
			} catch (Exception e) {
				log.warn("(" + caAlias + ")从[" + downloadUrl + "]下载CRL时发生异常：" + e.getMessage());
			}
		} else {
			downloadUrl = m_CRLContext.getCrlUrl();
			if (downloadUrl != null) {
				log.debug("(" + caAlias + ")从指定的URL下载CRL。");
			} else {
				downloadUrl = m_CRLContext.getUserCrlUrl();
				log.debug("(" + caAlias + ")从用户证书的URL地址。");
			}

			try {
				crl = X509CRL.getInstanceFromURL(downloadUrl);
			} catch (Exception e) {
				log.warn("(" + caAlias + ")从[" + downloadUrl + "]下载CRL时发生异常：" + e.getMessage());
			}
		}

		if (crl == null) {
			return null;
		}

		// A rejected CRL returns null, so downloadCRLInPolicy counts it as a failed attempt and
		// retries.
		if (!m_CRLContext.isNotCheckCRL() && !m_CRLContext.isCRLIssuedByLegalCA(crl, m_CRLContext.getCaCert())) {
			log.warn("(" + caAlias + ")从" +
					downloadUrl + "下载到的CRL不是由指定的CA所颁发！");
			return null;
		}

		if (!crl.isOnValidPeriod()) {
			log.warn("(" + caAlias + ")从" +
					downloadUrl + "下载到的CRL已过期！ThisUpdate:" + crl.getThisUpdate() + ", NextUpdate:"
					+ crl.getNextUpdate());
			return null;
		}

		log.info("(" + caAlias + ")从" + downloadUrl + "下载到了有效的CRL文件！");

		// A failure to save is only logged, and the downloaded CRL is still returned and
		// published.
		try {
			saveCRLToFile(crl, m_CRLContext.getCrlFilePath());
			log.info("(" + caAlias + ")CRL文件写入成功！" +
					m_CRLContext.getCrlFilePath());
		} catch (Exception e) {
			log.warn(e, e);
		}

		return crl;
	}

	/**
	 * Replaces any existing file with the bytes from crl.getEncoded(), and closes the stream even
	 * when the write fails.
	 */
	private void saveCRLToFile(X509CRL crl, String filePath) throws IOException, CRLException, InterruptedException {
		byte[] buff = crl.getEncoded();
		FileOutputStream fout = new FileOutputStream(filePath);
		try {
			fout.write(buff);
		} finally {
			fout.close();
		}
	}
}
