/*
 * Reads length-prefixed packets from a socket stream on its own looper thread and posts each
 * decoded body through EventBus. startTask sends the handler a message, and handling it posts the
 * read runnable. Each run reads one whole packet and then posts itself again, so the packets are
 * read in a loop. A packet begins with a 10-byte head: four tag bytes, and a big-endian 16-bit
 * total length in bytes 7 and 8. SetDataInput must be called before startTask, because the
 * runnable dereferences registration. A stream error or timeout posts error events and stops the
 * thread; a short connection is closed after its first read and the loop ends.
 */
package com.zennebex.net;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.ui.base.BaseActivity;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.EventBus;

public class TcpRecvThread extends HandlerThread {
	private static final String TAG = "TcpRecvThread";

	// 读包返回的错误码
	private static final int PackageHeadTagIsError = -2;
	/**
	 * Negative result codes from RecvByteArray; only PackageReadError ends the loop, and the
	 * others still post a ReadPackageFail event.
	 */
	private static final int PackageSizeIsNegative = -1;
	private static final int PackageReadTimeOut = -3;
	private static final int PackageReadError = -4;

	// 线程无异常
	private static final int RecvThreadIsOk = 0;

	// 包头校验码
	private static final int PackageFirstHeadTagLen = 10;
	/**
	 * Bytes 0 to 3 of every head must equal these four bytes, checked one by one in
	 * checkFirstPackageHeadTag.
	 */
	final byte PackageFirstHeadTag[] = new byte[] { 'D', 'Z', 'P', 'K' };

	/**
	 * Delay before the next read is posted; since the read itself blocks, this is only the gap
	 * between packets.
	 */
	private int sleepTime = 10; // 睡眠间隔时间,单位ms
	private boolean readflag = true; // true 一直读 false不读

	private DataInputStream dataInput;
	/**
	 * Written by stopThread from any thread and read on the looper thread, so volatile keeps the
	 * change visible there.
	 */
	private volatile boolean bStoppingThread = false;
	private Registration registration;

	private Handler mPrivateHandler;

	/**
	 * The thread starts at construction, so getLooper in startTask has a looper to return.
	 */
	public TcpRecvThread() {
		super(TAG);
		start();
		this.bStoppingThread = false;
	}

	// 获取连接
	public void SetDataInput(DataInputStream dataInput, Registration re) {
		this.dataInput = dataInput;
		this.registration = re;
	}

	/**
	 * mPrivateHandler is created in startTask, so this needs startTask to have run first. quit
	 * stops the looper, so no further runs are delivered.
	 */
	public void stopThread() {
		Log.d(TAG, "Stop!");
		bStoppingThread = true;
		mPrivateHandler.removeCallbacks(runnable);
		this.quit();
	}

	/**
	 * Thread.start may succeed only once per object; a second call throws
	 * IllegalThreadStateException.
	 */
	public synchronized void start() {
		super.start();
		Log.d(TAG, "Start!");
		bStoppingThread = false;
	}

	private void handleTcpMsg(Message msg) {
		// 向TCP连接读数据
		mPrivateHandler.postDelayed(runnable, 0);
	}

	public void startTask() {
		if (!isAlive()) {
			try {
				start();
			} catch (IllegalThreadStateException e) {
				throw e;
			}
		}

		// HandlerThread.getLooper blocks until the looper is prepared, so the handler is always
		// bound to this thread.
		if (mPrivateHandler == null) {
			mPrivateHandler = new TcpRecvHandler(getLooper());
		}

		Message msg = mPrivateHandler.obtainMessage(0);
		msg.sendToTarget();
	}

