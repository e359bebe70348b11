package com.valtavo.msdk.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.valtavo.startobj.util.check.SOCheckUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The 60 s "send code" countdown shared by the phone-login, forget-password and bind-phone
 * dialogs, plus the last-login time text of the saved-account rows. One countdown at a time: each
 * dialog binds its own views with initTimer and starts it once the code was sent.
 */
public class TimerUtils {

    private static final String TAG = TimerUtils.class.getName();

    private static final long COUNT_DOWN_MILLIS = 60 * 1000L;
    private static final long INTERVAL_MILLIS = 1000L;

    private static TimerUtils instance;

    private Context mContext;
    private TextView mSendCodeView;
    private TextView mPhoneEdit;
    private TextView mCodeEdit;
    private CharSequence mSendCodeText;
    private CountDownTimer mCountDownTimer;

    public static TimerUtils getInstance() {
        if (instance == null) {
            synchronized (TimerUtils.class) {
                if (instance == null) {
                    instance = new TimerUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Binds the countdown to a dialog's views. A countdown still running for earlier views is
     * cancelled and their send-code text restored.
     *
     * @param context      the dialog's activity
     * @param sendCodeView the control that shows the countdown (the send-code text)
     * @param phoneEdit    the phone number field
     * @param codeEdit     the verification code field
     */
    public void initTimer(Context context, TextView sendCodeView, TextView phoneEdit, TextView codeEdit) {
        timeCancel();
        mContext = context;
        mSendCodeView = sendCodeView;
        mPhoneEdit = phoneEdit;
        mCodeEdit = codeEdit;
        mSendCodeText = sendCodeView != null ? sendCodeView.getText() : null;
    }

    /**
     * Starts the countdown after a code was sent: the send-code control is disabled and shows the
     * seconds left, and the code field takes the focus. Nothing happens while a countdown runs, or
     * when the phone field does not hold a mobile number.
     */
    public void start() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    start();
                }
            });
            return;
        }
        if ((mSendCodeView == null) || (mCountDownTimer != null)) {
            return;
        }
        String phone = mPhoneEdit != null ? mPhoneEdit.getText().toString().trim() : "";
        if (!SOCheckUtil.isMobileNO(phone)) {
            SOLogUtil.d(TAG, "start(): not a mobile number, no countdown");
            return;
        }
        mSendCodeView.setEnabled(false);
        mSendCodeView.setClickable(false);
        if (mCodeEdit != null) {
            mCodeEdit.requestFocus();
        }
        mCountDownTimer = new CountDownTimer(COUNT_DOWN_MILLIS, INTERVAL_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mSendCodeView != null) {
                    // Rounded up, so the first tick reads 60s and the last one 1s.
                    mSendCodeView.setText(((millisUntilFinished + 999) / 1000) + "s");
                }
            }

            @Override
            public void onFinish() {
                mCountDownTimer = null;
                restoreSendCode();
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Stops a running countdown and gives the send-code control back its text and clicks.
     */
    public void timeCancel() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
            restoreSendCode();
        }
    }

    /**
     * 上次登录时间: a saved account's "times" (unix seconds, or milliseconds) as
     * "上次登录 yyyy-MM-dd HH:mm". Empty input gives "", text that is not a number is shown as is.
     */
    public String getlastLoginTime(String time) {
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(time.trim())) {
            return "";
        }
        try {
            long value = Long.parseLong(time.trim());
            // Values below 10^11 cannot be milliseconds of any date after 1973, so they are seconds.
            long millis = value < 100000000000L ? value * 1000L : value;
            return "上次登录 " + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
        } catch (NumberFormatException e) {
            return time;
        }
    }

    private void restoreSendCode() {
        if (mSendCodeView != null) {
            mSendCodeView.setText(mSendCodeText);
            mSendCodeView.setEnabled(true);
            mSendCodeView.setClickable(true);
        }
    }
}
