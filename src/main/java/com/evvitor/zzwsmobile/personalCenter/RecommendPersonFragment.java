/*
 * Lets a logged-in user record who recommended them: the recommender's phone number and the user's
 * own stored number are posted to recommendRecord/upLoadRecommendRecord, and the server's msg is
 * shown as a toast. initData sends a user with no stored phone number to the login screen and
 * finishes this one. The text watcher enables the confirm button only for an entry of 11
 * characters, and onClick checks it with Util.isPhone as well before sending.
 */
package com.evvitor.zzwsmobile.personalCenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.MLog;
import com.evvitor.zzwsmobile.util.Util;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 推荐人页面
 */
public class RecommendPersonFragment extends BaseFragment implements
        View.OnClickListener, TextWatcher {
    private EditText ed_recommed_view;
    private TextView tv_qd_view;
    private TextView title;
    private TextView subTitle;
    private ImageView back;
    /**
     * Built anew for each request, so nothing from an earlier request is carried over.
     */
    private RequestParams params;
    private SharedPreferences sp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recommend_person_layout,
                container, false);
        // Any setup failure is only logged, and the inflated view is still returned.
        try {
            initUi(view);
            initData();
            initListener();
        } catch (Exception e) {
            MLog.e("lgh", "LoginFragment初始化错误：" + e.toString());
        }
        return view;
    }

    private void initUi(View view) throws Exception {
        // The title bar is a separate included layout, so its views are looked up inside
        // loginTopView.
        View topView = view.findViewById(R.id.loginTopView);
        back = (ImageView) topView.findViewById(R.id.back);
        title = (TextView) topView.findViewById(R.id.title);
        subTitle = (TextView) topView.findViewById(R.id.subTitle);
        ed_recommed_view = (EditText) view.findViewById(R.id.ed_recommed_view);
        tv_qd_view = (TextView) view.findViewById(R.id.tv_qd_view);
    }

    private void initData() throws Exception {
        title.setText("推荐人");
        subTitle.setVisibility(View.GONE);
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String userTel = sp.getString("userTel", "");
        // An empty phone number means no login: the login screen opens and this activity finishes,
        // because the request needs the user's own number.
        if("".equals(userTel)){
            Toast.makeText(getActivity(),"您还没有登陆,请登陆后再进行操作。",Toast.LENGTH_SHORT).show();
            FragmentContainerActivity.startActivity(getActivity(),LoginFragment.class,null);
            getActivity().finish();
        }
    }

    private void initListener() throws Exception {
        back.setOnClickListener(this);
        ed_recommed_view.addTextChangedListener(this);
        tv_qd_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // An exception from either handler, including one thrown while starting the request, is
        // caught here and shows nothing.
        try {
            switch (view.getId()) {
                case R.id.back:
                    getActivity().finish();
                    break;
                case R.id.tv_qd_view:
                    MLog.e("lgh", "-------------->>>>>>>>>");
                    // Both checks work on the trimmed text and return before any request, so
                    // nothing is posted for an empty or badly formatted number.
                    if (TextUtils.isEmpty(ed_recommed_view.getText().toString().trim())) {
                        Toast.makeText(getActivity(),"推荐人不能为空",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(!Util.isPhone(ed_recommed_view.getText().toString().trim())){
                        Toast.makeText(getActivity(),"推荐人号码格式不正确",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    requestNet();
                    break;
            }
        } catch (Exception e) {
        }
    }

    private void requestNet() throws Exception {
        showProgress("正在加载中。。。");
        params = new RequestParams();
        params.put("recommendMan", ed_recommed_view.getText().toString().trim());
        // The user's own number comes from the preferences checked in initData.
        params.put("beRecommendedMan", sp.getString("userTel", ""));
        HttpUtil.post("recommendRecord/upLoadRecommendRecord", params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    disProgress();
                    JsonNode jsonNode = JsonUtil.createJsonNode(s);
                    JsonUtil.read(jsonNode, Integer.class, "result").intValue();
                    String msg = JsonUtil.readString(jsonNode, "msg");
                    // The server's msg is shown whatever the result code is, so success and
                    // rejection both come to the user as a toast.
                    showToast(msg);
                } catch (Exception e) {
                    disProgress();
                    showToast("数据加载失败，请稍后再试");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                disProgress();
                showToast("请检查网络是否连接或稍后再试");
            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        // The trimmed field text is read, not charSequence, so spaces at either end don't count:
        // 11 digits followed by a space still enable the button, while 10 digits keep it grey.
        String recommed = ed_recommed_view.getText().toString().trim();
        if (TextUtils.isEmpty(recommed)) {
            tv_qd_view.setBackgroundResource(R.drawable.confirm_grey);
            tv_qd_view.setEnabled(false);
        } else {
            // Only the length is checked here; Util.isPhone runs when the button is pressed.
            if (recommed.length() == 11) {
                tv_qd_view.setBackgroundResource(R.drawable.confirm);
                tv_qd_view.setEnabled(true);
            } else {
                tv_qd_view.setBackgroundResource(R.drawable.confirm_grey);
                tv_qd_view.setEnabled(false);
            }

        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
