/*
 * Lets a logged-in user look up another account's unpaid bills by account number over a month
 * range, tick bills, and pay them either from that account's prepaid balance or by handing the
 * amount to RechargActivity. The query button runs loadPaymentList and loadPreMoney, which fill
 * paymentList and preMoney. Row taps and select-all recompute the total shown in surePay, plus
 * monList and payTag. Confirming opens a popup whose choice reaches judgeType. That leads either
 * to the chain makeOrder, removeOrder, then payUplond (or cancelOrder when the write-off fails),
 * or to SelectPay. The surePay text, userNo, monList, preMoney, orderNos and mLoadingDialog are
 * the state these steps pass along.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.adapter.PopAdapter;
import com.evvitor.zzwsmobile.adapter.WaterServiceAdapter;
import com.evvitor.zzwsmobile.app.DialogClickListener;
import com.evvitor.zzwsmobile.entity.OrderInfoEntity;
import com.evvitor.zzwsmobile.entity.PaymentEntity;
import com.evvitor.zzwsmobile.entity.SelectPayBena;
import com.evvitor.zzwsmobile.myview.CustomDatePickerDialog;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.evvitor.zzwsmobile.personalCenter.LoginFragment;
import com.evvitor.zzwsmobile.util.FormatCommon;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.MLog;
import com.evvitor.zzwsmobile.util.MyDialogView;
import com.evvitor.zzwsmobile.util.PreferenceHelper;
import com.evvitor.zzwsmobile.util.Util;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * 代他人账户缴费最外层界面
 */
