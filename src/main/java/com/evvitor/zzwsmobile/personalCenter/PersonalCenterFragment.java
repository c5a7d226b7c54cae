/*
 * Shows the personal-center screen and switches between a logged-in and a logged-out header,
 * depending on whether a phone number is stored in the "userInfo" preferences. onCreateView binds
 * the views, reads the preferences and wires the clicks. onResume checks the login state again
 * each time the screen comes back, and when logged in it posts to checkProgress and shows the
 * number of returned entries in a message badge. onClick opens each row's fragment through
 * FragmentContainerActivity. The logout row posts to exitSystem, and on result 0 it removes the
 * phone-based push tag in a background task, clears all preferences and shows the logged-out
 * header. userTelStr is shared state: initData and onResume set it, the requests read it, and
 * logout empties it.
 */
package com.evvitor.zzwsmobile.personalCenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.entity.ProgressEntity;
import com.evvitor.zzwsmobile.entity.StaticList;
import com.evvitor.zzwsmobile.myview.MyDialog;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.evvitor.zzwsmobile.pocketOffice.ComplaintProposalFragment;
import com.evvitor.zzwsmobile.userwateranalysis.QuestionnaireFragment;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.MLog;
import com.evvitor.zzwsmobile.util.MyDialogView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.message.PushAgent;
import com.umeng.message.tag.TagManager;

import java.util.List;

import org.apache.http.Header;

/**
 * Every clickable view registers this fragment as its listener in setClick, so onClick tells them
 * apart by view id.
 */
