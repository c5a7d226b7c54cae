// Stand-in for the UnionPay plug-in's payment screen (billing, not rebuilt): shows the transaction
// number and a pay button; it returns pay_result "fail" unless a test called UPPayAssistEx.setPaid(true),
// and "cancel" when the user backs out.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView tn = new TextView(this);
		// mode is ignored; UnionPay's plug-in picks test or live by it.
		tn.setText("银联支付 " + getIntent().getStringExtra("tn"));
		layout.addView(tn);
		Button pay = new Button(this);
		pay.setText("确认付款");
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer(UPPayAssistEx.isPaid() ? "success" : "fail");
			}
		});
		layout.addView(pay);
		setContentView(layout);
		// leaving the screen by back answers "cancel"
		setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
	}

	private void answer(String payResult) {
		setResult(RESULT_OK, new Intent().putExtra("pay_result", payResult));
		finish();
	}
}