public class PayByOthersFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    //控件
    private ImageView back;
    private TextView title, subTitle;//头部标题
    private TextView startDate, endDate;//起始、结束时间
    /**
     * surePay holds the selected total as a decimal string, and judgeType, SelectPay, makeOrder
     * and removeOrder all read the amount back from it. noPayNo shows the endNum value returned
     * for a result of 1.
     */
    private TextView noPayNo, surePay;//滞需要交的金额
    private TextView userName, userAddress;//用户信息

    /**
     * confirmPay opens the payment-method popup. confirm_pay_new starts a plain recharge and is
     * made visible only when the bill query returns result 1.
     */
    private TextView confirmPay, confirm_pay_new;//确认缴费

    private EditText querryEditext;//查询用户Id
    private ImageView querry;//查询

    private ListView waterListView;//数据列表
    private RelativeLayout userInfoZone;//客户信息
    private RelativeLayout surePayRL;
    /**
     * noPayLayout is hidden once a query returns a non-empty bill list.
     */
    private LinearLayout noPayLayout, timerLL;//无需缴费、 日期
    private LinearLayout layout;

    //正式数据
    private SharedPreferences sp;

    /**
     * Replaced on every result-0 bill query and null before the first one. Until then, onItemClick
     * and checkAll throw on it, and those exceptions end in the empty catch blocks of onItemClick
     * and onClick.
     */
    private List<PaymentEntity> paymentList;
    private WaterServiceAdapter myListViewAdater;//自定义适配器
    /**
     * The two dates are six-digit year-then-month strings that go to the server as beginDate and
     * endDate. An empty userTel means no login. userNo is the number last read from the query
     * field. payTag grows by one piece for each checked row, and confirm_pay only tests whether it
     * is empty, so it works as a flag that at least one row is ticked.
     */
    private String startDateStr, endDateStr, userTel = "", userNo, payTag = "";//起始和结束日期
    /**
     * True while the header action offers select-all. Flipped by each header tap and reset to true
     * after every result-0 query.
     */
    private boolean isCheck = true;
    /**
     * Rebuilt by popAwindow each time with exactly two options: index 0 pays from the prepaid
     * balance (tag YN) and index 1 pays directly (tag ZJ).
     */
    private List<SelectPayBena> data;
    private PopupWindow pop;
    private PopAdapter adapter;
    /**
     * preMoney is the prepaid balance string from queryPreMoney. It stays null until that call
     * first returns result 0, and later non-zero results leave it unchanged.
     */
    private String mons, preMoney;

    private String merId = "YOUR_MERCHANT_ID";

    /**
     * Index into data of the chosen payment option, or -1 for none. popAwindow seeds it from the
     * stored "position" preference and the popup list click updates it.
     */
    private int positions = -1;
    /**
     * Created only in makeOrder. The removeOrder, cancelOrder and payUplond callbacks call
     * isShowing on it, so those calls depend on makeOrder having run first.
     */
    private ProgressDialog mLoadingDialog = null;
    /**
     * Set from the getOrderMoney response and then sent by chargeMoney, unLockUser and
     * uploadAppBehalfChargeInfo, so all three refer to the same order.
     */
    private String orderNos;
    private String totalMoneys;
    /**
     * Comma-joined months of the ticked rows, rebuilt from scratch by onItemClick and checkAll and
     * cleared by each result-0 query.
     */
    private String monList = "";
    private String userNos;
    /**
     * Both RechargActivity launches use this code, and onActivityResult reloads the bills only for
     * this code.
     */
    public static final int RECHAGE_REQUESTCODE = 10;// 预存

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pocketoffice_paybyothersfragment_layout,
                container, false);
        // initView sits outside the try, so a missing view ID fails the whole inflation. If
        // initData throws, setListener is skipped and none of the buttons respond.
        initView(view);
        try {
            initData(inflater);
            setListener();// 设置监听器
        } catch (Exception e) {
            MLog.e("lgh", "PayByOthersFragment初始化错误：" + e.toString());
        }
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        // back, title and subTitle are looked up inside the included title block, not in the root
        // view, because those IDs are scoped to that block.
        View titleView = view.findViewById(R.id.waterServiceTitle);
        back = (ImageView) titleView.findViewById(R.id.back);
        title = (TextView) titleView.findViewById(R.id.title);
        subTitle = (TextView) titleView.findViewById(R.id.subTitle);
        userName = (TextView) view.findViewById(R.id.userNameShownew);
        userAddress = (TextView) view.findViewById(R.id.userAdrrShownew);
        userInfoZone = (RelativeLayout) view.findViewById(R.id.userInfoZonenew);

        querryEditext = (EditText) view.findViewById(R.id.querryEditext);
        querry = (ImageView) view.findViewById(R.id.querry);

        waterListView = (ListView) view.findViewById(R.id.waterListView);
        surePayRL = (RelativeLayout) view.findViewById(R.id.surePay_rl);
        confirmPay = (TextView) view.findViewById(R.id.confirm_pay);
        surePay = (TextView) view.findViewById(R.id.surePay_text);
        noPayLayout = (LinearLayout) view.findViewById(R.id.noPay_rl);
        noPayNo = (TextView) view.findViewById(R.id.noPay_no);

        timerLL = (LinearLayout) view
                .findViewById(R.id.waterservice_startAndEndTimeLL);
        startDate = (TextView) view
                .findViewById(R.id.waterservice_orderStart);
        endDate = (TextView) view.findViewById(R.id.waterservice_orderEnd);
        layout = (LinearLayout) view.findViewById(R.id.layouts);
        confirm_pay_new = (TextView) view.findViewById(R.id.confirm_pay_new);

    }

    /**
     * 初始化数据
     */
    @SuppressLint("SimpleDateFormat")
    private void initData(LayoutInflater inflater) throws Exception {
        title.setText("代付账单");
        subTitle.setText("");
        // The same "userInfo" preferences are cleared by loadPreMoney when the server returns 55,
        // which empties userTel and makes the next open of this screen redirect to login.
        sp = getActivity().getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        userTel = sp.getString("userTel", "");
        if ("".equals(userTel)) {
            Toast.makeText(getActivity(), "您还没有登陆,请登陆后再进行操作。", Toast.LENGTH_SHORT).show();
            // The login screen is started and the host activity finished. No exception is thrown
            // here, so setListener still runs on the finished screen's views.
            FragmentContainerActivity.startActivity(PayByOthersFragment.this, LoginFragment.class, null);
            getActivity().finish();
        } else {
            // Pre-fills the number that loadPaymentList saved on the previous query.
            String savedUserNo = PreferenceHelper.getString("userNo", "");
            querryEditext.setText(savedUserNo);

            data = new ArrayList<>();

            // 设置水务列表上配适配器
            myListViewAdater = new WaterServiceAdapter(getActivity());
            waterListView.setAdapter(myListViewAdater);

            // 客户信息块、代交费块 隐藏
            userInfoZone.setVisibility(View.GONE);
            surePayRL.setVisibility(View.GONE);

            // 获取当前系统时间
            Date now = new Date();
            // Month and year are formatted separately and parsed to ints so that the start year
            // can be computed by subtracting one.
            SimpleDateFormat monthTime = new SimpleDateFormat("MM");
            SimpleDateFormat yearTime = new SimpleDateFormat("yyyy");
            int currentMonth = Integer.valueOf(monthTime.format(now));
            int currentYear = Integer.valueOf(yearTime.format(now));

            // Months below 10 are zero-padded. For month 3 of year Y, the label reads Y年03月 and
            // endDateStr becomes Y03.
            endDate.setText(currentYear
                    + "年"
                    + (currentMonth >= 10 ? currentMonth : ("0" + currentMonth))
                    + "月");
            endDateStr = currentYear + ""
                    + (currentMonth >= 10 ? currentMonth : ("0" + currentMonth));

            // The start defaults to the same month one year earlier. Its label is not padded
            // (Y-1年3月), but startDateStr is padded (Y-103 written as year then "03") so that it
            // compares correctly with endDateStr.
            startDate.setText((currentYear - 1) + "年" + (currentMonth) + "月");
            startDateStr = (currentYear - 1) + ""
                    + (currentMonth >= 10 ? currentMonth : ("0" + currentMonth));
        }
    }

    /**
     * 设置监听器
     */
    private void setListener() throws Exception {
        // Every clickable view routes into onClick, which dispatches on the view ID. The bill list
        // routes to onItemClick.
        back.setOnClickListener(this);
        confirmPay.setOnClickListener(this);
        startDate.setOnClickListener(this);
        endDate.setOnClickListener(this);
        querry.setOnClickListener(this);
        waterListView.setOnItemClickListener(this);
        subTitle.setOnClickListener(this);
        confirm_pay_new.setOnClickListener(this);
    }

    /**
     * 连接服务器更新列表数据
     */
    private void loadPaymentList() {
        // The number is saved to preferences before the empty check, so an empty entry also
        // overwrites the remembered number.
        userNo = querryEditext.getText().toString().trim();// 用户输入的户号
        PreferenceHelper.putString("userNo", userNo);

        if ("".equals(userNo)) {
            showDialog("用户编号为空，请您重新输入。", "确定", "取消");
        } else {
            // The progress shown here is closed by disProgress at the end of both onSuccess and
            // onFailure.
            showProgress("正在连接网络...");
            // 连接服务器
            RequestParams params = new RequestParams();
            params.put("userNo", userNo);
            params.put("beginDate", startDateStr);
            params.put("endDate", endDateStr);
            HttpUtil.post("behalfPayment", params,
                    new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {
                            JsonNode jsonNode = JsonUtil
                                    .createJsonNode(responseString);
                            // Result 0 carries bills, result 1 means the account exists but the
                            // bill list is not shown, and any other value only shows msg.
                            int result = JsonUtil.read(jsonNode, Integer.class,
                                    "result");
                            String msg = JsonUtil.read(jsonNode, String.class,
                                    "msg");
                            String endNum = JsonUtil.read(jsonNode, String.class, "endNum");
                            Log.e("TAG", responseString);
                            if (result == 0) {
                                String userNameStr = JsonUtil.read(jsonNode,
                                        String.class, "userName");
                                String userAddressStr = JsonUtil.read(jsonNode,
                                        String.class, "userAddress");

                                userName.setText(FormatCommon.formatUserName(userNameStr));
                                userAddress.setText(FormatCommon.formatRight(userAddressStr, 4));

                                // The bills come from the userBillInfo array and are passed
                                // through Util.orderMonList2 before being bound, so rows may not
                                // keep the server's order.
                                paymentList = JsonUtil.readArray(jsonNode,
                                        PaymentEntity.class, "userBillInfo");
                                paymentList = Util.orderMonList2(paymentList);
                                myListViewAdater.setData(paymentList);
                                MLog.e("lgh", "------------------>>>>>>>>>>>>"+String.valueOf(paymentList));
                                // A fresh list starts with nothing checked, so the header action
                                // is reset to select-all and the earlier selection is dropped.
                                subTitle.setText("全选");
                                isCheck = true;
                                payTag = "";
                                monList = "";
                                surePay.setText("0.0");
                                // An empty result-0 list leaves the panels' visibility as it was
                                // from the previous query.
                                if (paymentList.size() != 0) {
                                    surePayRL.setVisibility(View.VISIBLE);
                                    noPayLayout.setVisibility(View.GONE);
                                    userInfoZone.setVisibility(View.VISIBLE);
                                    confirm_pay_new.setVisibility(View.GONE);
                                }
                            } else if(result ==1){
                                String userNameStr = JsonUtil.read(jsonNode, String.class, "userName");
                                String userAddressStr = JsonUtil.read(jsonNode, String.class, "userAddress");
                                userName.setText(FormatCommon.formatUserName(userNameStr));
                                userAddress.setText(FormatCommon.formatRight(userAddressStr, 4));
                                userInfoZone.setVisibility(View.VISIBLE);
                                surePayRL.setVisibility(View.GONE);
                                confirm_pay_new.setVisibility(View.VISIBLE);
                                noPayNo.setText(endNum);
                                myListViewAdater.setData(null);
                                showToast(msg);
                            }else{
                                showToast(msg);
                            }
                            disProgress();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            disProgress();
                            showToast("网络异常,请稍后再试");
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Any exception thrown by a branch, for example checkAll before any bills have loaded,
            // ends in the empty catch at the bottom with no message.
            switch (v.getId()) {
                case R.id.subTitle:
                    // Toggles between select-all and clear-all, and keeps the header label in step
                    // with isCheck.
                    if (isCheck) {
                        subTitle.setText("取消全选");
                        isCheck = false;
                        checkAll(true);
                    } else {
                        subTitle.setText("全选");
                        isCheck = true;
                        checkAll(false);
                    }

                    break;
                case R.id.confirm_pay:
                    // An empty payTag means no row is ticked, so the popup is not opened.
                    if (TextUtils.isEmpty(payTag) == true) {
                        Toast.makeText(getActivity(), "请选择缴费清单", Toast.LENGTH_SHORT).show();
                    } else {
                        popAwindow();
                    }
                    break;
                case R.id.back:// 回退键
                    getActivity().finish();
                    break;
                case R.id.querry:// 查询按钮
                    // Focus moves to the query button so the entry field gives up focus.
                    querry.setFocusable(true);
                    querry.requestFocus();
                    // loadPaymentList reads and stores userNo synchronously before returning,
                    // which is why loadPreMoney, called next, posts the new number. Both requests
                    // then run at the same time.
                    loadPaymentList();
                    loadPreMoney();
                    surePay.setText("0.0");
                    break;
                case R.id.waterservice_orderStart:
                    showDatePickDialog("startDate");
                    break;
                case R.id.waterservice_orderEnd:
                    showDatePickDialog("endDate");
                    break;
                case R.id.confirm_pay_new:
                    // Charge mode sends the current preMoney as the amount and the literal string
                    // "null" as the month, because no bills are involved.
                    Intent intent = new Intent(getActivity(), RechargActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("mode", RechargActivity.MODE_CHARGE);
                    bundle.putString("userNo", userNo);
                    bundle.putString("money", preMoney);
                    bundle.putString("mon", "null");
                    intent.putExtra("payOrCharge", bundle);
                    startActivityForResult(intent, RECHAGE_REQUESTCODE);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {

        }
    }

    // 跳转到充值页面进行支付
    private void SelectPay(final String type) {
        // userNo is taken from the first bill row, which exists because the popup only opens when
        // some row is ticked.
        Intent intent = new Intent(getActivity(), RechargActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("mode", RechargActivity.MODE_PAY);
        bundle.putString("userNo", paymentList.get(0).getUserNo());
        bundle.putString("mon", monList);
        bundle.putBoolean("isPay", true);
        // For YN, the amount to pay is the shortfall. For a total of 120.50 and a balance of
        // 100.00, money is "20.50" and moneyPrices is "100.00". This path is reached only from
        // showDialogExitActivity, after judgeType has found the total greater than the balance, so
        // the shortfall is positive.
        if ("YN".equals(type)) {
            bundle.putString(
                    "money",
                    (new BigDecimal(surePay.getText().toString()).subtract(new BigDecimal(
                            preMoney))).toString());
            bundle.putString("moneyPrices", preMoney);
        } else {
            // Direct payment sends the whole total and marks the prepaid part as "0.00".
            bundle.putString("money", surePay.getText().toString());
            bundle.putString("moneyPrices", "0.00");
        }
        intent.putExtra("payOrCharge", bundle);
        startActivityForResult(intent, RECHAGE_REQUESTCODE);
    }

    /**
     * 显示日期选择对话框。
     */
    @SuppressLint("SimpleDateFormat")
    private void showDatePickDialog(final String mode) {
        // 获取选中的日期
        final CustomDatePickerDialog dialog = new CustomDatePickerDialog(
                getActivity(), R.style.MyDialog);
        // Tapping outside the picker does not close it, so one of its two buttons has to be
        // pressed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // 为日期选择框的positive,cancel按钮设置监听器
        dialog.setListener(new DialogClickListener() {

            /**
             * 日期选择框的positive,cancel按钮监听器实现方法。
             */
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.positive:
                        // The substring calls require getDate to return at least six characters,
                        // read as a four-digit year followed by a two-digit month.
                        if ("startDate".equals(mode)) {
                            startDateStr = dialog.getDate();
                            startDate
                                    .setText(startDateStr.substring(0, 4)
                                            + "年"
                                            + startDateStr.substring(4, 6)
                                            + "月");
                        } else {
                            endDateStr = dialog.getDate();
                            endDate.setText(endDateStr.substring(0, 4) + "年"
                                    + endDateStr.substring(4, 6) + "月");
                        }
                        // Both strings are fixed-width six-digit year-month values, so string
                        // order matches time order. Equal months count as invalid. The chosen date
                        // is stored before this check, so a rejected value is still the one the
                        // next query sends.
                        if (endDateStr.compareTo(startDateStr) > 0) {
                            loadPaymentList();
                        } else {
                            Toast.makeText(getActivity(), "时间格式不正确，请重新选择",
                                    Toast.LENGTH_LONG).show();
                        }
                        dialog.dismiss();
                        break;
                    case R.id.cancel:
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of 0 has the same value as Activity.RESULT_CANCELED, and only that value
        // triggers the reload.
        if (requestCode == RECHAGE_REQUESTCODE) {
            if (resultCode == 0) {
                try {
                    loadPaymentList();
                    loadPreMoney();
                    surePay.setText("0.0");
                    // loadPaymentList is asynchronous, so this rebinds the list held before the
                    // reload. The refreshed list is bound later by its callback.
                    myListViewAdater.setData(paymentList);
                } catch (Exception E) {

                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            // The totals are recomputed from scratch on each tap. The tapped row is toggled, then
            // every ticked row is folded in list order. position indexes paymentList directly,
            // which assumes the ListView has no header rows.
            payTag = "";
            monList = "";
            paymentList.get(position).setCheck(
                    !paymentList.get(position).isCheck());
            // The fold starts from "0", so with nothing ticked surePay shows "0" and payTag and
            // monList stay empty.
            String pay = "0";
            for (PaymentEntity pe : paymentList) {
                if (pe.isCheck()) {
                    pay = Util.truslate(pay, pe.getTotal());
                    payTag = payTag + pay;
                    // monList becomes the comma-joined months of the checked rows in list order, for
                    // example "202301,202302". makeOrder sends it as monList and SelectPay sends
                    // it as "mon".
                    if (monList.equals("")) {
                        monList = pe.getMon();
                    } else {
                        monList = monList + ',' + pe.getMon();
                    }
                }
            }
            surePay.setText(pay + "");
            // Redraws the checkboxes to show the toggled state.
            myListViewAdater.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    /**
     * 设置listView选择框全选。
     */
    private void checkAll(boolean isCheck) throws Exception {
        // The parameter shadows the isCheck field. The rows are set first, then summed with the
        // same fold onItemClick uses, so a full selection puts the sum of every row's total into
        // surePay.
        payTag = "";
        monList = "";
        for (int i = 0; i < paymentList.size(); i++) {
            paymentList.get(i).setCheck(isCheck);
        }

        myListViewAdater.notifyDataSetChanged();
        String pay = "0";
        for (PaymentEntity pe : paymentList) {
            if (pe.isCheck()) {
                pay = Util.truslate(pay, pe.getTotal());
                payTag = payTag + pay;
                if (monList.equals("")) {
                    monList = pe.getMon();
                } else {
                    monList = monList + ',' + pe.getMon();
                }
            }
        }
        surePay.setText(pay + "");
    }

    private void popAwindow() {
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.pop_windos_view, null);
        TextView titleText = (TextView) view.findViewById(R.id.title);
        ListView Listview = (ListView) view.findViewById(R.id.Listview);
        TextView negativeButton = (TextView) view.findViewById(R.id.negativeButton);
        TextView positiveButton = (TextView) view.findViewById(R.id.positiveButton);
        // Clearing before adding keeps the list at two entries no matter how often the popup is
        // opened. If preMoney is still null, the balance row is built with a null amount.
        data.clear();
        data.add(new SelectPayBena("预存余额支付", "", preMoney, "YN"));
        data.add(new SelectPayBena("直接支付", "", "-1", "ZJ"));
        adapter = new PopAdapter(getActivity(), data);
        // The last choice is remembered across popups and app runs. It defaults to 1, direct
        // payment, and is -1 if the user last cleared the selection.
        int pos = PreferenceHelper.getInt("position", 1);
        adapter.setSelectPos(pos);
        Listview.setDividerHeight(0);
        positions = pos;
        Listview.setAdapter(adapter);
        Listview.setOnItemClickListener(listClickListener);
        // The popup is created non-focusable and then made focusable before showing, so it
        // receives key events such as back and can dismiss itself.
        pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, false);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pop.dismiss();
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // -1 means the user tapped the selected option again to clear it.
                if (positions == -1) {
                    Toast.makeText(getActivity(), "请选择支付方式", Toast.LENGTH_SHORT).show();
                } else {
                    // The tag of the chosen option is either "YN" or "ZJ".
                    judgeType(data.get(positions).getTag());
                }

            }
        });
        pop.setFocusable(true);
        pop.showAtLocation(layout, Gravity.CENTER, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
    }

    // 判断支付类型
    private void judgeType(String type) {
        // For YN with a known balance, a total above the balance asks the user to pay the
        // difference through SelectPay. Otherwise the order is paid from the balance by makeOrder.
        // Any other tag goes straight to direct payment.
        if ("YN".equals(type)) {
            // BigDecimal.compareTo returns only -1, 0 or 1, so == 1 means the selected total is
            // strictly greater than the prepaid balance. An equal balance goes on to makeOrder.
            // preMoney is null when the balance query failed, so the balance can't be used.
            if (preMoney == null) {
                Toast.makeText(getActivity(), "未获取到预存余额，请稍后再试", Toast.LENGTH_SHORT).show();
            } else if ((new BigDecimal(surePay.getText().toString()))
                    .compareTo(new BigDecimal(preMoney)) == 1) {
                pop.dismiss();
                // BigDecimal keeps the larger scale, so a total of 120.50 and a balance of 100.00
                // give a shortfall of 20.50, shown in the message.
                BigDecimal manay = (new BigDecimal(surePay.getText().toString()))
                        .subtract(new BigDecimal(preMoney));
                MLog.e("lgh", "--------------->>>>>>>" + manay);
                showDialogExitActivity("尊敬的用户！您的预存余额不足，还需支付"
                        + manay + "元", "取消", "确定");
            } else {
                try {
                    // makeOrder only starts the request. If it throws before that, the popup stays
                    // open because the dismiss call is skipped.
                    makeOrder();
                    pop.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            SelectPay("ZJ");
            pop.dismiss();
        }
    }

    /**
     * Tapping the selected option clears it, and tapping another selects it. Each change is
     * written to the "position" preference, which popAwindow reads when it next opens.
     */
    AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (adapter.getSelectPos() == position) {
                adapter.setSelectPos(-1);
                positions = -1;
                PreferenceHelper.putInt("position", -1);
            } else {
                adapter.setSelectPos(position);
                positions = position;
                PreferenceHelper.putInt("position", position);
            }
        }

    };

    // 获取预存余额
    private void loadPreMoney() throws Exception {
        // Posts the current userNo. It must run after userNo is set, which onClick and
        // onActivityResult ensure by calling loadPaymentList first.
        RequestParams params = new RequestParams();
        params.put("userNo", userNo);
        HttpUtil.post("queryPreMoney", params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                // The raw response string is handed to JsonUtil for each field instead of being
                // parsed once into a JsonNode.
                int result = JsonUtil.read(responseString, Integer.class,
                        "result");
                String msg = JsonUtil.read(responseString, String.class, "msg");
                Log.e("TAG", responseString);
                if (result == 0) {
                    // Only result 0 updates the balance. Other results keep whatever balance an
                    // earlier call stored.
                    preMoney = JsonUtil.read(responseString,
                            String.class, "resultMonney");
                } else if (result ==1) {
                    showToast(msg);
                } else if (result == 55) {
                    // Clears every stored login value, including userTel, and then sends the user
                    // to login.
                    sp.edit().clear().commit();
                    showToast(msg);
                    FragmentContainerActivity.startActivity(getActivity(), LoginFragment.class, null);
                    getActivity().finish();
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                showToast("网络异常,请稍后再试");
            }
        });
    }

    /**
     * right labels the positive button and left the negative one. judgeType passes "取消" then "确定",
     * so confirm is the positive action.
     */
    public void showDialogExitActivity(String message, String left,
                                       String right) {
        MyDialogView.Builder builder = new MyDialogView.Builder(getActivity());
        builder.setTitleVisibility(View.GONE);
        builder.setMessage(message);
        builder.setPositiveButton(right, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // positions still points at the YN option that judgeType was called with, so
                    // SelectPay sends the shortfall rather than the full total.
                    SelectPay(data.get(positions).getTag());
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }
        });

        builder.setNegativeButton(left, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        MyDialogView dialog = builder.create();
        dialog.setAnimation(R.style.ActionSheetDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void makeOrder() throws Exception {
        // The dialog can be cancelled by the user. That is why the later callbacks check isShowing
        // before dismissing it.
        mLoadingDialog = new ProgressDialog(getActivity());
        mLoadingDialog.setMessage("正在连接网络...");
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.show();
        RequestParams params = new RequestParams();
        // Sends the shown total, the ticked months and the login phone. payType is always "03" on
        // this path.
        params.put("userNo", userNo);
        params.put("totalMoney", surePay.getText().toString());
        params.put("monList", monList);
        params.put("loginPhone", userTel);
        params.put("payType", "03");
        HttpUtil.post("getOrderMoney", params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        try {
                            JsonNode jsonNode = JsonUtil
                                    .createJsonNode(responseString);
                            int result = JsonUtil.read(jsonNode, Integer.class,
                                    "result");
                            String msg = JsonUtil.readString(jsonNode, "msg");
                            Log.e("TAG", responseString);
                            if (result == 0) {
                                OrderInfoEntity orderInfo = JsonUtil.read(
                                        jsonNode, OrderInfoEntity.class,
                                        "orderInfo");
                                // orderNos is stored before removeOrder so that chargeMoney and
                                // any later unlock or upload use this order's number.
                                totalMoneys = orderInfo.getTotalMoney();
                                orderNos = orderInfo.getOrderNo();
                                mLoadingDialog.dismiss();
                                // The dialog is closed before the write-off starts, so removeOrder
                                // runs without a spinner and its isShowing checks then find it
                                // closed.
                                removeOrder();
                            } else {
                                mLoadingDialog.dismiss();
                                showToast(msg);
                            }
                        } catch (Exception e) {
                            mLoadingDialog.dismiss();
                            Log.e("lgh", "获取信息异常" + e, e);
                            showToast("数据加载失败，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        mLoadingDialog.dismiss();
                        Log.e("lgh", "获取信息异常：" + throwable, throwable);
                        Toast.makeText(getActivity(), "请检查网络是否连接或稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 销账
     */
    private void removeOrder() throws Exception {
        // factPreMoney is the full selected total. This path is only reached when that total is at
        // most the prepaid balance.
        RequestParams params = new RequestParams();
        params.put("orderNo", orderNos);
        params.put("userNo", userNo);
        params.put("factPreMoney", surePay.getText().toString());
        HttpUtil.post("chargeMoney", params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        try {
                            JsonNode jsonNode = JsonUtil
                                    .createJsonNode(responseString);
                            int result = JsonUtil.read(jsonNode, Integer.class,
                                    "result");
                            String msg = JsonUtil.readString(jsonNode, "msg");
                            Log.e("TAG", responseString);
                            if (result == 0) {
                                if (mLoadingDialog.isShowing()) {
                                    mLoadingDialog.dismiss();
                                }
                                // On success, the bills and balance are reloaded and the upload is
                                // posted. All three requests overlap, and the reload reads userNo
                                // again from the query field.
                                loadPaymentList();
                                loadPreMoney();
                                showToast("销账成功。");
                                payUplond();
                            } else {
                                if (mLoadingDialog.isShowing()) {
                                    mLoadingDialog.dismiss();
                                }
                                showToast(msg);
                                // A failed write-off leads straight to cancelOrder, with the same
                                // userNo and orderNos.
                                cancelOrder();
                            }
                        } catch (Exception e) {
                            disProgress();
                            Log.e("lgh", "获取信息异常" + e, e);
                            showToast("数据加载失败，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        Log.e("lgh", "获取信息异常：" + throwable, throwable);
                        showToast("请检查网络是否连接或稍后再试");
                    }
                });
    }

    /**
     * 销账失败后解锁用户
     */
    private void cancelOrder() throws Exception {
        // Posts to unLockUser with the user and order numbers. Per the Javadoc, this releases the
        // account after a failed write-off.
        RequestParams params = new RequestParams();
        params.put("userNo", userNo);
        params.put("orderNo", orderNos);
        MLog.e("lgh", "---------userNo--------->>>>>："
                + userNo + "------orderNo----->>>" + orderNos);
        HttpUtil.post("unLockUser", params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        try {
                            JsonNode jsonNode = JsonUtil
                                    .createJsonNode(responseString);
                            int result = JsonUtil.read(jsonNode, Integer.class,
                                    "result");
                            String msg = JsonUtil.readString(jsonNode, "msg");
                            Log.e("TAG", responseString);
                            // Even when the unlock succeeds, the toast still reports the write-off
                            // failure, because the payment itself did not go through.
                            if (result == 0) {
                                if (mLoadingDialog.isShowing()) {
                                    mLoadingDialog.dismiss();
                                }
                                showToast("营销销帐失败");

                            } else {
                                if (mLoadingDialog.isShowing()) {
                                    mLoadingDialog.dismiss();
                                }
                                showToast(msg);
                            }
                        } catch (Exception e) {
                            if (mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                            }
                            Log.e("lgh", "获取信息异常" + e, e);
                            // A response that can't be parsed leaves the unlock outcome unknown,
                            // so the message tells the user the account may stay locked and to
                            // contact service staff.
                            showToast("营销销帐失败，帐号锁定请与前台服务人员联系");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        Log.e("lgh", "获取信息异常：" + throwable, throwable);
                        showToast("请检查网络是否连接或稍后再试");
                    }
                });
    }

    /**
     * 上传此次支付订单
     */
    private void payUplond() throws Exception {
        // Records the completed payment against the login phone, the order number and the account.
        // Only a non-zero result shows the server's message.
        RequestParams params = new RequestParams();
        params.put("loginPhone", userTel);
        params.put("orderNo", orderNos);
        params.put("userNo", userNo);
        HttpUtil.post("uploadAppBehalfChargeInfo", params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        try {
                            JsonNode jsonNode = JsonUtil
                                    .createJsonNode(responseString);
                            int result = JsonUtil.read(jsonNode, Integer.class,
                                    "result");
                            String msg = JsonUtil.readString(jsonNode, "msg");
                            Log.e("TAG", responseString);
                            if (result == 0) {
                                if (mLoadingDialog.isShowing()) {
                                    mLoadingDialog.dismiss();
                                }
                            } else {
                                if (mLoadingDialog.isShowing()) {
                                    mLoadingDialog.dismiss();
                                }
                                showToast(msg);
                            }
                        } catch (Exception e) {
                            disProgress();
                            Log.e("lgh", "获取信息异常" + e, e);
                            showToast("数据加载失败，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        Log.e("lgh", "获取信息异常：" + throwable, throwable);
                        showToast("请检查网络是否连接或稍后再试");
                    }
                });
    }
}
