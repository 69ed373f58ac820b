/*
 * Keeps one long-lived TCP connection per "ip:port" key in a static map shared by all instances,
 * and can also open one-off short connections. getLongReg closes and drops any connection already
 * registered for the key, then calls init to connect (or adopt a given socket), open data streams
 * and start a TcpRecvThread. Only after that succeeds does it register the instance and start a
 * heartbeat TimeThread and a CheckOnlineTask. The heartbeat sends an empty packet, coded 96 or 97
 * by server type, through publishByte. A failed send posts an EventBus error and calls close,
 * which stops the threads and the socket. isTimeClose only goes one way, so a closed instance
 * never heartbeats again.
 */
package com.zennebex.net;

import android.util.Log;

import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.Function;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 服务器连接池
 */
public class Registration {

	/** 资源服务器 */
	public static final int SERVER_TYPE_RES = 1;
	/** 游戏服务器 */
	public static final int SERVER_TYPE_GAME = 2;
	/** 连接超时时间 */
	public static final int CONNECT_TIME_OUT = 15 * 1000;
	private static final String TAG = "Registration";

	private String ip;
	private int port;
	/**
	 * 1 marks a long connection (set by getLongReg) and 0 a short one (set by getShortReg); only
	 * type 1 gets a heartbeat thread.
	 */
	private int socketType = 0;
	private Socket socket;
	private DataOutputStream dataOutput;
	private DataInputStream dataInput;
	private int serverType = SERVER_TYPE_RES;
	/**
	 * Set by close or by a failed init and never cleared here. It ends the heartbeat loop, blocks
	 * startSyncSignalThread and stops publishByte from posting the send-failure event again.
	 */
	private volatile boolean isTimeClose = false;
	/**
	 * Guarded by the class lock: the static synchronized methods and the synchronized
	 * (Registration.class) block in getLongReg all hold it.
	 */
	private static Map<String, Registration> regMaps = new HashMap<String, Registration>();
	private CheckOnlineTask checkThread;
	private TimeThread timeThread;

	/**
	 * Heartbeat period in ms: 20 s for resource and 5 s for game servers. init sets the read
	 * timeout to three times this, e.g. 15 000 ms on a game connection.
	 */
	private int sleepTime = 30 * 1000;

	public void setSocketType(int type) {
		socketType = type;
	}

	public int getSocketType() {
		return socketType;
	}

	/**
	 * 根据ip+端口获得长连接 为null表示没有
	 *
	 * @param ipAndPort
	 *            Object[]{String ip, int port}
	 * @return reg
	 */
	synchronized public static Registration getYetReg(Object[] ipAndPort) {
		if (ipAndPort == null || ipAndPort.length != 2) {
			return null;
		}
		// The key is built by string concatenation, so Integer 8080 and String "8080" both give
		// "host:8080".
		String key = ipAndPort[0] + ":" + ipAndPort[1];
		Registration regNow = regMaps.get(key);
		return regNow;
	}

	/**
	 * 清除某ip和端口的长链接
	 *
	 * @param ipAndPort
	 */
	synchronized public static void moueOutYetReg(Object[] ipAndPort) {
		if (ipAndPort == null || ipAndPort.length < 2) {
			return;
		}
		String key = ipAndPort[0] + ":" + ipAndPort[1];
		// The entry is removed before close runs, so a concurrent getYetReg already gets null.
		Registration regNow = regMaps.remove(key);
		if (regNow != null) {
			regNow.close();
		}
		Log.i(TAG, "Remove socket " + key + " exists:" + (regNow != null));
	}

	/**
	 * 获得长连接注册器
	 *
	 * @param ipAndPort
	 *            Object[]{String ip, int port}
	 */
	public void getLongReg(Object[] ipAndPort, int type) {
		getLongReg(ipAndPort, type, null);
	}

	/**
	 * 获得长连接注册器
	 *
	 * @param type
	 * @param socket
	 */
	public void getLongReg(int type, Socket socket) {
		// The key comes from the peer address and remote port of the already connected socket,
		// which init then uses without connecting again.
		getLongReg(new Object[]{socket.getInetAddress().getHostAddress(), socket.getPort()},
				type, socket);
	}

