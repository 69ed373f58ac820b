/*
 * Logs in over raw sockets in two hops on the RxJava io scheduler. It connects to the login server
 * from Config, sends the packed LoginParams request, and reads back a key, a user id and a
 * resource-server port. It then connects to that resource server, sends the key and local IP,
 * checks the reply and binds the socket into a Registration. loginStage tracks the attempt across
 * threads, and socketToCleanUp holds sockets not yet closed or handed off, so cancel, error and
 * completion can close them. Results reach the rest of the app only as EventBus posts.
 */
package com.evsavel.starpoker.util.login;

import android.os.Message;
import android.util.Log;

import com.zennebex.net.ClientRequest;
import com.zennebex.net.Config;
import com.zennebex.net.I366PickUtil;
import com.zennebex.net.PokerReq;
import com.zennebex.net.Registration;
import com.zennebex.net.reader.ProtoStreamReader;
import com.zennebex.net.reader.ReadSocketException;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.util.AppUtils;
import com.evsavel.starpoker.util.login.exception.LoginErrorResponseException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class LoginAction {
	private static final String TAG = "LoginAction";
	/**
	 * Each socket is added right after connect and removed once it is closed or passed to
	 * Registration; io threads and cleanUp both go through the synchronized wrapper.
	 */
	private List<Socket> socketToCleanUp = Collections.synchronizedList(new ArrayList<Socket>(2));
	
	private static final int NOT_STARTED = 0;
	private static final int LOGGING_IN = 1;
	private static final int COMPLETED = 2;
	private static final int CANCELLED = 3;
	private static final int ON_ERROR = 4;
	/**
	 * Set to LOGGING_IN by login(), then to COMPLETED, ON_ERROR or CANCELLED; only LOGGING_IN
	 * blocks a new login() call.
	 */
	private AtomicInteger loginStage = new AtomicInteger(NOT_STARTED);
	private Disposable mDisposable;

	public boolean isLoggingIn() {
		return loginStage.get() == LOGGING_IN;
	}

	public void stopLogin() {
		if (loginStage.get() != LOGGING_IN) {
			Log.w(TAG, "stopLogin: called when not logging");
			return;
		}

		Log.i(TAG, "stopping login");
		if (mDisposable != null) {
			mDisposable.dispose();
			mDisposable = null;
		}
		// Whichever of NOT_STARTED or LOGGING_IN is current becomes CANCELLED; a state another
		// thread already moved to COMPLETED or ON_ERROR is left alone.
		if (!loginStage.compareAndSet(NOT_STARTED, CANCELLED)) {
			loginStage.compareAndSet(LOGGING_IN, CANCELLED);
		}
		cleanUp();
	}

	public void login(LoginParams loginParams) {
		if (loginStage.get() == LOGGING_IN) {
			Log.e(TAG, "login() called when logging in!");
			return;
		}
		try {
			// Restarts the schedulers because cleanUp shuts them down at the end of every earlier
			// attempt.
			Schedulers.start();
			loginStage.set(LOGGING_IN);

			Observable.just(loginParams)
					.subscribeOn(Schedulers.io())
					.observeOn(Schedulers.io())
					.map(new Function<LoginParams, Socket>() {
						@Override
						public Socket apply(LoginParams loginParams) throws Exception {
							Log.i(TAG, "connect login server");
							Socket socket = new Socket();
							socket.connect(
									new InetSocketAddress((String) Config.Login_LoginServer[0], (Integer) Config.Login_LoginServer[1]),
									15000);
							// Each later read blocks at most 10 s; a timeout is an IOException and
							// ends in the ReadPackageFail post.
							socket.setSoTimeout(10000);
							socketToCleanUp.add(socket);
							Log.i(TAG, "send login request");
							sendLoginRequest(socket, loginParams);

							return socket;
						}
					})
					.flatMap(new Function<Socket, ObservableSource<ResourceLoginAddressParams>>() {
						@Override
						public ObservableSource<ResourceLoginAddressParams> apply(Socket socket) throws Exception {
							Log.i(TAG, "read login response");

							try {
								ProtoStreamReader reader = new ProtoStreamReader(socket.getInputStream());
								ClientRequest req = reader.readObj();
								ResourceLoginAddressParams p = handleLoginServer(socket, req);
								if (p != null) {
									// A zero user id is rejected; status 0x06 in handleLoginServer
									// yields empty params, so that reply ends here as "invalid
									// user id of login".
									if (p.userId != 0) {
										return Observable.just(p);
									} else {
										return Observable.error(new LoginErrorResponseException("invalid user id of login"));
									}
								}
								else {
									return Observable.error(new LoginErrorResponseException("null response of login"));
								}
							} finally {
								// The login socket is never reused: it is untracked and closed
								// whether the reply parsed, failed or threw.
								socketToCleanUp.remove(socket);
								closeSocketSilently(socket);
							}
						}
					})
					.map(new Function<ResourceLoginAddressParams, Socket>() {
						@Override
						public Socket apply(ResourceLoginAddressParams params) throws Exception {
							Log.i(TAG, "connect res server");

							Socket socket = new Socket();
							socket.connect(params.socketAddress, 15000);
							socket.setSoTimeout(10000);
							socketToCleanUp.add(socket);
							Log.i(TAG, "send res login request");

							// Same id/value/type triples as LoginParams.getRequestData, here
							// carrying the login key and the local IP, with the user id as the
							// last argument.
							byte[] resLoginRequest = I366PickUtil.packAll(new Object[][]{
									{130, params.loginKey, 2},
									{131, AppUtils.getNetIp(), 2},
							}, 2, params.userId);
							OutputStream os = socket.getOutputStream();
							os.write(resLoginRequest);
							os.flush();
							return socket;
						}
					})
					.flatMap(new Function<Socket, ObservableSource<Socket>>() {
						@Override
						public ObservableSource<Socket> apply(Socket socket) throws Exception {
							ProtoStreamReader reader = new ProtoStreamReader(socket.getInputStream());
							try {
								ClientRequest req = reader.readObj();
								// handleResourceLogin returns the reply's success value; only 0
								// lets the socket through.
								if (handleResourceLogin(req) == 0) {
									return Observable.just(socket);
								}
								else {
									return Observable.error(new LoginErrorResponseException("err response of login"));
								}
							} catch (Exception e) {
								closeSocketSilently(socket);
								return Observable.error(e);
							}
						}
					})
					.map(new Function<Socket, Registration>() {
						@Override
						public Registration apply(Socket socket) throws Exception {
							Log.i(TAG, "transform socket to registration");
							// Untracking must happen before binding, or cleanUp in onComplete
							// would close the socket Registration now owns.
							socketToCleanUp.remove(socket);
							return Registration.bindSocket(1, socket);
						}
					})
					.subscribe(new Observer<Registration>() {
						@Override
						public void onSubscribe(Disposable d) {
							// Kept so stopLogin can cancel the running chain.
							mDisposable = d;
						}

						@Override
						public void onNext(Registration registration) {
						}

						@Override
						public void onError(Throwable e) {
							loginStage.set(ON_ERROR);
							cleanUp();
							// Refused connects get the connect-fail message; read and protocol
							// failures get ReadPackageFail; any other exception is only logged.
							if(e instanceof ConnectException) {
								EventBus.getDefault().post(CommonClasses.NetworkErrorInfo.ConnectServerFailMessage);
								Log.e(TAG, "login error: " + e.toString());
							}
							else {
								if(e instanceof ReadSocketException || e instanceof IOException || e instanceof LoginErrorResponseException) {
									EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.ReadPackageFail, 0, 0));
								}
								Log.e(TAG, "login error!", e);
								stopLogin();
							}
						}

						@Override
						public void onComplete() {
							loginStage.set(COMPLETED);
							cleanUp();
							// A chain disposed by stopLogin posts no success event.
							if (mDisposable.isDisposed()) {
								Log.i(TAG, "login task return but cancelled");
								return;
							}

							EventBus.getDefault().post(Message.obtain(null, 1006));
							Log.i(TAG, "Login success!");
						}
					});

		} catch (Exception e) {
			cleanUp();
			if (e instanceof ConnectException) {
				EventBus.getDefault().post(CommonClasses.NetworkErrorInfo.ConnectServerFailMessage);
				Log.e(TAG, "login error: " + e.toString());
			} else {
				EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.ReadPackageFail, 0, 0));
			}
		}
	}

	private void closeSocketSilently(Socket s) {
		// Only connected, still-open sockets are closed; close errors are swallowed so the rest
		// still get closed.
		if(s != null && s.isConnected() && !s.isClosed()) {
			try {
				s.close();
			} catch (IOException e1) {

			}
		}
	}

	/**
	 * Synchronized so stop, error and completion paths running at once don't interleave scheduler
	 * shutdown and socket closing.
	 */
	private synchronized void cleanUp() {
		Schedulers.shutdown();
		cleanUpSockets();
	}

	private synchronized void cleanUpSockets() {
		// Iterating a synchronizedList needs its monitor held; clearing the list keeps a later
		// cleanUp from closing anything twice.
		synchronized (socketToCleanUp) {
			for (Socket socket : socketToCleanUp) {
				closeSocketSilently(socket);
			}
			socketToCleanUp.clear();
		}
	}

	private void sendLoginRequest(Socket socket, LoginParams loginParams) throws IOException {
		PokerReq.closeResourceServer();
		OutputStream os = socket.getOutputStream();
		os.write(loginParams.getRequestData());
		os.flush();
	}

	
	/**
	 * Returns params only for status 0. Status 0x04 sends a version-check request, posts the
	 * CheckVersionData reply and returns null, which the caller turns into "null response of
	 * login". 0x06 returns empty params; any other status returns null.
	 */
	private ResourceLoginAddressParams handleLoginServer(Socket socket, ClientRequest req)
			throws LoginErrorResponseException, IOException, ReadSocketException {
		if (!(req.getBody() instanceof CommClasses.LoginLoginServerInfo)) {
			throw new LoginErrorResponseException("Error response:" + req.getRequestCode() + " require:1");
		}
		CommClasses.LoginLoginServerInfo info = (CommClasses.LoginLoginServerInfo) req.getBody();
		if (info == null) {
			return null;
		}
		// Posted before its status is checked, so listeners see failed replies as well.
		EventBus.getDefault().post(info);
		Log.d(BaseActivity.XS, "LoginLoginServerInfo:" + info.toString());
		
		byte loginStatus = info.success;

		Log.i(TAG, "LoginLoginServer status = " + loginStatus);
		if (loginStatus == 0) {
			ResourceLoginAddressParams loginAddressParams = new ResourceLoginAddressParams();
			loginAddressParams.loginKey = info.key;
			// The reply's IP is replaced by the login server's own address; only the port comes
			// from the reply.
			info.resServerIp  = socket.getInetAddress().getHostAddress();
			loginAddressParams.socketAddress = new InetSocketAddress(info.resServerIp, info.resServerPort);
			loginAddressParams.userId = info.userId;
			return loginAddressParams;
		} else if(loginStatus == 0x04){
			Log.i(TAG, "handleLoginServer: version check");
			OutputStream os =  socket.getOutputStream();
			os.write(PokerReq.getCheckVersionReq());
			
			ProtoStreamReader reader = new ProtoStreamReader(socket.getInputStream());
			ClientRequest request = reader.readObj();
			CommClasses.CheckVersionData checkVersionData = (CommClasses.CheckVersionData) request.getBody();
			if(checkVersionData != null) {
				Log.i(TAG, "handleLoginServer: broadcast check version data");
				EventBus.getDefault().post(checkVersionData);
			}

		} else if(loginStatus == (byte) 0x06){
			return new ResourceLoginAddressParams();
		}
		
		return null;
	}
	
	private int handleResourceLogin(ClientRequest req) throws Exception {
		if (!(req.getBody() instanceof CommClasses.LoginResourceServerInfo)) {
			throw new LoginErrorResponseException("Error response:" + req.getRequestCode() + " require:1");
		}
		CommClasses.LoginResourceServerInfo data = (CommClasses.LoginResourceServerInfo) req.getBody();
		EventBus.getDefault().post(data);
		return data.success;
	}

	/**
	 * Carries the resource-server address, login key and user id from the login reply to the
	 * resource hop.
	 */
	private static class ResourceLoginAddressParams {
		InetSocketAddress socketAddress;
		String loginKey;
		int userId;
	}
}
