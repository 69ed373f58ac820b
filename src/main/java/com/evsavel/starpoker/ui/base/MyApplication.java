/*
 * Sets up the app's shared services when the process starts. onCreate loads the environment config
 * and stores the singleton. Only in the main process, or when the process name can't be read, it
 * then installs the default EventBus, fills the IM URLs, queues IM and JPush start-up on
 * MainTasksInitializer, and initializes HTTP, the WeChat API and Fresco. The network receiver and
 * the club-area database are set up in every process. It also supplies the image-loader
 * configuration that the base class asks for.
 */
package com.evsavel.starpoker.ui.base;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.api.IMApi;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.ui.club.helper.ClubAreaDBHelper;
import com.zennebex.net.NetworkChangeReceiver;
import com.zennebex.network.HttpTaskManager;
import com.zennebex.utils.MainTasksInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.evsavel.starpoker.util.DefaultMessageHandler;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.ThreadUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.telnero.testapp.libs.base.BaseApplication;
import com.telnero.testapp.libs.utils.SystemTool;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends BaseApplication {

    private static final String TAG = "Application";
    /**
     * Assigned in onCreate, so getInstance returns null before the Application has been created.
     */
    private static MyApplication instance;
    /**
     * Created only inside the main-process branch, so it stays null in any other process.
     */
    public static IWXAPI wxApi;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before initIMConfig, because that method builds its URLs from the Env getters.
        Env.loadConfig(this);
        instance = this;
        String processName = SystemTool.getCurrProcessName(this);
        // A null process name is treated as the main process, so the shared set-up still runs when
        // the name can't be read.
        if (processName == null || processName.equals(getPackageName())) {
            // installDefaultEventBus must come before any EventBus.getDefault() call, including
            // the register below and the init tasks that initAppTask starts. With
            // throwSubscriberException, subscriber errors are rethrown instead of only logged.
            EventBus.builder()
                    .throwSubscriberException(true)
                    .executorService(ThreadUtil.getCachedExecutor())
                    .installDefaultEventBus();
            EventBus.getDefault().register(new DefaultMessageHandler());
            // Writes the static IM URLs before initAppTask starts the queued IM initialization.
            initIMConfig();
            initAppTask();
            HttpTaskManager.getInstance().init(getApplicationContext());
            wxApi = WXAPIFactory.createWXAPI(this, Data.WeChat_AppID);
            wxApi.registerApp(Data.WeChat_AppID);
            Fresco.initialize(this);
            initBugly();
        }
        // These two lines sit outside the process check, so every process gets a network receiver
        // and an initialized club-area database.
        NetworkChangeReceiver.createInstance(this);
        ClubAreaDBHelper.getInstance().initDatabase(this);
    }

    @Override
    protected ImageLoaderConfiguration createImageLoaderConfig() {
        DisplayImageOptions displayImageOptions =
                new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        return new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(
                displayImageOptions)
                .taskExecutor(ThreadUtil.getCachedExecutor())
                .taskExecutorForCachedImages(ThreadUtil.getQueuedExecutor())
                .build();
    }

    /**
     * Both runnables must be added before start() is called; the tasks then run in whatever order
     * and on whatever threads MainTasksInitializer uses.
     */
    protected void initAppTask() {
        MainTasksInitializer instance = MainTasksInitializer.getInstance();
        instance.addTask(new Runnable() {
            @Override public void run() {
                IMManager.getInstance().init(MyApplication.this, false);
            }
        });
        instance.addTask(new Runnable() {
            @Override public void run() {
                JPushInterface.setDebugMode(false);
                JPushInterface.init(MyApplication.this);
            }
        });
        instance.start();
    }

    protected void initIMConfig() {
        // The literal "api" and "api/upload/" are appended directly to the Env values, so any
        // separator has to come from those values.
        IMApi.BASE_URL = Env.getHttpApiServerBase() + "api";
        UrlConstant.IMGAE_BASE_URL = Env.getCardReplayAddress() + "api/upload/";
        UrlConstant.CLUB_IMGAE_BASE_URL = Env.getUploadHeadAddress();
        Log.d("IMChatInit",
                "api:" + IMApi.BASE_URL + " image:" + UrlConstant.IMGAE_BASE_URL + " club image:" + UrlConstant.CLUB_IMGAE_BASE_URL);
    }

    private void initBugly() {
    }

    public void forceCrash() {
        throw new RuntimeException("This is a crash");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
