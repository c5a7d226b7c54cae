/*
 * Binds a customer number to the account whose phone is stored as "userTel" in the "userInfo"
 * preferences. The code button sends the customer number and reserved phone to "getTelMessage". On
 * result 0 it starts a 60-second countdown that locks the button. The confirm button checks the
 * required fields, fetches a changeCode from "challengeMaker", encrypts the password with it and
 * posts everything to "register". A successful bind appends the returned name and code to the
 * stored preferences, while result 55 wipes them and sends the user to login.
 */
package com.evvitor.zzwsmobile.personalCenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.MLog;
import com.evvitor.zzwsmobile.util.PasswordHelper;
import com.evvitor.zzwsmobile.util.Util;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * Description: 用户绑定
 */
public class UserBindFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = UserBindFragment.class.getSimpleName();

    private ImageView back;

    private TextView title;

    private TextView subTitle;

    private Spinner idCardTypeSpinner;

    private EditText custNoEdit;

    private EditText idCardEdit;

    private EditText identifyCodeEdit;

    private TextView identifyCodeButton;

    private EditText passwordEdit;

    private TextView bindSure;

    /**
     * Countdown created in initData and started only after a successful code request;
     * onDestroyView cancels it.
     */
    private TimeCount time;

    private EditText ed_phone_view; // 预留手机号码
    private TextView tv_note_view; // 注
    /**
     * The "userInfo" preferences: userTel is read as the account phone, and userName/userCode
     * accumulate '#'-terminated entries after each successful bind.
     */
    private SharedPreferences sp;

    /**
     * Spinner labels from R.array.cardTypeName; the dropdown rows index into this array by
     * position.
     */
    private String[] gradeList;

    /**
     * Read from R.array.cardTypeValue alongside the labels, in the same resource order.
     */
    private String[] gradeVaule;

    /**
     * Kept as a field rather than a local so the nested register callback can add the encrypted
     * password to the same object built in requestNet.
     */
    private RequestParams params;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView, initData and setListener must run in this order: initData writes to the title
        // view and setListener attaches to buttons that initView looks up. Any exception is only
        // logged, and the inflated view is still returned, possibly half wired.
        View view = inflater.inflate(R.layout.personalcenter_userbindfragment_layout, container, false);
        try {
            initView(view);
            initData();
            setListener();
        } catch (Exception e) {
            MLog.e("lgh", "UserBindFragment初始化错误：" + e.toString());
        }
        return view;
    }

    private void initView(View view) throws Exception {
        // Back button, title and subtitle sit inside the included header view, so they are looked
        // up in it rather than in the root.
        View topView = view.findViewById(R.id.registerTopView);
        back = (ImageView) topView.findViewById(R.id.back);
        title = (TextView) topView.findViewById(R.id.title);
        subTitle = (TextView) topView.findViewById(R.id.subTitle);
        identifyCodeButton = (TextView) view.findViewById(R.id.identifyCodeButton);
        bindSure = (TextView) view.findViewById(R.id.bindSure);

        idCardTypeSpinner = (Spinner) view.findViewById(R.id.idCardTypeSpinner);
        custNoEdit = (EditText) view.findViewById(R.id.custNoEdit);
        idCardEdit = (EditText) view.findViewById(R.id.idCardEdit);
        identifyCodeEdit = (EditText) view.findViewById(R.id.identifyCodeEdit);
        passwordEdit = (EditText) view.findViewById(R.id.passwordEdit);
        ed_phone_view = (EditText) view.findViewById(R.id.ed_phone_view);
        gradeList = getResources().getStringArray(R.array.cardTypeName);
        gradeVaule = getResources().getStringArray(R.array.cardTypeValue);
        tv_note_view = (TextView) view.findViewById(R.id.tv_note_view);
        tv_note_view.setText(Html.fromHtml("<font color='#ff4646'>注：如果您在我公司没有预留手机号，或者手机号码已变更，请携带有效证件前往我司各营业厅修改手机号码</font>"));
        // getDropDownView inflates a new row on every call and ignores convertView. The row
        // matching the spinner's current selection gets the gray background and the others get the
        // white one. For example, with position 1 selected, opening the list paints row 1 gray and
        // rows 0 and 2 white.
        idCardTypeSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_checked_text, gradeList) {
            @Override
            @SuppressLint("NewApi")
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.spinner_item_layout, null);
                TextView label = ((TextView) view.findViewById(R.id.spinner_item_label));
                label.setText(gradeList[position]);

                if (idCardTypeSpinner.getSelectedItemPosition() == position) {
                    label.setBackground(getResources().getDrawable(R.drawable.text_background_gray));
                } else {
                    label.setBackground(getResources().getDrawable(R.drawable.text_background_whitle));
                }
                return view;
            }
        });
    }

    private void initData() throws Exception {
        title.setText("用户绑定");
        subTitle.setVisibility(View.GONE);

        // 60000 ms in total with a 1000 ms tick gives roughly one onTick per second for a minute
        // before onFinish re-enables the button.
        time = new TimeCount(60000, 1000);
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String userTel = sp.getString("userTel", "");
        // An empty or absent userTel means no login. The user gets a toast, the login screen is
        // opened and this activity is finished.
        if ("".equals(userTel)) {
            showToast("您还没有登陆,请登陆后再进行操作。");
            FragmentContainerActivity.startActivity(this, LoginFragment.class,
                    null);
            getActivity().finish();
        }
    }

    private void setListener() throws Exception {
        back.setOnClickListener(this);
        identifyCodeButton.setOnClickListener(this);
        bindSure.setOnClickListener(this);
        tv_note_view.setOnClickListener(this);
    }


    private void requestCode() throws Exception {
        // A local params object, separate from the field, carrying the customer number, the fixed
        // type "userNo" and the untrimmed reserved-phone text.
        RequestParams params = new RequestParams();
        params.put("userNo", custNoEdit.getText().toString());
        params.put("type", "userNo");
        params.put("telphone", ed_phone_view.getText().toString());
        showProgress("正在连接网络...");
        HttpUtil.post("getTelMessage", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int s, Header[] headers, String response) {
                try {
                    if (getActivity() != null) {
                        JsonNode node = JsonUtil.createJsonNode(response);
                        int result = JsonUtil.read(node, Integer.class, "result");
                        String msg = JsonUtil.readString(node, "msg");
                        Log.e("TAG", response);
                        // The server's msg is shown for every result. Only result 0 starts the
                        // countdown, so a rejected request leaves the button usable.
                        if (result == 0) {
                            showToast(msg);
                            time.start();
                        } else {
                            showToast(msg);
                        }
                        disProgress();
                    }
                } catch (Exception e) {
                    disProgress();
                    Log.e(TAG, "获取信息异常" + e, e);
                    showToast("数据加载失败，请稍后再试");
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable e) {
                disProgress();
                Log.e(TAG, "获取信息异常：" + e, e);
                showToast("请检查网络是否连接或稍后再试");
            }

        });
    }

    /**
     * 验证数据
     */
    private void verifyData() throws Exception {
        // Only the customer number and SMS code are checked for emptiness. When both are non-empty
        // after trimming, requestNet runs; otherwise a dialog asks for the missing one.
        String custNoStr = custNoEdit.getText().toString().trim();
        String idCardStr = idCardEdit.getText().toString().trim();
        String identifyCodeStr = identifyCodeEdit.getText().toString().trim();
        String passwordStr = passwordEdit.getText().toString().trim();

        if ("".equals(custNoStr)) {
            showDialog("用户编号为空，请您重新输入。", "确定", "取消");
        } else if ("".equals(identifyCodeStr)) {
            showDialog("短信验证码为空，请您重新输入。", "确定", "取消");
        } else {
            requestNet();
        }
    }

    /**
     * 请求网络
     */
    private void requestNet() throws Exception {

        params = new RequestParams();
        // type "2" and both phone fields come from the stored login phone, not from the
        // reserved-phone box the user typed in.
        params.put("type", "2");
        params.put("userCode", custNoEdit.getText().toString().trim());
        params.put("telephone", sp.getString("userTel", ""));
        params.put("quickLoginTelphone", sp.getString("userTel", ""));

        params.put("validateCode",
                identifyCodeEdit.getText().toString().trim());

        showProgress("正在连接网络...");

        // First step of a two-request chain: the challenge response must arrive before the
        // register call can be built, because the password is encrypted with the key it returns.
        HttpUtil.post("challengeMaker", null,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int s, Header[] headers,
                                          String response) {
                        try {
                            if (getActivity() != null) {
                                JsonNode node = JsonUtil
                                        .createJsonNode(response);
                                int result = JsonUtil.read(node, Integer.class,
                                        "result");
                                String msg = JsonUtil.readString(node, "msg");
                                if (result == 0) {
                                    // changeCode is the key handed to PasswordHelper.aes128. The
                                    // trimmed password is encrypted with it and never sent as
                                    // plain text in params.
                                    String changeCode = JsonUtil.readString(
                                            node, "changeCode");
                                    String passwordStr = passwordEdit.getText()
                                            .toString().trim();
                                    passwordStr = PasswordHelper.aes128(
                                            passwordStr, changeCode);
                                    params.put("password", passwordStr);
                                    // The progress dialog shown before challengeMaker stays up
                                    // through this second request and is dismissed in each of its
                                    // branches.
                                    HttpUtil.post("register", params,
                                            new TextHttpResponseHandler() {
                                                @Override
                                                public void onSuccess(int s,
                                                                      Header[] headers, String response) {
                                                    try {
                                                        if (getActivity() != null) {
                                                            JsonNode node = JsonUtil
                                                                    .createJsonNode(response);
                                                            int result = JsonUtil
                                                                    .read(node,
                                                                            Integer.class,
                                                                            "result");
                                                            String msg = JsonUtil
                                                                    .readString(
                                                                            node,
                                                                            "msg");
                                                            Log.e("TAG",
                                                                    response);
                                                            // Result 0: the new name and code are appended to
                                                            // what is stored. For example, a stored userCode
                                                            // "A1#" plus a returned "B2" becomes "A1#B2#", and
                                                            // an empty store gives "B2#". commit writes them
                                                            // synchronously before the activity closes.
                                                            if (result == 0) {
                                                                disProgress();
                                                                showToast(msg);
                                                                String userName = JsonUtil.readString(node, "userName");
                                                                String userCode = JsonUtil.readString(node, "userCode");
                                                                userName = sp.getString("userName", "") + userName + "#";
                                                                userCode = sp.getString("userCode", "") + userCode + "#";

                                                                SharedPreferences.Editor edit = sp.edit();
                                                                edit.putString("userName", userName);
                                                                edit.putString("userCode", userCode);

                                                                edit.commit();

                                                                getActivity().finish();
                                                            } else if (result == 55) {
                                                                disProgress();
                                                                sp.edit().clear().commit();
                                                                showToast(msg);
                                                                FragmentContainerActivity.startActivity(
                                                                        UserBindFragment.this,
                                                                        LoginFragment.class,
                                                                        null);
                                                                getActivity().finish();

                                                            } else {
                                                                // Any other result keeps the screen open with the
                                                                // server's message, so the user can correct input
                                                                // and retry.
                                                                disProgress();
                                                                showToast(msg);
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        disProgress();
                                                        Log.e(TAG,
                                                                "获取信息异常" + e,
                                                                e);
                                                        showToast("数据加载失败，请稍后再试");
                                                    }
                                                }

                                                @Override
                                                public void onFailure(
                                                        int arg0, Header[] arg1,
                                                        String arg2, Throwable e) {
                                                    disProgress();
                                                    Log.e(TAG,
                                                            "获取信息异常：" + e, e);
                                                    showToast("请检查网络是否连接或稍后再试");
                                                }
                                            });

                                } else {
                                    // A non-zero challenge result stops the chain here, and
                                    // register is never called.
                                    disProgress();
                                    showToast(msg);
                                }
                            }
                        } catch (Exception e) {
                            disProgress();
                            Log.e(TAG, "获取信息异常" + e, e);
                            showToast("数据加载失败，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1,
                                          String arg2, Throwable e) {
                        disProgress();
                        Log.e(TAG, "获取信息异常：" + e, e);
                        showToast("请检查网络是否连接或稍后再试");
                    }

                });
    }

    @Override
    public void onClick(View v) {
        try {
            // Every handler runs inside one try, so an exception from requestCode or verifyData is
            // logged instead of crashing the click.
            switch (v.getId()) {
                case R.id.back:
                    getActivity().finish();
                    break;
                case R.id.identifyCodeButton:
                    // Requesting a code needs a non-empty customer number first, then a reserved
                    // phone that passes Util.isPhone. Each failure shows its own dialog and sends
                    // nothing.
                    if ("".equals(custNoEdit.getText().toString())) {
                        showDialog("用户编号为空，请您重新输入。", "确定", "取消");
                    } else {
                        if (Util.isPhone(ed_phone_view.getText().toString())) {
                            requestCode();
                        } else {
                            showDialog("预留手机号码格式不正确，请重新输入。", "确定", "取消");
                        }
                    }
                    break;
                case R.id.bindSure:
                    // Binding goes through verifyData, which calls requestNet only when the
                    // required fields are present.
                    verifyData();
                    break;
                case R.id.tv_note_view:
                    // Tapping the red note opens UploadUserInfoFragment, the route for users whose
                    // reserved phone is missing or changed.
                    FragmentContainerActivity.startActivity(getActivity(), UploadUserInfoFragment.class, null);
                    break;

            }
        } catch (Exception e) {
            MLog.e("lgh", "UserBindFragment点击出错：" + e.toString());
        }
    }

    /**
     * A countdown still running when the screen closes is cancelled, so it no longer holds this
     * fragment nor updates its views. (A failed onCreateView may have left it unset.)
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (time != null) {
            time.cancel();
        }
    }

    /**
     * Non-static inner class, so its callbacks can reach this fragment's identifyCodeButton
     * directly.
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Runs when the minute ends: the button becomes clickable again, with its normal
            // background and the "获取" label.
            identifyCodeButton.setClickable(true);
            identifyCodeButton.setBackgroundResource(R.drawable.confirm);
            identifyCodeButton.setText("获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Each tick keeps the button unclickable and grey, so a second code cannot be
            // requested during the countdown.
            identifyCodeButton.setClickable(false);
            identifyCodeButton.setBackgroundResource(R.drawable.confirm_grey);
            // Whole seconds come from integer division. For example, 45300 ms remaining shows
            // "45秒".
            identifyCodeButton.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
