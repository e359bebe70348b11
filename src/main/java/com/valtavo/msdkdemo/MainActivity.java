/*
 * Demo screen that wires the XiPu SDK into an Activity. onCreate calls welcome with a
 * privacy-agreement callback, then initializes the SDK with a callback that validates login
 * results, then hands over the launch intent. Each lifecycle callback is forwarded to the SDK
 * after the framework call. A three-column grid shows the labels in mItemArray, DemoItemAdapter
 * turns a button click into its position, and the switch in initView maps that position to one SDK
 * or utility call. The role built in initData is shared by the role-report and payment items.
 */
package com.valtavo.msdkdemo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuDeviceIdCallback;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.callback.XiPuForgetPawDialogCallback;
import com.valtavo.msdk.callback.XiPuPrivacyCallback;
import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.callback.XiPuShareCallBack;
import com.valtavo.msdk.custom.dialog.XiPuBindPhoneDialog;
import com.valtavo.msdk.custom.dialog.XiPuForgetPwdDialog;
import com.valtavo.msdk.custom.dialog.XiPuIdentityDialog;
import com.valtavo.msdk.manager.invoke.numberauth.AliNumberAuthPkgConfig;
import com.valtavo.msdk.model.RoleModel;
import com.valtavo.msdk.ui.WelcomeActivity;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.check.SOEmulatorUtil;
import com.valtavo.startobj.util.common.SOCommonUtil;
import com.valtavo.startobj.util.log.SOLogUtil;
import com.valtavo.startobj.util.pack.XiPuChannelReader;
import com.valtavo.startobj.util.pack.tool.ChannelInfo;
import com.valtavo.startobj.util.string.SOStringUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends Activity {
    private Activity mActivity;
    private GridView mGridView;
    private RoleModel mRoleEntity;
    /**
     * Empty array passed to init, so init receives no permission names from this screen.
     */
    private String[] grantPermission = new String[]{};

    /**
     * Labels in grid order. An item's index is the position passed to the click switch, and the
     * first four items get the highlight color in getView.
     */
    private String[] mItemArray = {
            "登录",
            "角色创建/登录/升级",
            "支付",
            "登出",
            "模拟器校验",
            "获取oaid",
            "退到后台",
            "论坛",
            "分享文本",
            "分享图片",
            "展示激励广告",
            "设置推送跳转intent",
            "点击跳转QQ",
            "检测SDK方式",
            "保存SDK账号",
            "获取签名块额外信息",
            "获取深度链接信息",
            "获取openUDID",
            "获取设备ID",
            "一键授权登录",
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this instance is not the root of its task, it closes at once and skips everything
        // below. So views and SDK setup only run in a task-root instance.
        if (!this.isTaskRoot()) {
            finish();
            return;
        }
        mActivity = this;
        setContentView(R.layout.xp_activity_main);
        initView();
        initData();


        XiPuSDK.getInstance().welcome(this, 6, new XiPuPrivacyCallback() {
            @Override
            public void onAgreePrivacy() {
                SOLogUtil.d(XiPuUtil.TAG,"onAgreePrivacy()");
            }

        });

        XiPuSDK.getInstance().init(this, new XiPuSDKCallback() {
            @Override
            public void loginSuccess(HashMap<String, Object> msg) {
                // All three keys must be present in msg; a missing one makes toString throw
                // NullPointerException inside this callback.
                String sign = msg.get("sign").toString();
                String openid = msg.get("openid").toString();
                String timestamp = msg.get("timestamp").toString();

                //时间戳5分钟内有效
                if (Math.abs(Long.parseLong(timestamp) - System.currentTimeMillis() / 1000) > 300) {
                    // Reached when the timestamp is more than 300 seconds away from the device
                    // clock, in either direction. For example, timestamp 1000 with a current time
                    // of 1400 seconds gives 400 > 300, so the login is ignored with no toast. A
                    // non-numeric timestamp makes parseLong throw NumberFormatException.
                    return;
                }

                // Recomputes the MD5 of openid, timestamp and secret joined by "&", then compares
                // it to sign with case-sensitive equals. For example, openid 42 and timestamp 1000
                // hash the text 42&1000&YOUR_APP_SECRET. Only a match shows the toast and the
                // floating ball; otherwise the success is dropped silently.
                if (SOStringUtil.Md5(openid + "&" + timestamp + "&" + "YOUR_APP_SECRET").equals(sign)) {
                    Toast.makeText(MainActivity.this, "loginSuccess()", Toast.LENGTH_SHORT).show();
                    XiPuSDK.getInstance().showBallMenu(MainActivity.this, XiPuSDK.LEFT_CENTER);//调起悬浮球
                }
            }

            @Override
            public void changeAccount() {
                Toast.makeText(MainActivity.this, "changeAccount()", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void exit() {
                Toast.makeText(MainActivity.this, "exit()", Toast.LENGTH_LONG).show();
                // finish alone only closes this activity. System.exit(0) then ends the process, so
                // nothing after it in this callback runs.
                finish();
                System.exit(0);
            }

            @Override
            public void paySuccess() {
                Toast.makeText(MainActivity.this, "paySuccess()", Toast.LENGTH_LONG).show();
            }

            @Override
            public void payFailure(String msg) {
                Toast.makeText(MainActivity.this, "payFailure(" + msg + ")", Toast.LENGTH_LONG).show();
            }
        }, 6, grantPermission);


        XiPuSDK.getInstance().onCreate(this, getIntent());
    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.gridView);
        DemoItemAdapter adapter = new DemoItemAdapter(new ItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                switch (position) {
                    case 0:
                        // Clicks already arrive on the UI thread, where runOnUiThread runs the
                        // Runnable immediately instead of posting it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                XiPuSDK.getInstance().login(MainActivity.this);
                            }
                        });
                        break;
                    case 1://角色创建/等级上报
                        // The same role is reported three times in a fixed order: create, then
                        // login, then upgrade. mRoleEntity is set in initData, which onCreate runs
                        // before any click can happen.
                        XiPuSDK.getInstance().createRole(MainActivity.this, mRoleEntity);
                        XiPuSDK.getInstance().loginRole(MainActivity.this, mRoleEntity);
                        XiPuSDK.getInstance().upgradeRole(MainActivity.this, mRoleEntity);
                        break;
                    case 2://支付
                        // All order fields travel as strings in this map, amount included. The
                        // role passed alongside supplies the server and character for the same
                        // call.
                        final HashMap<String, String> map = new HashMap<String, String>();
                        map.put("product_id", "com.demo.game.gold600");
                        map.put("amount", "9800");
                        map.put("callback", "callback");//透传值
                        map.put("notify_url", "notify_url");//回调地址
                        XiPuSDK.getInstance().pay(MainActivity.this, mRoleEntity, map);
                        break;
                    case 3://登出
                        XiPuSDK.getInstance().logout();
                        break;
                    case 4://判断是否模拟器
                        if (SOEmulatorUtil.isEmulator(MainActivity.this)) {
                            Toast.makeText(MainActivity.this, "是模拟器", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MainActivity.this, "不是模拟器", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 5://oaid
                        // Shows whatever ParamUtil.getOaid returns at click time. A null result
                        // prints as "null" through string concatenation.
                        Toast.makeText(MainActivity.this, "oaid:" + ParamUtil.getOaid(), Toast.LENGTH_SHORT).show();
                        break;
                    case 7://论坛
                        XiPuSDK.getInstance().openForumView(MainActivity.this, null);
                        break;
                    case 8:
                        // Both share outcomes only raise a short toast; the failure message
                        // argument is not shown.
                        XiPuSDK.getInstance().getShare().shareText(MainActivity.this, "分享文本", "我是测试分享", new XiPuShareCallBack() {
                            @Override
                            public void onShareSuccess() {
                                SOToastUtil.showShort("onShareSuccess");
                            }

                            @Override
                            public void onShareFailure(String message) {
                                SOToastUtil.showShort("onShareFailure");
                            }
                        });
                        break;
                    case 9:
                        List<Bitmap> imageList = new ArrayList<>();
                        // Looks up the mipmap named xp_welcome by name and decodes it into the
                        // single bitmap to share.
                        imageList.add(BitmapFactory.decodeResource(getResources(), SOCommonUtil.getRes4Mip(MainActivity.this, "xp_welcome")));
                        XiPuSDK.getInstance().getShare().shareImage(MainActivity.this, "分享图片", imageList, new XiPuShareCallBack() {
                            @Override
                            public void onShareSuccess() {
                                SOToastUtil.showShort("onShareSuccess");
                            }

                            @Override
                            public void onShareFailure(String message) {
                                SOToastUtil.showShort("onShareFailure");
                            }
                        });
                        break;
                    case 10:
                        // Each click builds a new dialog and replaces the field's reference. Both
                        // callback bodies are empty, so confirm and cancel trigger nothing in this
                        // activity.
                        mXiPuForgetPwdDialog = new XiPuForgetPwdDialog(mActivity, new XiPuForgetPawDialogCallback() {
                            @Override
                            public void onConfirm(DialogInterface dialog, String username) {

                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        });
                        mXiPuForgetPwdDialog.show();
                        break;
                    case 11://设置跳转
                        XiPuSDK.getInstance().setJGIntentClass(WelcomeActivity.class);
                        break;
                    case 12://点击跳转qq
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri contentUrl = Uri.parse("https://wpa1.qq.com/9tPOgCQP?_type=wpa&qidian=true");// demo群
                            intent.setData(contentUrl);
                            // startActivity throws ActivityNotFoundException when no installed app
                            // handles a VIEW intent for this URI. The catch turns that into a
                            // toast instead of a crash.
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            SOToastUtil.showShort("请检查是否安装QQ");
                        }
                        break;
                    case 13:// 身份认证弹窗
                        // Confirm and cancel are both empty, so this activity does not act on the
                        // dialog's result.
                        XiPuIdentityDialog dialog2 = new XiPuIdentityDialog(mActivity, new XiPuDialogCallback() {
                            @Override
                            public void onConfirm(DialogInterface dialog) {


                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        });
                        dialog2.show();
                        break;
                    case 14:// 绑定手机弹窗，无 break，继续执行下一项
                        XiPuBindPhoneDialog dialog = new XiPuBindPhoneDialog(mActivity, new XiPuDialogCallback() {
                            @Override
                            public void onConfirm(DialogInterface dialog) {


                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        });
                        dialog.show();
                    // Runs when item 15 is clicked, and also right after the bind-phone dialog
                    // from item 14 has been shown.
                    case 15:// 获取签名块额外信息

                        ChannelInfo channelInfo = XiPuChannelReader.getChannelInfo(MainActivity.this);
                        SOLogUtil.d(XiPuUtil.TAG, "channelInfo: " + channelInfo);
                        // The channel info and its extra map may each be null, and both are
                        // checked before use. The use_jrtt entry is then read from the extra map
                        // and logged.
                        if (null != channelInfo) {
                            SOLogUtil.d(XiPuUtil.TAG, "channelInfo2: " + channelInfo.getChannel());
                            if (null != channelInfo.getExtraInfo()) {
                                Map extraInfo = channelInfo.getExtraInfo();
                                SOLogUtil.d(XiPuUtil.TAG, "extraInfo: " + (String) extraInfo.get("use_jrtt"));
                            }
                        }
                        break;
                    case 16:// 获取深度链接信息
                        Uri uri = XiPuSDK.getInstance().getLinkData();
                        SOLogUtil.d(XiPuUtil.TAG, "深度链接信息: " + uri);
                        if (uri != null) {
                            // getQueryParameter returns null when the link has no extend
                            // parameter, and that null is logged as is.
                            String result = uri.getQueryParameter("extend");
                            SOLogUtil.d(XiPuUtil.TAG, "extend: " + result);
                        }
                        break;
                    case 18://获取设备标识
                        // The device ID arrives later through this callback rather than as a
                        // return value. Each click passes a new callback object.
                        XiPuSDK.getInstance().addDeviceIdCallback(new XiPuDeviceIdCallback() {
                            @Override
                            public void onDeviceId(String deviceId) {
                                SOLogUtil.d(XiPuUtil.TAG, "deviceId: " + deviceId);
                            }
                        });
                        break;
                    case 19:
                        // Calls the number-auth helper singleton directly rather than going
                        // through XiPuSDK.
                        AliNumberAuthPkgConfig.getInstance().oneKeyLogin(mActivity);
                        break;
                }
            }
        });
        // With three columns, the 20 labels fill six full rows and leave two buttons in a seventh.
        mGridView.setNumColumns(3);
        mGridView.setAdapter(adapter);
    }

    private XiPuForgetPwdDialog mXiPuForgetPwdDialog;

    /**
     * Builds the role used by role reporting and payment. Every field is a string except the
     * verify flag.
     */
    private void initData() {
        mRoleEntity = new RoleModel.Builder()
                .setServerid("-1")//服务器id
                .setServername("Demo服")//服务器名
                .setRoleid("3")//角色id
                .setRolename("Demo")//角色名
                .setRolelevel("3")//角色等级
                .setViplevel("10")//vip等级
                .setRemainder("111")//剩余元宝
                .setVerifyRole(true)
                .build();
    }

    @Override
    public void onBackPressed() {
        Log.e("s", "onBackPressed: ");
        // super is not called, so Back does not close the activity by itself; the press is handed
        // to the SDK's exitShow instead.
        XiPuSDK.getInstance().exitShow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override calls the framework method first and then forwards to the
        // matching SDK method. onStart is the only one that passes no argument.
        XiPuSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XiPuSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        XiPuSDK.getInstance().onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwards later intents delivered to this already-running instance, in addition to the
        // launch intent passed in onCreate.
        XiPuSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XiPuSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        XiPuSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XiPuSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unfiltered, whatever its requestCode.
        XiPuSDK.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Adapter over mItemArray that reports clicks back through ItemClickListener as the item's
     * position.
     */
    class DemoItemAdapter extends BaseAdapter {
        private ItemClickListener mItemClickListener;

        public DemoItemAdapter(ItemClickListener itemClickListener) {
            this.mItemClickListener = itemClickListener;
        }

        @Override
        public int getCount() {
            return mItemArray.length;
        }

        @Override
        public Object getItem(int position) {
            return mItemArray[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A fresh row is inflated and its button cached in a ViewHolder. A recycled row reuses
            // its tagged holder and skips findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(MainActivity.this).inflate(R.layout.xp_layout_item, parent, false);
                holder = new ViewHolder();
                holder.item = (Button) convertView.findViewById(R.id.item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.item.setText(mItemArray[position]);
            // Positions 0 to 3 (login, role, pay, logout) get one color, and the rest get the
            // other.
            if (position < 4) {
                holder.item.setBackgroundColor(Color.parseColor("#c8f74040"));
            } else {
                holder.item.setBackgroundColor(Color.parseColor("#FF03A9F4"));
            }
            // A new listener is set on every bind and captures the current position. So a button
            // recycled from position 2 to position 7 reports 7, not 2.
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(position);
                }
            });
            return convertView;
        }

        class ViewHolder {
            private Button item;
        }
    }

    private int selectedIndex;

    /**
     * Callback contract between the adapter and the switch in initView.
     */
    interface ItemClickListener {
        void onItemClick(int position);
    }
}