	Runnable runnable = new Runnable() {
		public void run() {
			int RecvFlag = RecvByteArray();

			// A stop requested while the read was blocked suppresses all events and the repost.
			if (bStoppingThread) {
				return;
			}

			//如果是短连接，在回复消息后就断开连接
			closeShortConnect();

			// Every non-OK code posts ReadPackageFail. Only PackageReadError also posts a
			// disconnect and stops the thread. Head and size errors keep looping.
			if (RecvFlag != RecvThreadIsOk) {
				Log.i(TAG, "Send read package fail message. " + registration.getServerType());
				EventBus.getDefault().post
						(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.ReadPackageFail, 0, 0));
			}

			if (RecvFlag == PackageReadError) {
				Log.i(TAG, "Send socket disconnected message. " + registration.getServerType());
				// 连接断开
				EventBus.getDefault().post
						(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.ReadSocketDisconnected, 0, 0));
				// 关闭读线程
				stopThread();
				return;
			} else {
				// readflag becomes false only in closeShortConnect, so a short connection makes
				// exactly one read pass.
				if (!readflag)
					return;
			}
			mPrivateHandler.postDelayed(this, sleepTime);
		}
	};

	class TcpRecvHandler extends Handler {
		TcpRecvHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message msg) {
			TcpRecvThread.this.handleTcpMsg(msg);
		}
	}

	private boolean checkFirstPackageHeadTag(final byte[] headTagWithLen) {
		if (headTagWithLen[0] != PackageFirstHeadTag[0]) {
			return false;
		}
		if (headTagWithLen[1] != PackageFirstHeadTag[1]) {
			return false;
		}
		if (headTagWithLen[2] != PackageFirstHeadTag[2]) {
			return false;
		}
		if (headTagWithLen[3] != PackageFirstHeadTag[3]) {
			return false;
		}

		return true;
	}

	private int getPackageSize(final byte[] headTagWithLen) {
		// The mask stops sign extension: bytes 0x01 and 0x2C give 256 + 44 = 300, and a byte 0x80
		// adds 32768 rather than going negative. The largest size is 65535.
		return ((headTagWithLen[7] & 0xff) << 8) | (headTagWithLen[8] & 0xff);
	}

	// 读取一个完整的包并分发，返回读包结果码
	private int RecvByteArray() {
		int n = 0;
		// 读包头的10个字节
		final byte firstPackageTagWithLen[] = new byte[PackageFirstHeadTagLen];
		int tagNetRecvNow = 0;

		// 完整读取前面长度内容，这种写法要求数据量小,不优雅
		while (tagNetRecvNow < PackageFirstHeadTagLen) {
			try {
				n = -1;
				// If there is no stream or the socket is not connected, n stays -1 and the result
				// is PackageReadError.
				if (dataInput != null && registration.socketIsConnect()) {
					n = dataInput.read(firstPackageTagWithLen, tagNetRecvNow,
							PackageFirstHeadTagLen - tagNetRecvNow);
				}

				if (n <= 0) {
					Log.e(TAG, "Read socket returns " + n);
					return PackageReadError;
				}

				tagNetRecvNow += n;

			} catch (IOException e) {
				if (e instanceof SocketTimeoutException) {
					Log.e(TAG, "Read socket timed out!");
				} else {
					Log.e(TAG, "Read socket IOException!");
				}

				return PackageReadError;
			}
		}

		// 1. 包头校验
		if (checkFirstPackageHeadTag(firstPackageTagWithLen) == false) {
			Log.e(TAG, "Head check failed!");
			return PackageHeadTagIsError;
		}

		// 2. 判断包大小
		int packageSize = getPackageSize(firstPackageTagWithLen);
		// A size of exactly 10 is a head-only packet; the body loop is then skipped and a 10-byte
		// array is dispatched.
		if (packageSize < PackageFirstHeadTagLen) {
			Log.e(TAG, "Package size is smaller than head!");
			return PackageSizeIsNegative;
		}

		// 到这里为止,是为了得到来的包整个大小，目前是为Message类
		byte packet[] = new byte[packageSize];
		// 因为已经读的是包头部分，这里把头放到整个包里面
		for (int i = 0; i < PackageFirstHeadTagLen; i++) {
			packet[i] = firstPackageTagWithLen[i];
		}

		n = 0;
		tagNetRecvNow = PackageFirstHeadTagLen;
		int timeCount = 0;
		// The 8000 ms budget covers the whole body, but it is checked only between reads, so one
		// blocking read can run past it.
		long startTime = System.currentTimeMillis();
		// 因为已经读了包前10个字节
		while (tagNetRecvNow < packageSize) {
			// 如果接收数据超时 跳出循环
			long endTime = System.currentTimeMillis();
			timeCount = (int) (endTime - startTime);
			if (timeCount >= 8000) {
				Log.e(TAG, "Read Package Time Out!");
				return PackageReadError;
			}

			try {
				n = -1;
				if (dataInput != null) {
					n = dataInput.read(packet, tagNetRecvNow, packageSize
							- tagNetRecvNow);
				}
				// At end of stream the packet is incomplete and counts as a disconnect.
				if (n == -1) {
					return PackageReadError;
				}

				tagNetRecvNow += n;
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG, "Read Package IOException!");
				return PackageReadError;
			}
		}

		// 下面处理整个消息，packet每次都会新建一个
		action(packet);

		return RecvThreadIsOk;
	}

	/**
	 * Every received packet refreshes the update time on non-short sockets. The body is posted
	 * only when parsing produced one.
	 */
	private void action(final byte[] packet) {
		// 解析包
		ClientRequest request = new ClientRequest(packet);

		if (registration.getSocketType() != 0) {
			registration.setUpdatetime();    //心跳包也需要设置时间
		}

		if (request.getBody() != null) {
			EventBus.getDefault().post(request.getBody());
		}

		// Request codes 0x61 and 0x60 are left out of the debug log.
		if (request.getRequestCode() != 0x61 && request.getRequestCode() != 0x60) {
			Log.d(BaseActivity.XS,"getRequestCode:"+request.getRequestCode()+"---------------->getBody:"+request.getBody()+"-------------->getIp:"+registration.getIp()+"" +
					"-------------->getPort:"+registration.getPort());
		}

	}

	/**
	 * Socket type 0 marks a short connection. Closing it and clearing readflag ends the loop at
	 * the next check.
	 */
	private void closeShortConnect() {
		if (registration.getSocketType() == 0) {
			registration.close();
			readflag = false;
		}
	}
}