public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = PersonalCenterFragment.class.getSimpleName();
    private TextView personal_businesshanding;// 业务办理
    private TextView personal_questionnaire;// 问卷调查
    private TextView personal_advice;// 投诉建议
    private TextView personal_waterinfo;
    private TextView personal_systemsetting;// 系统设置
    private TextView personal_infosetting;
    private TextView personal_about;// 关于
    private TextView personal_exit;// 退出账号
    private TextView userName;
    private TextView userId;
    private SharedPreferences sp;
    /**
     * Phone number of the logged-in user, or empty when none is stored; it keys the checkProgress
     * and exitSystem requests and forms the push tag name.
     */
    private String userTelStr;
    private TextView personal_userBind;
    private TextView personal_upLoadInfo;
    private PushAgent mPushAgent;
    private ImageView pcBack;
    private TextView login,register;
    private RelativeLayout loginRelative,unLoginRelative;
    private static final int LOGINREQUEST_CODE = 11;
    /**
     * Request code given to the info-settings screen, which is started for a result.
     */
    private static final int INFOSETTING_CODE = 12;
    private FrameLayout messageBox;
    private TextView messageNum;
    private TextView tv_recommend_person;//推荐人

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personalcenterfragment_layout, container, false);
        // initUi must run first, because initData and setClick call methods on the views it finds
        // and would otherwise hit null references.
        initUi(view);
        initData();
        setClick();
        return view;
    }

    private void initUi(View view) {
        pcBack = (ImageView) view.findViewById(R.id.pcBack);
        userName = (TextView) view.findViewById(R.id.userName);
        userId = (TextView) view.findViewById(R.id.userId);
        personal_exit = (TextView) view.findViewById(R.id.personal_exit);
        register = (TextView) view.findViewById(R.id.register);
        login = (TextView) view.findViewById(R.id.login);
        loginRelative = (RelativeLayout) view.findViewById(R.id.loginRelative);
        messageBox = (FrameLayout) view.findViewById(R.id.messageBox);
        messageNum = (TextView) view.findViewById(R.id.messageNum);
        unLoginRelative = (RelativeLayout) view.findViewById(R.id.unLoginRelative);
        personal_userBind = (TextView) view.findViewById(R.id.personal_userBind);
        personal_upLoadInfo = (TextView) view.findViewById(R.id.personal_upLoadInfo);
        personal_infosetting = (TextView) view.findViewById(R.id.personal_infosetting);
        personal_waterinfo = (TextView) view.findViewById(R.id.personal_waterinfo);
        personal_businesshanding = (TextView) view.findViewById(R.id.personal_businesshanding);
        personal_systemsetting = (TextView) view.findViewById(R.id.personal_systemsetting);
        personal_questionnaire = (TextView) view.findViewById(R.id.personal_questionnaire);
        personal_advice = (TextView) view.findViewById(R.id.personal_advice);
        personal_about = (TextView) view.findViewById(R.id.personal_about);
        tv_recommend_person = (TextView) view.findViewById(R.id.tv_recommend_person);
    }

    private void initData() {
        // The same "userInfo" file is read in onResume and by the other screens in this package.
        sp = getActivity().getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        userTelStr = sp.getString("userTel", "");
        MLog.e("lgh","------------>>>>>>>>>111111111111" + sp.getString("userTel", ""));
        // The push agent is kept so delTagTask can reach its tag manager at logout.
        mPushAgent = PushAgent.getInstance(getActivity());

        // 未登陆的时候不显示注销账户
        personal_exit.setVisibility(View.GONE);
    }
    /**
     * Shows one header layout or the other, and shows the logout row only when flag is true; the
     * logged-in branch fills the name and code from the preferences.
     */
    private void isLoginView(boolean flag){
        if(flag){
            unLoginRelative.setVisibility(View.GONE);
            loginRelative.setVisibility(View.VISIBLE);
            personal_exit.setVisibility(View.VISIBLE);
            String userNameStr= sp.getString("userName", "");
            String userIdStr= sp.getString("userCode", "");
            Log.e("userTelStr",userTelStr);
            // If either stored value is empty, the phone number stands in as the name and the code
            // is shown as stored, which may be empty.
            if("".equals(userNameStr)||"".equals(userIdStr)){
                userName.setText(userTelStr);
                userId.setText(userIdStr);
            }else{
                String[] userNameStrs = userNameStr.split("#");
                String[] userIdStrs = userIdStr.split("#");
                // The two lists are logged pair by pair, as far as both have parts.
                for (int i = 0; i < userNameStrs.length && i < userIdStrs.length; i++) {
                    Log.e("userNamesize",userNameStrs[i]);
                    Log.e("userIdStrsize",userIdStrs[i]);

                }
                // Both values may hold several entries joined by '#', and only the first of each
                // is shown: userName "A#B" with userCode "01#02" shows "A" and "01".
                userName.setText(sp.getString("userName", "").split("#")[0]);
                userId.setText(sp.getString("userCode", "").split("#")[0]);
            }
        }else{

            unLoginRelative.setVisibility(View.VISIBLE);
            loginRelative.setVisibility(View.GONE);
            personal_exit.setVisibility(View.GONE);
        }
    }
    /**
     * 登录后再次判断
     */
    @Override
    public void onResume() {
        super.onResume();
        // Opens the same preferences if sp has not been set yet, so the login check below always
        // has something to read.
        if(sp==null){
            sp = getActivity().getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        }
        // A non-empty stored phone number counts as logged in; it is read again on every resume,
        // so a login finished on another screen shows here when the user returns.
        if (!sp.getString("userTel", "").equals("")) {
            MLog.e("lgh","------------>>>>>>>>>22222222222" + sp.getString("userTel", ""));

            personal_exit.setVisibility(View.VISIBLE);
            userTelStr = sp.getString("userTel", "");
            isLoginView(true);
            // The badge request runs only when logged in, since it is keyed by the phone number.
            loadMessage();
        }else{
            isLoginView(false);

        }
    }

    /**
     * Posts the phone number to checkProgress; the callbacks arrive later, by which time the
     * fragment may have been detached.
     */
    private void loadMessage(){
        RequestParams params = new RequestParams();
        params.put("loginPhoneNo", userTelStr);
        HttpUtil.post("checkProgress", params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    // Skips all view and toast work once the fragment has no activity.
                    if(getActivity()!=null){
                        // 可将数据解析放到线程中
                        JsonNode jsonNode = JsonUtil.createJsonNode(s);
                        int result = JsonUtil.read(jsonNode, Integer.class, "result");
                        JsonUtil.readString(jsonNode, "msg");
                        Log.d("TAG", s);
                        // Result 0 means success; any other code hides the badge.
                        if(result==0){
                            // The review entries are the orderInfo rows that checkProgress answers.
                            List<ProgressEntity> progressList = JsonUtil.readArray(jsonNode, ProgressEntity.class, "orderInfo");
                            // The list is stored in StaticList before the size check, so it holds
                            // the latest answer even when that answer is empty or null.
                            StaticList.setProgressList(progressList);
                            if(progressList!=null&&progressList.size()>0){
                                messageBox.setVisibility(View.VISIBLE);
                                // The badge text is the entry count: three orderInfo rows show
                                // "3".
                                messageNum.setText(String.valueOf(progressList.size()));
                            }
                        }else{
                            messageBox.setVisibility(View.INVISIBLE);
                        }
                    }

                } catch (Exception e) {
                    // Any exception while parsing or updating views ends here, and only a log line
                    // and a toast follow.
                    Log.e(TAG, "获取信息异常" + e, e);
                    showToast("数据加载失败，请稍后再试");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.e(TAG, "获取信息异常：" + throwable, throwable);
                showToast("请检查网络是否连接或稍后再试");
            }
        });
    }
    private void setClick() {
        login.setOnClickListener(this);
        personal_exit.setOnClickListener(this);
        personal_userBind.setOnClickListener(this);
        personal_upLoadInfo.setOnClickListener(this);
        personal_infosetting.setOnClickListener(this);
        pcBack.setOnClickListener(this);
        personal_about.setOnClickListener(this);
        register.setOnClickListener(this);
        personal_businesshanding.setOnClickListener(this);
        personal_waterinfo.setOnClickListener(this);
        personal_systemsetting.setOnClickListener(this);
        personal_questionnaire.setOnClickListener(this);
        personal_advice.setOnClickListener(this);
        messageBox.setOnClickListener(this);
        tv_recommend_person.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A confirm dialog is built on every click, but only the system-settings case shows it.
        MyDialog confirmDialog = new MyDialog(getActivity(), R.style.MyDialog, MyDialog.CONFIRM);
        switch (v.getId()) {
            case R.id.pcBack:
                // The back arrow closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.messageBox:
                FragmentContainerActivity.startActivity(this,MessageListFragment.class,null);
                break;
            case R.id.register:
                FragmentContainerActivity.startActivity(this,FastLoginFragment.class,null);
                break;
            case R.id.login:
                FragmentContainerActivity.startActivity(this,LoginFragment.class,null);
                break;
            case R.id.personal_infosetting:
                // Started for a result with INFOSETTING_CODE, which comes back to
                // onActivityResult.
                FragmentContainerActivity.startActivityForResult(this,InforSettingFragment.class,null,INFOSETTING_CODE);
                break;
            case R.id.personal_userBind:
            FragmentContainerActivity.startActivity(this,UserBindSearchFragment.class,null);
                break;
            case R.id.personal_upLoadInfo:
                try {
                    FragmentContainerActivity.startActivity(this,UploadUserInfoFragment.class,null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.personal_waterinfo:
                FragmentContainerActivity.startActivity(this,PayRecordFragment.class,null);
                break;
            case R.id.personal_businesshanding:
                FragmentContainerActivity.startActivity(this, BusinessScheduleFragment.class, null);
                break;
            case R.id.tv_recommend_person:
                FragmentContainerActivity.startActivity(this, RecommendPersonFragment.class, null);
                break;
            case R.id.personal_systemsetting:
                // System settings opens no screen; it only shows a notice dialog.
                confirmDialog.setText("该功能暂未开放","确定","取消");
                showDialog(confirmDialog);
                break;
            case R.id.personal_questionnaire:
                FragmentContainerActivity.startActivity(this, QuestionnaireFragment.class, null);
                break;
            case R.id.personal_advice:
                try {
                    // The phone number is read from the preferences again here rather than taken
                    // from userTelStr. When it is empty, a login prompt appears first, and
                    // position 2 lets its decline button still open the complaint screen.
                    userTelStr= sp.getString("userTel", "");
                    if (TextUtils.isEmpty(userTelStr)) {
                        showDialogExitActivity("您尚未登陆，强烈建议您登陆后再使用该功能，以便您可以通过手机APP收到我们的回复", 2);
                    } else {
                        FragmentContainerActivity.startActivity(getActivity(), ComplaintProposalFragment.class, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.personal_about:
                FragmentContainerActivity.startActivity(this, AboutFragment.class, null);
                break;
            case R.id.personal_exit:
                // 注销登录
                RequestParams params = new RequestParams();
                TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Activity.TELEPHONY_SERVICE);
                // Logout identifies the session by the phone number and the device number.
                params.put("loginPhone", userTelStr);
                // getDeviceId needs the READ_PHONE_STATE permission (and throws from Android 10 on):
                // without it the logout goes on with an empty device number.
                try {
                    params.put("deviceNum", tm.getDeviceId());
                } catch (SecurityException e) {
                    params.put("deviceNum", "");
                }
                // Each callback path below closes this progress dialog again.
                showProgress("正在连接网络...");
                HttpUtil.post("exitSystem", params, new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        try {
                            JsonNode jsonNode = JsonUtil.createJsonNode(s);
                            // 获取返回code
                            int result = JsonUtil.read(jsonNode, Integer.class, "result");
                            String msg = JsonUtil.readString(jsonNode, "msg");
                            Log.e("TAG", s);
                            // Closed before branching, so the spinner goes away whatever the
                            // result code is.
                            disProgress();
                            if (result == 0) {
                                //注销标签
                                new delTagTask("telPhone_" + userTelStr).execute();
                                MLog.e("lgh","--------------->>>>>>>telPhone_" + userTelStr);
                                showToast("注销成功。");
                                // clear() removes every key in "userInfo", not only the phone
                                // number, so onResume and isLoginView then see a logged-out user.
                                sp.edit().clear().commit();
                                userTelStr="";
                                isLoginView(false);
                            } else {
                                // A non-zero result shows the server's msg and leaves the stored
                                // login untouched.
                                showToast(msg);
                            }
                        } catch (Exception e) {
                            // The progress dialog is also closed when parsing fails, so it does
                            // not stay on screen.
                            disProgress();
                            Log.e(TAG, "获取信息异常" + e, e);
                            showToast("数据加载失败，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        disProgress();
                        Log.e(TAG, "获取信息异常：" + throwable, throwable);
                        showToast("请检查网络是否连接或稍后再试");
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * An inner class, so doInBackground can reach the fragment's push agent. The constructor
     * splits the tag string on commas, so "a,b" removes the two tags "a" and "b", and a phone tag
     * with no comma gives a one-element array.
     */
    class delTagTask extends AsyncTask<Void, Void, String> {
        String tagString;
        String tags[];
        public delTagTask(String tag){
            tagString = tag;
            tags = tagString.split(",");
        }

        @Override
        protected String doInBackground(Void... params) {
            String result_string;
            try {
                // 删除标签
                TagManager.Result result = mPushAgent.getTagManager().delete(tags);
                Log.d(PersonalCenterFragment.TAG,result.toString());
                MLog.e("lgh","-------------->>>>>>>>" + result.toString());
                result_string =  result.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from the tag removal becomes the string "Fail" instead of reaching
                // the caller.
                result_string = "Fail";
            }
            return result_string;

        }
        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * activity结果回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the result to the base class; no request code gets its own branch here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){

        }
    }

    /**
     * Shows a prompt with a go-to-login button and a decline button whose action depends on
     * position: 2 still opens the complaint screen, 5 or any other value only closes the dialog.
     * It is declared to throw, so its caller wraps it in try.
     */
    public void showDialogExitActivity(String str, final int position) throws Exception {

        MyDialogView.Builder builder = new MyDialogView.Builder(
                getActivity());
        builder.setTitleVisibility(View.VISIBLE);
        builder.setTitle("提示");
        builder.setMessage(str);
        builder.setPositiveButton("前往登陆",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Opened from the host activity; the dialog is closed after the login
                        // screen starts.
                        FragmentContainerActivity.startActivity(getActivity(), LoginFragment.class, null);
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("不想登陆",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        switch (position){
                            case 2:
                                FragmentContainerActivity.startActivity(getActivity(), ComplaintProposalFragment.class, null);
                                break;
                            case 5:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                        // Runs for every position, after the case-specific step.
                        dialog.dismiss();
                    }
                });

        MyDialogView dialog = builder.create();

        dialog.setAnimation(R.style.ActionSheetDialogStyle);
        // A touch outside closes the dialog without running either button's action.
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }
}