	/**
	 * 获得长连接注册器
	 *
	 * @param ipAndPort
	 * @param type
	 *            长连接类型 1:资源服务器心跳 2:游戏 服务器心跳
	 * @param socket
	 */
	public void getLongReg(Object[] ipAndPort, int type, Socket socket) {
		synchronized (Registration.class) {
			Log.i(TAG, "Connect to server, type=" + type);
			// sleepTime has to be set before init, because init derives the socket read timeout
			// from it.
			serverType = type;
			if (serverType == SERVER_TYPE_RES) {
				sleepTime = 20 * 1000;
			} else if (serverType == SERVER_TYPE_GAME) {
				sleepTime = 5 * 1000;
			}
			String key = ipAndPort[0] + ":" + ipAndPort[1];
			Registration regNow = regMaps.remove(key);
			// An older connection with the same key is removed from the map and closed here.
			if (regNow != null) {
				Log.w(TAG, "create new long reg without closing old!");
				regNow.close();
			}

			this.socket = socket;
			setSocketType(1);
			// With a supplied socket init skips connect. With null it connects, and a failure
			// leaves this.socket null.
			init(ipAndPort);

			// Only a connected socket is registered and given a heartbeat. A failed init leaves
			// no entry for the key.
			if (this.socket != null && this.socket.isConnected()) {
				regMaps.put(key, this);
				startSyncSignalThread();
			}
		}
	}

	/**
	 * Each registered connection is closed before the map is emptied, all under the class lock, so
	 * getLongReg cannot add an entry in between.
	 */
	synchronized public static void clearLongRegs() {
		Collection<Registration> allreg = regMaps.values();
		for (Iterator<Registration> iterator = allreg.iterator(); iterator
				.hasNext();) {
			Registration registration = iterator.next();
			registration.close();
		}
		regMaps.clear();
	}

	public int getServerType() {
		return serverType;
	}

	/**
	 * Sends nothing when the socket is null or closed, or when serverType is neither constant;
	 * otherwise sends an empty body tagged with the current user id.
	 */
	public void SyncSignal() {
		if (socketIsConnect()) {
			if (serverType == SERVER_TYPE_RES) {
				publishByte(I366PickUtil
						.packAll(new Object[][] {}, 96, Data.getUserId()));
			} else if (serverType == SERVER_TYPE_GAME) {
				publishByte(I366PickUtil
						.packAll(new Object[][] {}, 97, Data.getUserId()));
			}
		}
	}

	/**
	 * 获得短连接注册器
	 */
	public void getShortReg(Object[] ip) {
		// No registration and no heartbeat here; whoever opened the short connection has to close
		// it.
		setSocketType(0);
		init(ip);
	}

	/**
	 * 获取连接
	 *
	 * @param ip
	 *            Object[]{String ip, int port}
	 */
	public void init(Object[] ip) {
		// When no network is reported, only NetworkNotAvailableMessage is posted and no socket or
		// stream is created.
		if (Function.checkNetwork()) {
			try {
				setIp((String) ip[0]);
				setPort((Integer) ip[1]);

				// An adopted socket is used as it is. A new one waits at most CONNECT_TIME_OUT, 15
				// 000 ms, to connect.
				if (socket == null) {
					socket = new Socket();
					socket.connect(new InetSocketAddress(getIp(), getPort()),
							CONNECT_TIME_OUT); // 连接超时是15s
				}
				// If setting the read timeout fails, this is only logged and setup goes on without
				// it.
				try {
					socket.setSoTimeout(sleepTime * 3);
				} catch (SocketException e) {
					Log.e(TAG,"error when setSoTimeout" , e);
				}
				dataOutput = new DataOutputStream(socket.getOutputStream());
				dataInput = new DataInputStream(socket.getInputStream());
				tcpRecvThread = new TcpRecvThread();
				tcpRecvThread.SetDataInput(dataInput, this);
				tcpRecvThread.startTask();

			} catch (UnknownHostException e) {
				Log.e(TAG, "logservice init UnknownHostException");
				// Closing and nulling the socket keeps getLongReg from registering the instance,
				// and isTimeClose then blocks any heartbeat.
				closeSocketQuietly();
				EventBus.getDefault().post(CommonClasses.NetworkErrorInfo.ConnectServerFailMessage);
				isTimeClose = true;
				e.printStackTrace();
			} catch (IOException e) {
				Log.e(TAG, "logservice init IOException");
				closeSocketQuietly();
				EventBus.getDefault().post(CommonClasses.NetworkErrorInfo.ConnectServerFailMessage);
				isTimeClose = true;
				e.printStackTrace();
			}
		} else {
			EventBus.getDefault().post(CommonClasses.NetworkErrorInfo.NetworkNotAvailableMessage);
		}
	}
	
