/*
 * A modal dialog that collects a name and an ID card number, checks them locally, and posts an
 * authentication request whose replies come back as messages to one shared Handler. onCreate
 * inflates the layout by resource name and wires the confirm button to submitCertification, which
 * sends the request only when validateInput passes. The handler picks a branch by message code: on
 * success it notifies a registered callback and requests user info, and on the result branch it
 * forwards age data, dismisses, and may open the pay screen. The constructors store the hint text,
 * close listener and pay flag, which onCreate and the handler read later.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.open.AuthenticationResult;
import com.weldatra.open.MCApiFactory;
import com.weldatra.open.ToastUtil;
import com.weldatra.paysdk.net.request.AuthRequest;
import com.weldatra.paysdk.net.request.UserInfoRequest;
import com.weldatra.paysdk.common.CallbackRegistry;
import com.weldatra.paysdk.bean.AuthResponse;
import com.weldatra.paysdk.listener.ClickListener;
import com.weldatra.paysdk.activity.MCHPayActivity;
import com.weldatra.paysdk.utils.BirthdayUtil;
import com.weldatra.paysdk.utils.ResourceUtil;
import com.weldatra.paysdk.utils.StringUtil;
import com.weldatra.paysdk.utils.UserInfoCallback;

public class RealNameDialog extends Dialog {
    private final Context context;
    private LayoutInflater inflater;
    private View contentView;
    private EditText nameInput;
    private EditText idCardInput;
    private TextView confirmButton;
    private ImageView closeButton;
    private TextView messageView;
    private String userName = "";
    private String idCardNumber = "";
    private View.OnClickListener closeListener;
    private String hintMessage="";
    private boolean startPayAfter=false;

    /**
     * This constructor keeps the caller's close listener and leaves startPayAfter false, so the
     * result branch never opens the pay screen.
     */
    public RealNameDialog(@NonNull Context context, int themeResId, String msg, int type,View.OnClickListener listener) {
        super(context, themeResId);
        this.context=context;
        this.hintMessage=msg;
        this.closeListener=listener;
    }
    /**
     * No close listener is stored here, so the close button falls back to a plain dismiss.
     */
    public RealNameDialog(@NonNull Context context, int themeResId,String msg,boolean isStartPayAfter ,int type) {
        super(context, themeResId);
        this.context=context;
        this.hintMessage=msg;
        this.startPayAfter=isStartPayAfter;
    }

    /**
     * The request posts its reply to the same handler, so the reply is handled in handleMessage
     * like every other result.
     */
    private void loadUserInfo() {
        new UserInfoRequest().post(handler);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 67: // 实名认证结果
                    AuthResponse response = (AuthResponse) msg.obj;
                    // Age data is forwarded only when the status is not "0" and a birthday is
                    // present; otherwise the dialog still dismisses, but no callback runs. A
                    // status that is not numeric makes Integer.valueOf throw.
                    if (!response.getAgeStatus().equals("0") && !TextUtils.isEmpty(response.getBirthday())){
                        AuthenticationResult result=new AuthenticationResult();
                        result.AgeStatus=Integer.valueOf(response.getAgeStatus());
                        result.UserBirthday= BirthdayUtil.formatBirthday(response.getBirthday());
                        // The API callback is optional, so it is checked for null before use.
                        if (MCApiFactory.getMCApi().getRealNameAuthenticationCallback()!=null){
                            MCApiFactory.getMCApi().getRealNameAuthenticationCallback().authenticationResult(result);
                        }
                    }
                    // The dialog is dismissed before the pay activity is started, so it does not
                    // stay over the new screen.
                    dismiss();
                    if (startPayAfter){
                        Intent intent=new Intent(context,MCHPayActivity.class);
                        context.startActivity(intent);
                    }
                    break;
                case 38: // 获取用户信息失败
                    String str = (String) msg.obj;
                    ToastUtil.show(context, "获取用户信息失败：" + str);
                    break;
                case 88: // 实名认证成功
                    // After success, the registry callback and the toast come first, and then user
                    // info is requested; that reply comes back through this same handler.
                    UserInfoCallback callback = CallbackRegistry.userInfoCallback;
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    ToastUtil.show(context,"实名认证成功");
                    loadUserInfo();
                    break;
                case 89: // 请求失败
                    String error = (String) msg.obj;
                    // A failure with an empty message shows nothing.
                    if (!StringUtil.isEmpty(error)) {
                        ToastUtil.show(context, error);
                    }
                    break;
            }
        }
    };

    /**
     * 校验姓名与身份证号，不合法时提示并返回 false
     * @param name
     */
    private boolean validateInput(String name,String idCard){
        boolean result = false;
        if (StringUtil.isEmpty(name)) {
            ToastUtil.show(context, "姓名不能为空");
            return false;
        }
        // The length counts UTF-16 chars, so "张三" (length 2) passes and a single character fails.
        if (name.length()<2||name.length()>25){
            ToastUtil.show(context, "姓名长度需要在2-25个字符之间");
            return false;
        }
        //名字中可以包含点号 · 或•
        if (name.contains("·") || name.contains("•")){
            // A dotted name must be CJK characters, exactly one · or • separator, then more CJK
            // characters: "阿依·古丽" matches, but "阿依··古丽" and "·古丽" fail.
            String type="^[\\u4e00-\\u9fa5]+[·•][\\u4e00-\\u9fa5]+$";
            if (!name.matches(type)){
                ToastUtil.show(context, "姓名格式错误");
                return false;
            }
        }else {
            // This branch has no dot, so the optional group can never match, and the name must be
            // 2 to 25 characters, all in the CJK range.
            String type="[\\u4E00-\\u9FA5]{2,25}(?:·[\\u4E00-\\u9FA5]{25})*";
            if (!name.matches(type)){
                ToastUtil.show(context, "姓名格式错误");
                return false;
            }
        }
        if (StringUtil.isEmpty(idCard)) {
            ToastUtil.show(context, "身份证号不能为空");
            return false;
        }
        // Fifteen characters: a leading digit from 1 to 9, seven more digits, a two-digit month
        // from 00 to 12, a two-digit day, and three digits.
        if (idCard.length()==15){ //15位身份证号码
            String regIdCard = "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$";
            result = idCard.matches(regIdCard);
            if (!result) {
                ToastUtil.show(context, "证件号码错误");
                return false;
            }else {
                return true;
            }
        }else if (idCard.length()==18){ //18位身份证号码
            // Eighteen characters: a six-digit region, a four-digit year that does not start with
            // 0, month, day, three digits, and a final digit or X/x. Only this pattern is tested.
            String regIdCard = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9Xx])$";
            result = idCard.matches(regIdCard);
            if (!result) {
                ToastUtil.show(context, "证件号码错误");
                return false;
            }else {
                return true;
            }
        }else {
            // Any other length, such as 16 or 17 characters, is rejected with the same message.
            ToastUtil.show(context, "证件号码错误");
            return false;
        }

    }


    /**
     * The inputs are copied into the fields first, so they hold the last submitted values even
     * when validation fails.
     */
    private void submitCertification() {
        userName = nameInput.getText().toString();
        idCardNumber = idCardInput.getText().toString();
        if (validateInput(userName,idCardNumber)){
            AuthRequest request=new AuthRequest();
            request.setName(userName);
            request.setIdCard(idCardNumber);
            request.post(handler);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        inflater=LayoutInflater.from(context);
        // The layout and view ids are resolved by name at runtime, so these names must exist in
        // the host app's resources, or the lookups fail.
        contentView=inflater.inflate(ResourceUtil.getIdByName(context,"layout","mch_dialog_certification"),null);
        setContentView(contentView);
        nameInput=findViewById(ResourceUtil.getIdByName(context,"id","mch_edt_name"));
        idCardInput=findViewById(ResourceUtil.getIdByName(context,"id","mch_edt_idcard"));
        confirmButton=findViewById(ResourceUtil.getIdByName(context,"id","mch_btn_ok"));
        closeButton=findViewById(ResourceUtil.getIdByName(context,"id","mch_btn_close"));
        messageView=findViewById(ResourceUtil.getIdByName(context,"id","mch_tv_msg"));
        //将 TextView 设置成可滚动模式
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCertification();
            }
        });
        // A supplied listener replaces the default dismiss entirely, so it must close the dialog
        // itself if closing is wanted.
        if (closeListener!=null){
            closeButton.setOnClickListener(closeListener);
        }else {
            closeButton.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    dismiss();
                }
            });
        }
        // The hint is applied only when it is non-empty, so the layout's own text stays otherwise.
        if (!StringUtil.isEmpty(hintMessage)){
            messageView.setText(hintMessage);
        }
        // Back presses and outside taps do not close the dialog; only the close button or a
        // handler dismiss can.
        this.setCancelable(false);
    }
}
