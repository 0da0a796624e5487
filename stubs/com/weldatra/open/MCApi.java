// Stand-in for the channel SDK (com.weldatra.open), the client of the platform's sign-in, payment and role service.
// It logs each call, signs this device in with a fresh token, answers pay unpaid, uploads roles and
// asks before exit; logoutFromMenu raises the logout that the SDK's own menu would.
package com.weldatra.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

public class MCApi {
    private static final String TAG = "MCApi";
    private LogoutCallback logoutCallback;
    private String payAnswer = "-1";
    private final RealNameAuthenticationCallback realNameCallback = new RealNameAuthenticationCallback() {
        @Override
        public void authenticationResult(AuthenticationResult result) {
            Log.i(TAG, "authenticationResult AgeStatus=" + result.AgeStatus + " UserBirthday=" + result.UserBirthday);
        }
    };

    public void init(Activity activity, boolean debug) {
        Log.i(TAG, "init " + debug);
    }

    public void RangersAppLog(Activity activity) {
        Log.i(TAG, "RangersAppLog");
    }

    public void initLogoutCallback(LogoutCallback callback) {
        Log.i(TAG, "initLogoutCallback");
        logoutCallback = callback;
    }

    /** The logout chosen in the SDK's own menu. */
    public void logoutFromMenu() {
        Log.i(TAG, "logout");
        logoutCallback.logoutResult("1");
    }

    public void startlogin(Activity activity, IGPUserObsv callback) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        GPUserResult result = new GPUserResult();
        result.errCode = 1;
        result.accountNo = device != null ? device : Build.MODEL;
        result.token = UUID.randomUUID().toString();
        result.extraParam = "channel=" + activity.getPackageName();
        Log.i(TAG, "startlogin " + result.accountNo);
        callback.onFinish(result);
    }

    public void stopFloating(Activity activity) {
        Log.i(TAG, "stopFloating");
    }

    /** Only a test sets this: the stand-in answers unpaid otherwise. */
    public void setPaid(boolean paid) {
        payAnswer = paid ? "0" : "-1";
    }

    public void pay(Activity activity, OrderInfo order, PayCallback callback) {
        Log.i(TAG, "pay " + order);
        callback.callback(payAnswer);
    }

    public void uploadRole(RoleInfo role, UploadRoleCallBack callback) {
        Log.i(TAG, "uploadRole " + role);
        callback.onUploadComplete("1");
    }

    public void exitDialog(Activity activity, final IGPExitObsv callback) {
        Log.i(TAG, "exitDialog");
        new AlertDialog.Builder(activity).setMessage("确定退出游戏？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GPExitResult result = new GPExitResult();
                        result.mResultCode = -2;
                        callback.onExitFinish(result);
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    public RealNameAuthenticationCallback getRealNameAuthenticationCallback() {
        return realNameCallback;
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }
}