	private TcpRecvThread tcpRecvThread;

	private void closeSocketQuietly() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				Log.e(TAG, "error when closing socket", e);
			}
			socket = null;
		}
	}

	/**
	 * Allows at most one TimeThread and one CheckOnlineTask per instance; short connections and
	 * closed instances start neither.
	 */
	private synchronized void startSyncSignalThread() {
		if (isTimeClose) {
			return;
		}
		if (getSocketType() == 1 && timeThread == null) {
			Log.d(TAG, "Start SyncSignalThread");
			timeThread = new TimeThread();
			timeThread.setName("SyncSignalThread " + (serverType));
			timeThread.start();

			if (checkThread == null) {
				checkThread = new CheckOnlineTask(serverType);
				checkThread.start();
			}
		}
	}

	/**
	 * Does nothing when no checker runs, i.e. on short connections or after close.
	 */
	public void setUpdatetime() {
		if (checkThread != null) {
			checkThread.setUpdateTime(System.currentTimeMillis());
		}
	}

	private class TimeThread extends Thread {
		private static final String TAG = "RegTimer";

		public void run() {
			setName("Reg Heartbeat" + (serverType));
			Log.i(TAG, "start");
			try {
				while (!isTimeClose) {
					// The thread sleeps first, so the first heartbeat goes out one period after
					// connecting, e.g. 5 s for a game server; close interrupts this sleep to end
					// the loop.
					Thread.sleep(sleepTime);
					
					SyncSignal();
				}
			} catch (InterruptedException e) {
				if (isTimeClose) {
					Log.d(TAG, "run: interrupted");
				} else {
					e.printStackTrace();
				}
			}
			Log.i(TAG, "end");
		}
	}

	/**
	 * Synchronized so that the heartbeat and other senders cannot interleave the bytes of their
	 * packets on the stream.
	 */
	synchronized public void publishByte(byte[] buffer) {
		boolean isException = false;
		try {
			if (dataOutput != null) {
				dataOutput.write(buffer, 0, buffer.length);
				dataOutput.flush();
				Log.d(BaseActivity.XS, "IP:"+ getIp() +"--------->port:"+ getPort() +
						"------------->serverType:"+ getServerType()+"-------------->socket:"+getSocketType());
			} else {
				// A null output stream, whether closed or never opened, counts as a send failure.
				isException = true;
			}
		} catch (IOException e) {
			Log.e(TAG, "IOException when publish bytes!");
			isException = true;
		}
		if (isException) {
			Log.e(TAG, "Send Package Fail!");
			// The error event carries the server type and the value 3. It is posted only while the
			// instance is still open, so repeated failures do not repeat it.
			if (!isTimeClose) {
				Log.e(TAG, "Send 'Send Package Fail' Message. ServerType:" + serverType);
				EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, serverType, 3));
			}
			close();
		}
	}

	public boolean socketIsConnect() {
		if (null == socket) {
			return false;
		}
		// A closed socket is set to null here, so later checks stop at the null test.
		if (!socket.isClosed()) {
			return true;
		} else {
			socket = null;
			return false;
		}
	}

	/**
	 * A second call returns at once. Closing stops the heartbeat, the checker and the receive
	 * thread, then the output stream, the input stream and the socket. The map entry stays;
	 * moueOutYetReg and getLongReg remove it.
	 */
	synchronized public void close() {
		if (isTimeClose) {
			return;
		}
		Log.i(TAG, "Reg closing, type=" + serverType);
		isTimeClose = true;
		if (timeThread != null) {
			timeThread.interrupt();
			timeThread = null;
		}
		if (checkThread != null) {
			checkThread.stop();
			checkThread = null;
		}
		if (tcpRecvThread != null) {
			tcpRecvThread.stopThread();
		}
		if (socket != null) {
			try {
				if (null != dataOutput) {
					dataOutput.close();
					dataOutput = null;
				}
				if (null != dataInput) {
					dataInput.close();
					dataInput = null;
				}
				socket.close();
				socket = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (socketType == 1 && serverType == SERVER_TYPE_RES) {
			if (checkThread != null) {
				checkThread.stop();
			}
		}
	}

	// ip获取 
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * Wraps an already connected socket in a new registered long connection, replacing any earlier
	 * one for the same peer.
	 */
	public static Registration bindSocket(int serverType , Socket socket) {
		Registration reg =new Registration();
		reg.getLongReg(serverType, socket);
		return reg;
	}
}
