/*
 * Shows the personal information settings screen and routes its three entries to the name,
 * password-setting and password-change screens through FragmentContainerActivity. On creation it
 * reads userTel from the private userInfo preferences. If that value is empty, it shows a toast,
 * opens LoginFragment and finishes the host activity. The name entry is launched for a result, and
 * onActivityResult copies the returned name into modifyNameShow.
 */
package com.evvitor.zzwsmobile.personalCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;

public class InforSettingFragment extends BaseFragment implements OnClickListener {

	/**
	 * Request code that onActivityResult matches to recognize the reply from the name-edit screen.
	 */
	private static final int MODIFY_USERNAME_QUESTCODE = 10;
	private static final String USERNAME = "userName";
	private ImageView back;
	private TextView title, subTitle;// 标题
	private TextView pwdSetting, modifyPwd, modifyName;
	private TextView modifyNameShow;
	private SharedPreferences sp;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personalcenter_infosettingfragment_layout, container,false);
		// Views are bound first because initData and setClick both use them.
		initUi(view);
		initData();
		setClick();
		return view;
	}
	private void setClick() {
		back.setOnClickListener(this);
		modifyName.setOnClickListener(this);
		modifyPwd.setOnClickListener(this);
		pwdSetting.setOnClickListener(this);
	}
	private void initData() {
		title.setText("个人信息设置");
		subTitle.setVisibility(View.GONE);
		// A missing userTel defaults to the empty string, which is treated as not logged in.
		sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String userTel = sp.getString("userTel", "");
		if("".equals(userTel)){
			Toast.makeText(getActivity(), "您还没有登陆,请登陆后再进行操作。", Toast.LENGTH_SHORT).show();
			// The login screen is started before finish, so it takes this screen's place.
			// onCreateView still builds and returns the view.
			FragmentContainerActivity.startActivity(this, LoginFragment.class, null);
			getActivity().finish();
		}
	}
	private void initUi(View view) {
		View topView = view.findViewById(R.id.infoSettingTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		subTitle = (TextView) topView.findViewById(R.id.subTitle);
		modifyName = (TextView) view.findViewById(R.id.modifyName);
		modifyNameShow = (TextView) view.findViewById(R.id.modifyNameShow);
		modifyPwd = (TextView) view.findViewById(R.id.modifyPwd);
		pwdSetting = (TextView) view.findViewById(R.id.pwdSetting);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back simply closes the host activity; nothing is saved here.
			getActivity().finish();
			break;
		case R.id.modifyName:
			Bundle modifyNameBundle = new Bundle();
			// The name currently shown is passed under the "userName" key so the edit screen can
			// start from it. The changed name comes back under the same key with
			// MODIFY_USERNAME_QUESTCODE, and onActivityResult shows it.
			modifyNameBundle.putString(USERNAME, modifyNameShow.getText().toString());
			FragmentContainerActivity.startActivityForResult(this,
					ModifyUserNameFragment.class, modifyNameBundle, MODIFY_USERNAME_QUESTCODE);
			break;
		case R.id.pwdSetting:
			FragmentContainerActivity.startActivity(this, PWDSettingFragment.class, null);
			break;
		case R.id.modifyPwd:
			FragmentContainerActivity.startActivity(this, ModifyPWDFragment.class, null);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three checks matter: a cancelled result, an unrelated request or a null intent
		// leaves the shown name unchanged.
		if (requestCode == MODIFY_USERNAME_QUESTCODE && resultCode == Activity.RESULT_OK && data != null) {
			modifyNameShow.setText(data.getStringExtra(USERNAME));
		}
	}
	
}
