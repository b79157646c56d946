/*
 * Runs a real-name and age check for three specific app ids. heartBeatRealName records the
 * Activity and app id, then starts a Timer that fires at once and every ten minutes after that,
 * posting to a Handler that calls realNameCheck. realNameCheck reads the infoRealName preferences
 * and shows a non-cancelable dialog when the user has not passed verification or is not marked as
 * adult. Submitting the dialog validates the name and ID number, sends them through
 * RealNameOkHttpUtils and, on success, stores isRealNameSuccess and isAdult as the strings true or
 * false. The single instance keeps mActivity, mSp and the dialog's views between calls, so
 * heartBeatRealName has to run before any check or click.
 */
package com.work.realname;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class RealNameDialog implements View.OnClickListener {
    private static volatile RealNameDialog instance;
    private Button btn;
    private EditText mRealName;
    private EditText mIdNumber;
    private ImageView iv;
    private TextView toReg;
    private TextView mUser_agreement;
    private TextView toExit;
    Activity mActivity;

    private Handler handler_realname;
    private Timer timer_realname;
    /**
     * 1000 × 60 × 10 = 600000 ms, used as the timer period after a first tick with zero delay.
     */
    private static final int HEARTBEAT_TIME_REALNAME = 1000 * 60 * 10;//软件心跳 每10分钟心跳一次
    private String mAppId;
    private SharedPreferences mSp;

    /**
     * The dialog currently in use: it is replaced on each showDialog unless one is already showing
     * for the same Activity, and the close button and the success callback dismiss it through this
     * field.
     */
    Dialog dialog = null;
    /**
     * Limits the success toast to the first successful verification in this instance's lifetime;
     * later successes close the dialog without a toast.
     */
    private boolean isFirstShowDialog = true;

    public static RealNameDialog getInstance() {
        if (instance == null) {
            synchronized (UserInfoBean.class) {
                if (instance == null) {
                    instance = new RealNameDialog();
                }
            }
        }
        return instance;
    }

    private void showDialog() {
        //同一个 Activity 上的弹窗还在显示时不再叠加新的弹窗
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == mActivity) {
            return;
        }
        // The view fields are reassigned for every new dialog, so onClick reads the inputs of the
        // most recently built one.
        dialog = new Dialog(mActivity, R.style.real_name_dialog);
        dialog.setOwnerActivity(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        // The back key and outside touches cannot dismiss it, which leaves the close button, the
        // exit link and a successful check as the ways out.
        dialog.setCancelable(false);
        dialog.show();
        iv = dialog.findViewById(R.id.login_close);
        toReg = dialog.findViewById(R.id.login_register);
        mRealName = dialog.findViewById(R.id.login_et1);
        btn = dialog.findViewById(R.id.login_btn);
        mIdNumber = dialog.findViewById(R.id.login_et2);
        mUser_agreement = dialog.findViewById(R.id.user_agreement);
        toExit = dialog.findViewById(R.id.exit_game);
        toExit.setOnClickListener(this);
        iv.setOnClickListener(this);
        toReg.setOnClickListener(this);
        btn.setOnClickListener(this);
        mUser_agreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The name is checked before the ID number, and either failure stops with a toast before
        // anything is stored or sent.
        if (id == R.id.login_btn) { //实名认证
            //校验逻辑
            if (!TextChangedListener.rexCheckRealName(mRealName.getText().toString())) {  //姓名输入错误
                Toast.makeText(mActivity, "姓名不合法", Toast.LENGTH_SHORT).show();
                return;
            }

            if (!TextChangedListener.isIDNumber(mIdNumber.getText().toString())) {
                Toast.makeText(mActivity, "身份证有误", Toast.LENGTH_SHORT).show();
                return;
            }

            // The validated values are stored in UserInfoBean first, and the request URL is then
            // built from them.
            UserInfoBean.getInstance().setRealName(mRealName.getText().toString());
            UserInfoBean.getInstance().setNameId(mIdNumber.getText().toString());
            //如果姓名和身份证正确，要进行实名验证
            String registerUrl = String.format(
                    decodeBase64("aHR0cHM6Ly9zZGsuc2RrYmFsYW5jZS5jb20vc2RrL29wZW4vYXBpL3Bvc3QvQ2hlY2svaWRDYXJkP249JTEkcyZpZD0lMiRzJnVrPSUzJHNfJTQkc18w")
                    , UserInfoBean.getInstance().getRealName(),
                    UserInfoBean.getInstance().getNameId(),
                    "0",
                    "0");
            // The URL template takes four positional arguments: the name, the ID number and two
            // zeros. Each callback branch runs its work through runOnUiThread, which runs it at
            // once when the caller is already on the UI thread.
            RealNameOkHttpUtils.getInstance().postRegisterHttp(registerUrl,
                    new RealNameOkHttpUtils.NetworkCallback() {
                        @Override
                        public void onGetSuccess(final boolean isSuccess, final String msg, boolean isRegister) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isSuccess) {
                                        //实名认证成功：
                                        SharedPreferences.Editor mEditor = mSp.edit();
                                        // Stored as the string true, because isNeedRealName
                                        // compares against exactly that text.
                                        mEditor.putString("isRealNameSuccess", "true");
                                        mEditor.commit();
                                        // Age comes from the birth date inside the ID number, and
                                        // 18 or more counts as adult.
                                        if (IdNOToAge(mIdNumber.getText().toString()) >= 18) {
                                            //成年人
                                            dialog.dismiss();
                                            if (isFirstShowDialog) {
                                                Toast.makeText(mActivity, "实名认证成功，玩家已成年", Toast.LENGTH_SHORT).show();
                                                isFirstShowDialog = false;
                                            }
                                            SharedPreferences.Editor mEditorAdult = mSp.edit();
                                            mEditorAdult.putString("isAdult", "true");
                                            mEditorAdult.commit();
                                        } else {
                                            //未成年
                                            Log.i("ysw222", "玩家未成年");
                                            if (isFirstShowDialog) {
                                                Toast.makeText(mActivity, "实名认证成功，玩家未成年", Toast.LENGTH_SHORT).show();
                                                isFirstShowDialog = false;
                                            }
                                            // A minor is handed to the external ProtectChildren
                                            // check, when that class is present, before the flag
                                            // is saved and the dialog dismissed.
                                            checkIsCanPlay();
                                            SharedPreferences.Editor mEditorAdult = mSp.edit();
                                            mEditorAdult.putString("isAdult", "false");
                                            mEditorAdult.commit();
                                            dialog.dismiss();
                                        }
                                        return;
                                    } else {
                                        //实名认证失败，弹toast
                                        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                        @Override

                        public void onGetFail() {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Reached for non-200 replies, unparsable bodies and request
                                    // exceptions alike.
                                    Toast.makeText(mActivity, "注册异常，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
            );
        } else if (id == R.id.login_close) {
            // Closing only dismisses the dialog and saves nothing, so the next heartbeat shows it
            // again.
            dialog.dismiss();
        } else if (id == R.id.user_agreement) {
            showUserAgreement();
        } else if (id == R.id.exit_game) {
            mActivity.finish();
        }
    }

    /**
     * Opens a separate dialog over the login one. It is not kept in the dialog field, so its own
     * close button is the only way to dismiss it.
     */
    private void showUserAgreement() {
        final Dialog dialogUserAgr = new Dialog(mActivity, R.style.real_name_dialog);
        dialogUserAgr.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogUserAgr.setContentView(R.layout.dialog_user_agreement);
        dialogUserAgr.setCancelable(false);
        dialogUserAgr.show();
        ImageView closeUserAgreement = dialogUserAgr.findViewById(R.id.login_close);
        closeUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUserAgr.dismiss();
            }
        });
    }

    /**
     * Any ID length other than 18 takes the 15-digit path.
     */
    private int IdNOToAge(String IdNO) {
        int length = IdNO.length();
        int age = 0;
        if (length == 18) {
            // 按出生日期计算周岁：两个 yyyyMMdd 相减后除以 10000 即满的年数
            String birthDate = IdNO.substring(6, 14);
            java.text.SimpleDateFormat simpleDate = new java.text.SimpleDateFormat(
                    "yyyyMMdd");
            String today = simpleDate.format(new java.util.Date());
            // The day before the eighteenth birthday the difference is 179999, which divides to
            // 17; on the birthday it is 180000, which divides to 18.
            age = (Integer.parseInt(today) - Integer.parseInt(birthDate)) / 10000;
        } else {
            // 15位身份证只含两位出生年份，按19xx年计算
            String birthDate = "19" + IdNO.substring(6, 12);
            java.text.SimpleDateFormat simpleDate = new java.text.SimpleDateFormat(
                    "yyyyMMdd");
            String today = simpleDate.format(new java.util.Date());
            // Characters 6 to 11 hold yyMMdd, and the 19 prefix turns that into yyyyMMdd so the
            // same subtraction works.
            age = (Integer.parseInt(today) - Integer.parseInt(birthDate)) / 10000;
        }
        return age;
    }

    /**
     * Also prepares the HTTP helper and keeps sp as mSp, which the success callback later writes
     * to. Any value other than the string true, including a missing key, means verification is
     * still needed.
     */
    public boolean isNeedRealName(SharedPreferences sp) {
        RealNameOkHttpUtils.getInstance();
        RealNameOkHttpUtils.initOkHttpClient();
        mSp = sp;
        return !mSp.getString("isRealNameSuccess", "false").equals("true");
    }

    /**
     * A missing key counts as not adult.
     */
    public boolean isAdult(SharedPreferences sp) {
        mSp = sp;
        if (mSp.getString("isAdult", "false").equals("true")) {
            return true;
        }
        return false;
    }

    public void heartBeatRealName(Activity activity, String appId) {
        mActivity = activity;
        mAppId = appId;
        // The Handler binds to the Looper of the thread that calls this method, and handleMessage
        // runs on that thread.
        handler_realname = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                realNameCheck();
            }
        };
        //再次调用时停掉上一次的心跳
        if (timer_realname != null) {
            timer_realname.cancel();
        }
        timer_realname = new Timer();
        timer_realname.schedule(new TimerTask() {
            @Override
            public void run() {
                // The message carries no data; its arrival alone triggers realNameCheck.
                Message message = new Message();
                handler_realname.sendMessage(message);
            }
        }, 0, HEARTBEAT_TIME_REALNAME);
    }

    private void realNameCheck() {
        //查询SP，玩家是否实名
        if (mAppId.equals("9563") || mAppId.equals("9594") || mAppId.equals("9614")) {
            SharedPreferences mSharedPreferences = mActivity.getSharedPreferences("infoRealName", Context.MODE_PRIVATE);
            if (isNeedRealName(mSharedPreferences)) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDialog();
                    }
                });
            } else {
                Log.i("ysw", "玩家已经实名认证过");
                //已经实名认证，判断是否成年，未成年的弹窗限制
                if (!isAdult(mSharedPreferences)) {//未成年
                    Log.i("ysw", "玩家未成年");
                    showDialog();
                }
            }
        }
    }

    /**
     * Calls ProtectChildren.checkIsCanPlay(Activity) by reflection on a new instance, so this
     * class builds without that dependency. Any failure, including the class being absent, is
     * ignored.
     */
    private void checkIsCanPlay() {
        try {
            Class<?> clazz = Class.forName("com.xstargame.sdk.ProtectChildren");
            Method method_1 = clazz.getMethod("checkIsCanPlay", new Class[]{Activity.class});
            method_1.invoke(clazz.newInstance(), new Object[]{mActivity});
        } catch (Exception e) {
        }
    }

    public static String decodeBase64(String str) {
        return new String(Base64.decode(str.getBytes(), Base64.DEFAULT));
    }
}
