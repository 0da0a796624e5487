/*
 * Hosts the Unity player as the whole content view and bridges it to a publishing SDK reached
 * through MCApiFactory.getMCApi(). Unity calls public methods here by name, directly or through
 * SDKSendCommon's reflection, and every reply goes back through UnityPlayer.UnitySendMessage to
 * the "CustomManager" object. Lifecycle, input and memory events are forwarded to mUnityPlayer,
 * and lifecycle events also go to the SDK. Login, logout, pay, exit and role-upload results arrive
 * on the callback fields. loginCallback stores extra_param, which SDKRecharge later attaches to
 * each order, so a recharge needs a successful login first.
 */
package com.galnorix.xingguang.cyfb2;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.Qsu;
import com.galnorix.xingguang.JMHttp;
import com.weldatra.open.GPExitResult;
import com.weldatra.open.GPUserResult;
import com.weldatra.open.IGPExitObsv;
import com.weldatra.open.IGPUserObsv;
import com.weldatra.open.LogoutCallback;
import com.weldatra.open.MCApiFactory;
import com.weldatra.open.OrderInfo;
import com.weldatra.open.PayCallback;
import com.weldatra.open.RoleInfo;
import com.weldatra.open.UploadRoleCallBack;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DDWXEntryActivity extends Activity implements IUnityPlayerLifecycleEvents, ActivityCompat.OnRequestPermissionsResultCallback,ISDKMethod{

    /**
     * Set by StartSignOrBattery; onPause and onResume touch it only once isOpenListener is true.
     */
    TelephonyManager telep;
    /**
     * Stays false until StartSignOrBattery runs, so the pause and resume hooks never call listen
     * on a null telep.
     */
    boolean isOpenListener = false;
    MyPhoneStateListener listener = null;
    protected UnityPlayer mUnityPlayer;
    protected final JMHttp mWxHttp = new JMHttp();
    private static final String TAG = "XingGuang_SDK"; // TAG
    /**
     * Returned by isApplicationInBackground; the shown lifecycle methods do not change it.
     */
    protected boolean pausingState = false;
    /**
     * Copied from the latest successful login result and attached to every order in SDKRecharge;
     * it is null until the first login succeeds.
     */
    private String extra_param;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("Unity", ">> Activity Create");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // JMHttp gets its static context before the player and the SDK are created.
        JMHttp.sContext = this;

        // The "unity" extra is passed through the overridable hook and written back before
        // UnityPlayer is built, so the player sees the adjusted value.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        //启动Unity,以此把Unity视作View
        mUnityPlayer = new UnityPlayer(this, this);
        // The player view fills the window; key, touch and motion events reach it through the
        // overrides below.
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // The SDK callbacks act on mainActivity, so it must be assigned before CreateByInitSDK
        // registers the logout callback.
        mainActivity = this;

        // 录音权限请求
        GetRecordAudio();
        // Runs after the permission prompt has been started; the prompt is asynchronous and its
        // result is not awaited.
        CreateByInitSDK();

    }


    @TargetApi(23)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (lackedPermission.size() == 0) {
        } else {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray();
            requestPermissions(requestPermissions, 1);
        }
    }

    public boolean isApplicationInBackground(){
        return pausingState;
    }

    /**
     * MARK: 游戏退出回调接口实现
     * 隐藏Activity
     */
    @Override
    public void onUnityPlayerUnloaded() {
        // The activity goes to the background and is not finished, so the task can be resumed
        // later.
        moveTaskToBack(true);
    }

    /**
     * MARK: 游戏退出回调接口实现
     * 1.自己销毁自己
     */
    @Override
    public void onUnityPlayerQuitted() {
        // Kills this app's own process outright, so onDestroy and the remaining lifecycle
        // callbacks are skipped.
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }

    @Override
    protected void onNewIntent(Intent intent){
        // The new intent is stored first, so later getIntent() calls return it, and is then handed
        // to Unity.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the base handling runs; the permissions requested by GetRecordAudio are not acted
        // on here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy ()
    {
        // Unity is torn down before the activity's own teardown, and the SDK is notified last.
        mUnityPlayer.destroy();
        super.onDestroy();
        MCApiFactory.getMCApi().onDestroy();
    }


    @Override
    protected void onStop ()
    {
        super.onStop();
        MCApiFactory.getMCApi().onStop(this);
    }

    @Override
    protected void onPause ()
    {
        super.onPause();
        mUnityPlayer.pause();
        if(isOpenListener)
        {
            // The signal listener is detached while paused, and onResume attaches it again.
            telep.listen(listener, PhoneStateListener.LISTEN_NONE);
        }
        MCApiFactory.getMCApi().onPause(this);
    }

    @Override
    protected void onResume ()
    {
        super.onResume();
        mUnityPlayer.resume();
        if(isOpenListener)
        {
            telep.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
        MCApiFactory.getMCApi().onResume(this);
    }

    @Override
    public void onLowMemory ()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory (int level)
    {
        super.onTrimMemory(level);
        // Only the running-critical level is forwarded to Unity as low memory; every other trim
        // level is ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged (Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged (boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent (KeyEvent event)
    {
        // ACTION_MULTIPLE events go straight to Unity; all other key events pass through super to
        // onKeyDown and onKeyUp, which also inject them.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
        {
            return mUnityPlayer.injectEvent(event);
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 解析JSON数据
     *
     * @param arg 数据
     * @return 返回JSON对象
     */
    public JSONObject DataAnalysis(String arg) {
        // Returns null when arg is not valid JSON, so callers must be ready for a null object.
        JSONObject json = null;

        try {
            json = new JSONObject(arg);
        } catch (JSONException e) {
            // string解析错误
        }

        return json;
    }


    public void SetCardNumber(String CardNumber)
    {
        // The instance variant calls Qsu.Log() before Initialize; the static SetCardNumber1 skips
        // that step.
        Qsu.Log();
        Qsu.Initialize(CardNumber);
        Log.e("Unity", ">> Number > "+CardNumber);
    }

    public static void SetCardNumber1(String CardNumber)
    {

        Qsu.Initialize(CardNumber);

        Log.e("Unity", ">> Number1 >    00000");
    }

    /**
     * Returns the port that Qsu.CreateSisle gives for the URL and port, unchanged.
     */
    public int GetQsuSecurityPort(String Url, int Port)
    {
        Log.e("Unity", ">> GetQsuSecurityPort Number >   ");
        int newPort= Qsu.CreateSisle(Url, Port);

        Log.e("Unity", ">> GetQsuSecurityPort Number >    "+Integer.toString(newPort));

        Log.e("Unity", ">> GetQsuSecurityPort Number >   ");
        return newPort;
    }
    public String GetQsuSecurityBackPort(String Url, int Port)
    {
        // Same lookup as GetQsuSecurityPort, but returned as decimal text, so a port of 8443 comes
        // back as "8443".
        int newPort= Qsu.CreateSisle(Url, Port);

        Log.e("Unity", ">> GetQsuSecurityPort Number >    "+Integer.toString(newPort));

        Log.e("Unity", ">> GetQsuSecurityPort Number >   ");
        return Integer.toString(newPort);
    }

    public void copyText(final String text) {
        try {
            ClipboardManager cmb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
            ClipData clipDataLabel = ClipData.newPlainText("HY", text);
            cmb.setPrimaryClip(clipDataLabel);
            // Unity is told of success only after setPrimaryClip returns; on an exception nothing
            // is sent, and the error is only logged.
            sendToUnity("CopyTextCallback", "success");
        } catch (Exception e) {
            Log.e("Unity", ">> copyText exception > "+e.toString());
        }
    }

    public void getCopyText(final String tag) {
        try {
            ClipboardManager cmb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
            ClipData cdata = cmb.getPrimaryClip();
            // An empty clipboard makes this throw, so the catch below still answers Unity, with an
            // empty text field.
            String dataString = cdata.getItemAt(0).getText().toString();
            // The reply is a brace string, not JSON: tag "a" with text "b" arrives as {tag="a";
            // text="b";}.
            sendToUnity("GetCopyTextCallback", "{tag=\"" + tag + "\"; text=\"" + dataString + "\";}" );
        } catch (Exception e) {
            Log.e("Unity", ">> getCopyText exception > "+e.toString());
            sendToUnity("GetCopyTextCallback", "{tag=\"" + tag + "\"; text=\"" + "\";}" );
        }
    }


    /**
     * 判断是否是模拟器
     */
    public static Boolean notHasLightSensorManager(Context context){
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT); //type_light表示光传感器
        // Returns true when the device reports no default light sensor.
        if (null == sensor) { return true; } else { return false;}
    }

    public boolean isEmulator(){

        boolean result = false;

        String PRODUCT = Build.PRODUCT;

        if (PRODUCT != null) {
            // A product name such as "sdk_phone" matches through "sdk_", so the sensor checks are
            // skipped.
            if (PRODUCT.equals("sdk") || PRODUCT.contains("_sdk") || PRODUCT.contains("sdk_")) {
                result = true;
            } }

        if(!result)
        {

            Context context = getApplicationContext();
            //something else to check if it is an emulator
            SensorManager sensor = (SensorManager) context.getSystemService(SENSOR_SERVICE);
            // With no product match, a missing light sensor or else a missing proximity sensor
            // marks the device as an emulator.
            result = sensor.getDefaultSensor(Sensor.TYPE_LIGHT) == null;
            if(!result)
               result = sensor.getDefaultSensor(Sensor.TYPE_PROXIMITY) == null;
        }
            Log.d("Unity","isEmulator : "+ Boolean.toString(result));
        return result;
    }


    public void SavePng(String time)

    {

        View view = getWindow().getDecorView();
        // The decor view's drawing cache supplies the bitmap of the whole window as it is shown
        // now.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bt = view.getDrawingCache();
        // Every call writes to the same file name, so each capture overwrites the previous one; if
        // getDCIM returns "", the name has no directory part.
        String fileName =getDCIM()+"账号密码"+ ".jpg";//图片采用jpg格式储存，如果为png，将后缀名换成png就成。
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                file.createNewFile();
            }

            try (FileOutputStream fos = new FileOutputStream(file)) {
                // Saved as JPEG at quality 100 whatever the extension; the stream is closed by
                // try-with-resources, and errors are only printed.
                bt.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static String getDCIM() {
        //判断外存是否可用
        String getstorageDir="";
        // Prefers an existing lower-case "dcim" folder, then falls back to "DCIM", creating it if
        // needed.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            getstorageDir =Environment.getExternalStorageDirectory().getPath() + "/dcim/";
            File sdFile = new File(getstorageDir);
            if (sdFile.exists()) {
                return getstorageDir;
            } else {
                getstorageDir =Environment.getExternalStorageDirectory().getPath() + "/DCIM/";
                File pathfile = new File(getstorageDir);
                if (!pathfile.exists() && !pathfile.mkdirs()) {
                    // Returns "" when external storage is not mounted or the folder cannot be
                    // created.
                    return "";
                } else {
                    return getstorageDir;
                }

            }
        }
        return "";
    }

    public void  StartSignOrBattery(String arg)
    {
        // Register the listener wit the telephony manager
        // Listen for changes to the network

        listener=new MyPhoneStateListener();
        // Registering with a null receiver just returns the current sticky battery intent, and the
        // listener reads the level from it.
        Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // SetPower must run before listen, because the listener uses the stored intent and context
        // on its first signal callback.
        listener.SetPower(batteryStatus,this);
        telep = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        telep.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        isOpenListener=true;

    }

    private void GetRecordAudio()
    {

        String[] mPermissionList = new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE,
                "android.permission.READ_PRECISE_PHONE_STATE",};
        // The request is made only when RECORD_AUDIO is missing; if it is already granted, the
        // phone-state permissions are not requested even when they are missing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, mPermissionList, 1);
        }
    }


    public void RangersEventUpload(String _eName,String _currency,String _str) throws JSONException {
        /*
备用 未写

         */


        JSONObject params = new JSONObject();
        // The currency argument is used as the JSON key and _str as its value; the object is built
        // and then dropped.
        params.put(_currency, _str);

        Log.e("AppLog_Unity", "备用完成");
    }


    public void CheckAppPackage(String userPackageName) throws SecurityException {
        Log.e("CheckAppPackage",userPackageName+ "  userPackageName");
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Each running process is compared by name; the first exact match or substring match sends
        // "1" and stops the loop.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> processIterator = appProcesses.iterator();
        while(processIterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo appProcess = processIterator.next();
            Log.e("CheckAppPackage",appProcess.processName+ "  SysTemPackageName");
            if (appProcess.processName.equals(userPackageName)) {
                // Both branches send the same "1", so Unity cannot tell foreground from background.
                if(appProcess.importance== ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND)
                {
                    Log.e("BaMen0000", appProcess.processName+"    this Package Is Running ");
                    sendToUnity("CheckAppPackageBack", "1");
                }
                else {
                    Log.e("BaMen0000", appProcess.processName+"   this Package Is Running Backstage");
                    sendToUnity("CheckAppPackageBack", "1");
                }
                break;
            }
            else if(appProcess.processName.indexOf(userPackageName) != -1){
                Log.e("BaMen0000", appProcess.processName+"   this Package Is Contain string "); sendToUnity("CheckAppPackageBack", "1");
                break;
            }

        }
    }

    public long getSystemTime()
    {
        // Milliseconds since the Unix epoch, from the device clock.
        return  System.currentTimeMillis();
    }

    public void CreateByInitSDK() {
        // The SDK is initialised and its app log started before the logout callback is registered,
        // all during onCreate.
        MCApiFactory.getMCApi().init(this, true);
        MCApiFactory.getMCApi().RangersAppLog(this);
        MCApiFactory.getMCApi().initLogoutCallback(new LogoutCallback() {
            @Override
            public void logoutResult(String result) {
                // An empty result is ignored; "1" closes the floating ball and then opens login
                // again with the shared loginCallback.
                if (TextUtils.isEmpty(result)) return;

                if ("1".equals(result)) {
                    Log.i(TAG, "sdk注销回调：注销成功");
                    MCApiFactory.getMCApi().stopFloating(mainActivity);
                    Log.i(TAG, "sdk注销回调：关闭悬浮球成功");
                    MCApiFactory.getMCApi().startlogin(mainActivity, loginCallback);
                } else {
                    Log.e(TAG, "sdk注销回调：注销失败");
                }
            }
        });
    }

    //region sdk

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Unity gets every key-down, key-up, touch and generic motion event, and its return value
        // tells Android whether the event was handled.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    /*API12*/
    @Override
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    //登录回调
    private IGPUserObsv loginCallback = new IGPUserObsv() {
        @Override
        public void onFinish(GPUserResult result) {
            // Code 1 stores extra_param and sends Unity a JSON object holding uid, session and
            // sdkType "SDKLoginBack"; -1 closes the floating ball; any other code is ignored.
            int code = result.getmErrCode();
            switch (code) {
                case 1:
                    int ageStatus = result.getAgeStatus();
                    String birthday = result.getBirthday();
                    String userId = result.getAccountNo();
                    String mToken = result.getToken();
                    extra_param=result.getExtra_param();
                    Log.w(TAG, "sdk登录成功,userid = " + userId
                            + "，ageStatus = " + ageStatus + "， birthday = " + birthday);
                    UnityPlayer.UnitySendMessage("CustomManager", "ReturnSDKCommon", "{\"uid\":\"" + userId + "\",\"session\":\"" + mToken + "\",\"sdkType\":\"SDKLoginBack\"}");
                    break;
                case -1:
                    MCApiFactory.getMCApi().stopFloating(mainActivity);
                    Log.w(TAG, "登录失败");
                    break;
            }
        }
    };

    //支付回调
    private PayCallback payCallback = new PayCallback() {
        @Override
        public void callback(String result) {
            // An empty result is ignored; "0" is logged as a successful payment and anything else
            // as a failure, and Unity is not told either way.
            if (TextUtils.isEmpty(result)) return;

            Log.w(TAG, result);
            if ("0".equals(result)) {
                Log.i(TAG, "sdk支付回调：支付成功");
            } else {
                Log.e(TAG, "sdk支付回调：支付失败");
            }
        }
    };

    //退出回调
    private IGPExitObsv mExitObsv = new IGPExitObsv() {
        @Override
        public void onExitFinish(GPExitResult result) {
            // -2 means the player confirmed the exit dialog, so the floating ball is closed and
            // the activity finishes before the VM exits; -1 and all other codes only log or do
            // nothing.
            switch (result.mResultCode) {
                case -2:
                    Log.i(TAG, "退出回调:点击了退出程序确认弹窗中确定按钮");
                    MCApiFactory.getMCApi().stopFloating(mainActivity);
                    finish();
                    System.exit(0);
                    break;
                case -1:
                    Log.e(TAG, "退出回调:调用退出弹窗失败");
                    break;
                default:
                    break;
            }
        }
    };

    //上传角色回调
    private UploadRoleCallBack uploadRoleCallBack = new UploadRoleCallBack() {
        @Override
        public void onUploadComplete(String result) {
            // Only "1" counts as a successful upload; the result is logged and not passed to
            // Unity.
            if ("1".equals(result)) {
                Log.i(TAG, "sdk上传角色回调：上传角色成功");
            } else {
                Log.e(TAG, "sdk上传角色回调：上传角色失败");
            }
        }
    };

    @Override
    public void SDKInit(String arg) {
    }

    @Override
    public void SDKLogin(String arg) {
        // The result arrives on loginCallback, which replies to Unity.
        MCApiFactory.getMCApi().startlogin(this, loginCallback);
    }

    @Override
    public void SDKSendLogin(String arg) {

    }

    @Override
    public void SDKSendRecharge(String arg) {

    }

    @Override
    public void SDKRecharge(String arg) {
        // arg is an outer JSON object whose "data" field is itself JSON text, so it is parsed
        // twice.
        JSONObject json = DataAnalysis(arg);
        try {
            JSONObject data = DataAnalysis(json.getString("data"));
            String oderid=data.getString("oderid");
            String signCode=data.getString("signCode");
            // The amount is parsed as a double and cut to whole units, then multiplied by 100
            // below: "12.5" becomes 12 and the order carries 1200.
            int money = (int) Double.parseDouble(data.getString("amount"));
            String vipLv=data.getString("vipLv");
            String userLv=data.getString("userLv");
            String partyName=data.getString("partyName");
            String roleName=data.getString("roleName");
            String roleId=data.getString("roleId");
            String serverId=data.getString("serverId");
            String serverName=data.getString("serverName");
            String goodId=data.getString("goodId");
            String productName=data.getString("productName");
            String proDesc=data.getString("productName");
            //这个为单笔交易额度
            OrderInfo order = new OrderInfo();
            order.setProductName(productName);
            order.setProductDesc(proDesc);
            order.setAmount(money*100);
            order.setServerName(serverName);
            order.setGameServerId(serverId);
            order.setRoleName(roleName);
            order.setRoleId(roleId);
            order.setRoleLevel(userLv);
            // extra_param comes from the last login, and the game's own order id travels as the
            // extend info.
            order.setExtra_param(extra_param);
            order.setExtendInfo(oderid);
            // The payment result arrives on payCallback.
            MCApiFactory.getMCApi().pay(mainActivity, order, payCallback);
        }catch (JSONException e) {
            Log.e("GameDog_SDK", ">>>> SDKSendRoleInfo dataJson error.");
        }
    }
    @Override
    public void SDKSetOnUserAgreed(String arg) {

    }

    @Override
    public void SDKSendSign(String arg) {

    }

    @Override
    public void SDKQuit(String arg) {
        // Shows the SDK's exit dialog; mExitObsv decides whether to quit.
        MCApiFactory.getMCApi().exitDialog(this, mExitObsv);
    }

    @Override
    public void SDKSendOutGame(String arg) {

    }

    @Override
    public void SDKSendRoleInfo(String arg) {



        // Uses the same nested "data" layout as SDKRecharge; any failure, including a missing key
        // or unparsable input, is caught and only logged.
        JSONObject json = DataAnalysis(arg);
        try {
            JSONObject data = DataAnalysis(json.getString("data"));
            String serverId=data.getString("serverId");
            String serverName=data.getString("serverName");
            String roleId=data.getString("roleId");
            String roleName=data.getString("roleName");
            String userLv=data.getString("userLv");
            String vipLv=data.getString("vipLv");
            RoleInfo info = new RoleInfo();
            info.setServerId(serverId);
            info.setServerName(serverName);
            info.setRoleName(roleName);
            info.setRoleId(roleId);
            info.setRoleLevel(userLv);
            // The combat value is always sent as "0".
            info.setRoleCombat("0");
            MCApiFactory.getMCApi().uploadRole(info,uploadRoleCallBack);
        }
        catch (Exception e) {
            Log.e("GameDog_SDK", "SDKSendRoleInfo Fail:  " + e.toString());
        }
    }
    @Override
    public void TurboAgentCreateRole(String arg) {

    }

    public void SDKSendCommon(String arg) {
        JSONObject json = DataAnalysis(arg);

        Log.e("GameDog_SDK", ">>>>  " + arg);

        try {
            // funcName must name a public method of this class that takes one String; the whole
            // original JSON, not just a field of it, is passed to that method.
            String funcName = json.getString("funcName");
            Method method = this.getClass().getMethod(funcName, String.class);
            // Lookup failures and exceptions thrown by the target are caught below and only
            // logged.
            method.invoke(this, arg);
        } catch (Exception e) {
            Log.e("GameDog_SDK", "SDKSendCommon Error>>>>  " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 给Unity发送消息
     *
     * @param funcName 功能名称
     * @param message  消息内容
     */
    private void sendToUnity(String funcName, String message) {
        // Every message goes to the Unity GameObject "CustomManager", and funcName selects the
        // method that receives message.
        UnityPlayer.UnitySendMessage("CustomManager", funcName, message);
    }

    /**
     * 返回给Unity信息
     *
     * @param message 消息
     */
    public void ReturnSDKCommon(String message) {
        sendToUnity("ReturnSDKCommon", message);
    }

    public void onThreadHandler(Message msg) {

    }

    //endregion

    public enum SDKTypeEnum {
        /**
         * The single constant carries index 7, which getIndex returns.
         */
        TurboAgentType(7)
        ;

        private int index;

        public int getIndex() {
            return index;
        }

        // 构造方法
        private SDKTypeEnum(int _index)
        {
            this.index = _index;
        }
    };


    /**
     * Returns the command line unchanged here; a subclass can override it to adjust the arguments
     * before the player starts.
     */
    protected String updateUnityCommandLineArguments( String cmdLine) { return cmdLine ; }
    public void switchAccount(String arg) {}

    /**
     * Set in onCreate, and used by the SDK callbacks and SDKRecharge as the activity to act on.
     */
    private DDWXEntryActivity mainActivity = null;

}
