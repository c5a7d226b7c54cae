/*
 * Lets the signed-in user change their password: three input fields share one text watcher that
 * toggles the confirm button, and a click checks the entries locally before a two-step network
 * exchange. The first POST, to challengeMaker, returns a changeCode. Only when its result is 0 are
 * both passwords encrypted and posted with the stored phone number to setAndModifyPassword. The
 * "userInfo" preferences supply that phone number under userTel and are wiped when the second call
 * returns 55. One ProgressDialog spans both requests, and the network branches dismiss it while
 * the fragment is still attached.
 */
package com.evvitor.zzwsmobile.personalCenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.myview.MyDialog;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.evvitor.zzwsmobile.util.FormCheck;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.PasswordHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 密码修改类
 * 实现密码修改
 */
public class ModifyPWDFragment extends BaseFragment {

    private EditText oldPassWord;
    private EditText newPassWord;
    private EditText newPassWordTwice;
    private ImageView back;
    private TextView title;
    private TextView subTitle;
    private TextView pwdSure;

    /**
     * Opened in initData; read for userTel on every valid submit and cleared on the result-55
     * branch.
     */
    private SharedPreferences sp;
    private final String TAG = ModifyPWDFragment.class.getSimpleName();
    /**
     * Created fresh on each valid submit with telphone and type; the handler for the first
     * response then adds both encrypted passwords before the second post sends it.
     */
    private RequestParams params;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false inflates against the container's layout params without attaching, since
        // the fragment manager adds the returned view itself.
        View view=inflater.inflate(R.layout.personalcenter_modifypwdfragment_layout,container,false);
        // Order matters: initData and setClick dereference the views that initUi looks up, so
        // initUi must run first.
        initUi(view);
        initData();
        setClick();
        return view;
    }

    private void initUi(View view) {
        // The back, title and subTitle views are searched inside the included top bar, while the
        // three inputs and the button come from the fragment's own layout.
        View topView = view.findViewById(R.id.modifyPWDTopView);
        back = (ImageView) topView.findViewById(R.id.back);
        title = (TextView) topView.findViewById(R.id.title);
        subTitle = (TextView) topView.findViewById(R.id.subTitle);
        oldPassWord = (EditText) view.findViewById(R.id.orPwdEdit);
        newPassWord = (EditText) view.findViewById(R.id.newPwdEdit);
        newPassWordTwice = (EditText) view.findViewById(R.id.newPwdTwiceEdit);
        pwdSure = (TextView) view.findViewById(R.id.pwdSure);
    }
    private void initData() {
        title.setText("密码修改");
        subTitle.setVisibility(View.GONE);
        sp=getActivity().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        // Registering one watcher on all three fields means any edit re-evaluates the button from
        // the current contents of every field.
        oldPassWord.addTextChangedListener(textWatcher);
        newPassWord.addTextChangedListener(textWatcher);
        newPassWordTwice.addTextChangedListener(textWatcher);
    }
    /**
     * A field initializer runs at construction, so the watcher exists before initData registers
     * it. It ignores which field fired and which characters changed, and rechecks all three.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 按钮仅在三个输入框全为空时置灰
            if (("".equals(oldPassWord.getText().toString()) || oldPassWord.getText().length()==0) && ("".equals(newPassWord.getText().toString()) || newPassWord.getText().length()==0) && ("".equals(newPassWordTwice.getText().toString()) || newPassWordTwice.getText().length()==0)) {
                // For example, deleting the last character of the only non-empty field greys the
                // button, and typing one character into any field enables it again.
                pwdSure.setBackgroundResource(R.drawable.confirm_grey);
                pwdSure.setEnabled(false);
            } else {
                pwdSure.setBackgroundResource(R.drawable.confirm);
                pwdSure.setEnabled(true);
            }
        }
    };
    private void setClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the whole host activity rather than popping just this fragment.
                getActivity().finish();
            }
        });
        pwdSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so input made only of spaces counts as empty and surrounding
                // spaces are never part of a sent password.
                final String oldPassWordStr = oldPassWord.getText().toString().trim();
                final String newPassWordStr = newPassWord.getText().toString().trim();
                String newPassWordTwiceStr = newPassWordTwice.getText().toString().trim();
                // One dialog instance is prepared and shown only for the first check that fails.
                final MyDialog confirmDialog = new MyDialog(getActivity(), R.style.MyDialog, MyDialog.CONFIRM);
                // Checks run top to bottom and stop at the first failure; with both old and new
                // empty, only the old-password message appears.
                if ("".equals(oldPassWordStr)) {
                    confirmDialog.setText("旧密码为空，请您重新输入。", "确定", "取消");
                    showDialog(confirmDialog);
                } else if ("".equals(newPassWordStr)) {
                    confirmDialog.setText("新密码为空，请您重新输入。", "确定", "取消");
                    showDialog(confirmDialog);
                } else if (!FormCheck.pwdTest(newPassWordStr)) {
                    confirmDialog.setText("密码为8-16位字母和数字组合，请您重新输入。", "确定", "取消");
                    showDialog(confirmDialog);
                } else if ("".equals(newPassWordTwiceStr)) {
                    confirmDialog.setText("确认密码为空，请您重新输入。", "确定", "取消");
                    showDialog(confirmDialog);
                } else if (!newPassWordStr.equals(newPassWordTwiceStr)) {
                    confirmDialog.setText("两次密码输入不一致，请您重新输入。", "确定", "取消");
                    showDialog(confirmDialog);
                } else {
                    params = new RequestParams();
                    // If userTel was never stored, an empty phone number is sent.
                    params.put("telphone", sp.getString("userTel", ""));
                    Log.e("tel", sp.getString("userTel", ""));
                    params.put("type", "2");
                    final ProgressDialog dialog = new ProgressDialog(getActivity());
                    dialog.setMessage("正在连接网络...");
                    // Cancelling only hides the dialog; nothing here stops the requests, so the
                    // handlers still run and may finish the screen.
                    dialog.setCancelable(true);
                    dialog.show();
                    // This first request carries no parameters; its reply supplies the changeCode
                    // needed before the real submit can be built.
                    HttpUtil.post("challengeMaker", null, new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, String s) {
                            try {
                                // A response arriving after the fragment detached is ignored,
                                // since getActivity() would be null for the calls that follow.
                                if (getActivity() != null) {
                                    JsonNode jsonNode = JsonUtil.createJsonNode(s);
                                    // Any exception from parsing the body or reading these fields
                                    // is caught below and reported as a load failure.
                                    int result = JsonUtil.read(jsonNode, Integer.class, "result");
                                    String msg = JsonUtil.readString(jsonNode, "msg");
                                    Log.e("TAG", s);
                                    // Only result 0 leads to the second request; any other result
                                    // shows the server's msg and ends the attempt.
                                    if (result == 0) {
                                        String changeCode = JsonUtil.readString(jsonNode, "changeCode");
                                        // The passwords checked at click time are the ones sent,
                                        // whatever the fields hold when this response arrives.
                                        // Both passwords are passed through PasswordHelper.aes128
                                        // keyed by the changeCode from this response, so the code
                                        // must be fetched fresh for each submit.
                                        String oldPassWordStrAfter = PasswordHelper.aes128(oldPassWordStr, changeCode);
                                        String newPassWordStrAfter = PasswordHelper.aes128(newPassWordStr, changeCode);
                                        params.put("password", oldPassWordStrAfter);
                                        params.put("newPassword", newPassWordStrAfter);
                                        // The body now holds telphone, type, password and
                                        // newPassword.
                                        HttpUtil.post("setAndModifyPassword", params, new TextHttpResponseHandler() {
                                            @Override
                                            public void onSuccess(int i, Header[] headers, String s) {
                                                try {
                                                    if (getActivity() != null) {
                                                        JsonNode jsonNode = JsonUtil.createJsonNode(s);
                                                        int result = JsonUtil.read(jsonNode, Integer.class, "result");
                                                        String msg = JsonUtil.readString(jsonNode, "msg");
                                                        Log.e("TAG", s);
                                                        // On success the progress dialog is closed before
                                                        // the toast, and the activity finishes so the screen
                                                        // does not stay open.
                                                        if (result == 0) {
                                                            dialog.dismiss();
                                                            showToast("修改密码成功。");
                                                            getActivity().finish();
                                                        } else if (result == 55) {
                                                            dialog.dismiss();
                                                            //清除本地数据
                                                            sp.edit().clear().commit();
                                                            showToast(msg);
                                                            FragmentContainerActivity.startActivity(ModifyPWDFragment.this, LoginFragment.class, null);
                                                            getActivity().finish();
                                                        } else {
                                                            dialog.dismiss();
                                                            showToast(msg);
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    dialog.dismiss();
                                                    Log.e(TAG, "获取信息异常" + e, e);
                                                    showToast("数据加载失败，请稍后再试");
                                                }
                                            }

                                            @Override
                                            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                                dialog.dismiss();
                                                Log.e(TAG, "获取信息异常：" + throwable, throwable);
                                                showToast("请检查网络是否连接或稍后再试");
                                            }
                                        });
                                    } else {
                                        // Any non-zero challenge result lands here; no passwords
                                        // are encrypted or sent.
                                        dialog.dismiss();
                                        showToast(msg);
                                    }
                                }
                            } catch (Exception e) {
                                dialog.dismiss();
                                Log.e(TAG, "获取信息异常" + e, e);
                                showToast("数据加载失败，请稍后再试");
                            }
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                            dialog.dismiss();
                            Log.e(TAG, "获取信息异常：" + throwable, throwable);
                            showToast("请检查网络是否连接或稍后再试");
                        }
                    });

                }
            }
        });
    }
}
