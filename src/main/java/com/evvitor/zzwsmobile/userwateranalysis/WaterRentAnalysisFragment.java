/*
 * Shows a user's water charges as a bar chart over a month range, with a per-month comparison
 * against the same month a year earlier. On creation it wires the views, sets the range to the
 * current month and the same month of the previous year, and posts that range with the user number
 * from the activity's intent to the analysisList service. A successful reply replaces
 * waterInfoList, which feeds both the bars and the selection handler, so each bar's x index must
 * equal its row's position in that list. Picking a new start or end month reruns the request only
 * when the range is in order, and a result code of 55 clears the stored login data and opens the
 * login screen.
 */
package com.evvitor.zzwsmobile.userwateranalysis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.evvitor.zzwsmobile.BaseActivity;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.app.DialogClickListener;
import com.evvitor.zzwsmobile.entity.AnalysisWaterInfo;
import com.evvitor.zzwsmobile.myview.CustomDatePickerDialog;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.evvitor.zzwsmobile.personalCenter.LoginFragment;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.MLog;
import com.evvitor.zzwsmobile.util.Util;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * 水费同比分析界面
 */
public class WaterRentAnalysisFragment extends BaseFragment implements OnChartValueSelectedListener,View.OnClickListener {

    /**
     * Log tag for error output; it holds BaseActivity's simple name rather than this class's.
     */
    private final static String TAG=BaseActivity.class.getSimpleName();
    // 布局文件引用（含头部的各个对象引用）
    private ImageView back;
    private TextView title;
    private TextView subTitle;
    private TextView secTitle;
    private TextView greyCircle;
    private TextView blueCircle;
    private TextView doubleArrow;
    private TextView startDate;
    private TextView endDate;
    private TextView thisYear;
    private TextView lastYear;
    private BarChart barchart;
    // 前后开始结束时间
    private String startDateStr;
    /**
     * Both range ends are six-character year-month strings (four-digit year, two-digit month), the
     * form sent to the server and compared in the date dialog.
     */
    private String endDateStr;
    
    private String userNo;
    /**
     * Private userInfo preferences, wiped when the server reports an expired login.
     */
    private SharedPreferences sp;
    
    // 返回服务器数据
    private List<AnalysisWaterInfo> waterInfoList;
    /**
     * The three init steps run in this order because initData writes to views found by initView,
     * and its request needs the userNo and sp it sets first. Any exception is only logged, and the
     * partly set-up view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.wateryieldanalysisfragment_layout, container, false);
        
        try {
            // 初始化
            initView(view);
            initData();
            initListener();
        } catch (Exception e) {
            MLog.e("lgh", "WaterRentAnalysisFragment初始化出错：" + e.toString());
        }
        
        return view;
    }
    
    private void initView(View view) throws Exception{
        // 头部
        View topView=view.findViewById(R.id.wateryieldAnalysisTopView);
        back=(ImageView) topView.findViewById(R.id.back);
        title=(TextView) topView.findViewById(R.id.title);
        subTitle=(TextView) topView.findViewById(R.id.subTitle);
        // 头部下部件
        secTitle=(TextView) view.findViewById(R.id.secTitle);
        greyCircle=(TextView) view.findViewById(R.id.greyCircle);
        blueCircle=(TextView) view.findViewById(R.id.blueCircle);
        doubleArrow=(TextView) view.findViewById(R.id.doubleArrow);
        thisYear=(TextView) view.findViewById(R.id.thisYear);
        lastYear=(TextView) view.findViewById(R.id.lastYear);
        startDate=(TextView) view.findViewById(R.id.waterAnalysis_orderStart);
        endDate=(TextView) view.findViewById(R.id.waterAnalysis_orderEnd);
        // 初始值
        greyCircle.setText("0.0元");
        blueCircle.setText("0.0元");
        doubleArrow.setText("");
        
        // Only the left axis shows labels, and values are drawn inside the bars. The no-data text
        // is what appears until data is set, or after getBarChartData clears the chart.
        barchart=(BarChart) view.findViewById(R.id.barchart);
        XAxis xAxis=barchart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        YAxis yAxis=barchart.getAxisRight();
        yAxis.setDrawLabels(false);
        barchart.setDrawValueAboveBar(false);
        barchart.setPinchZoom(false);
        barchart.setDescription("");
        barchart.setNoDataText("没有相关数据");
        
    }
    @SuppressWarnings("deprecation")
    private void initData() throws Exception{
        title.setText("水费分析");
        subTitle.setVisibility(View.GONE);
        secTitle.setText("水费同比分析");
        // 从后台获取数据
        Date date=new Date();
        // Months below 10 get a leading zero in the strings, so month 3 of year Y gives endDateStr
        // Y03 and startDateStr (Y-1)03.
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy");
        int mon = Integer.valueOf(sdf1.format(date));
        int year = Integer.valueOf(sdf2.format(date));
        endDate.setText(year+"年"+(mon>=10?mon:"0"+mon)+"月");
        endDateStr=year+(mon>=10?mon+"":"0"+mon);
        startDate.setText((year-1)+"年"+mon+"月");
        startDateStr=(year-1)+(mon>=10?mon+"":"0"+mon);
        // If the intent has no extras, the exception stops initData before any request is sent and
        // is caught in onCreateView.
        userNo=getActivity().getIntent().getExtras().getString("userNo");
        sp = getActivity().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        initChartData();
    }
    
    private void initListener() throws Exception{
        back.setOnClickListener(this);
        startDate.setOnClickListener(this);
        endDate.setOnClickListener(this);
        barchart.setOnChartValueSelectedListener(this);
    }
    
    /**
     * Back closes the whole host activity. Both month labels open the same picker, and the mode
     * string tells it which end of the range to set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            getActivity().finish();
            break;

        case R.id.waterAnalysis_orderStart:
            showDatePickDialog("startDate");
            break;
        case R.id.waterAnalysis_orderEnd:
            showDatePickDialog("endDate");
            break;
        default:
            break;
        }
    }
    @SuppressLint("ShowToast")
    private void showDatePickDialog(final String mode) {
        final  CustomDatePickerDialog dialog=new CustomDatePickerDialog(getActivity(), R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setListener(new DialogClickListener() {
            
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                case R.id.positive:
                    if ("startDate".equals(mode)) {
                        // dialog.getDate() is read as a year-month string of at least six
                        // characters: the first four are the year and the next two the month. A
                        // shorter value throws here.
                        startDateStr = dialog.getDate(); 
                        startDate.setText(startDateStr.substring(0, 4)+"年"+startDateStr.substring(4, 6)+"月");
                    } else {
                        endDateStr = dialog.getDate();
                        endDate.setText(endDateStr.substring(0, 4)+"年"+endDateStr.substring(4, 6)+"月");
                    }
                    // Equal-length yyyyMM strings sort in the same order as the months they name,
                    // so compareTo gives chronological order. The end must be strictly later, so
                    // equal months get a toast and no new request.
                    if(endDateStr.compareTo(startDateStr)>0){
                        try {
                            initChartData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        Toast.makeText(getActivity(), "时间格式错误，请重新选择", Toast.LENGTH_LONG).show();
                    }
                    dialog.dismiss();
                    break;
                case R.id.cancel:
                    dialog.dismiss();
                    break;

                default:
                    break;
                }
                
            }
        });
        
    }
    private void initChartData() throws Exception{
        // The progress dialog opened here is closed on every reply branch and on failure, each
        // time before any toast or navigation.
        showProgress("正在连接网络...");
        RequestParams params=new RequestParams();
        params.put("userNo", userNo);
        params.put("beginDate", startDateStr);
        params.put("endDate", endDateStr);
        // The reply is JSON whose result code picks the branch below: 0 for data, 55 for an
        // expired login, and anything else shows the server's msg.
        HttpUtil.post("analysisList", params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                try {
                    JsonNode jsonNode=JsonUtil.createJsonNode(responseBody);
                    int result=JsonUtil.read(jsonNode, Integer.class, "result");
                    String msg=JsonUtil.readString(jsonNode, "msg");
                    Log.e("TAG", responseBody);
                    if (result==0) {
                        disProgress();
                        // The rows under thisYearWaterInfo replace the previous list and pass
                        // through Util.orderMonList before charting. This way the chart and
                        // onValueSelected read the same list in the same order.
                        waterInfoList=JsonUtil.readArray(jsonNode, AnalysisWaterInfo.class, "thisYearWaterInfo");
                        waterInfoList=Util.orderMonList(waterInfoList);
                        barchart.setData(getBarChartData());
                        barchart.setSelected(true);
                    }else if(result==55){
                        // 登录失效，清除用户信息并重新登录
                        disProgress();
                        // commit() writes the cleared preferences synchronously, before the login
                        // screen starts and this activity finishes.
                        sp.edit().clear().commit();
                        showToast(msg);
                        FragmentContainerActivity.startActivity(getActivity(), LoginFragment.class, null);
                        getActivity().finish();
                    }else{
                        disProgress();
                        showToast(msg);
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply or building the chart ends up here and
                    // is reported as a generic load failure.
                    disProgress();
                    Log.e(TAG, "获取信息异常"+e, e);
                    showToast("数据加载失败，请稍后再试");
                }
                
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable) {
                // Network or HTTP errors only close the progress dialog and show a toast, so the
                // chart keeps whatever it showed before.
                disProgress();
                Log.e(TAG, "获取信息异常："+throwable, throwable);
                showToast("请检查网络是否连接或稍后再试");
            }
        });
    }
    /**
     * Builds one bar set in which each bar's index is its row's position in waterInfoList. That
     * lets onValueSelected map a tapped bar straight back to its row.
     */
    private BarData getBarChartData() throws Exception{
        if (waterInfoList==null||waterInfoList.size()==0) {
            // With no rows, the chart is cleared (the chart keeps its old data when given null),
            // so the no-data text set in initView is what the user sees.
            barchart.clear();
            return null;
        } else {
            List<String> xValues=new ArrayList<String>();
            List<BarEntry> yValues=new ArrayList<BarEntry>();
            int index=0;
            for (AnalysisWaterInfo waterInfo : waterInfoList) {
                xValues.add(waterInfo.getMon());
                // Labels come from each row's month. A null current amount becomes a zero-height
                // bar rather than a gap.
                yValues.add(new BarEntry(waterInfo.getDqMoney()==null?0f:waterInfo.getDqMoney(), index));
                index++;
            }
            BarDataSet barDataSet=new BarDataSet(yValues, "");
            barDataSet.setColor(Color.parseColor("#68b0ff"));
            ArrayList<BarDataSet> yArrayList=new ArrayList<BarDataSet>();
            yArrayList.add(barDataSet);
            BarData barData=new BarData(xValues, yArrayList);
            barData.setValueFormatter(new ValueFormatter() {
                
                @Override
                public String getFormattedValue(float value) {
                    // Bar labels always show two decimals and at least one integer digit, so 12.5
                    // becomes 12.50 and 0.004 becomes 0.00.
                    DecimalFormat mFormat = new DecimalFormat("######0.00");
                    return mFormat.format(value);
                }
            });
            return barData;
        }
        
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        if (e!=null) {
            // The x index equals the row's list position set in getBarChartData, so it indexes
            // waterInfoList directly.
            int index=e.getXIndex();
            // Any exception here is swallowed and leaves the labels as they were. Examples are an
            // index outside the list or a month label too short or non-numeric for getLastYear.
            try {
                // A percentage is computed only when both TqMoney and DqMoney exist. Grey shows
                // TqMoney, the year before, and blue shows DqMoney.
                if (waterInfoList.get(index).getDqMoney()!=null&&waterInfoList.get(index).getTqMoney()!=null) {
                    greyCircle.setText(waterInfoList.get(index).getTqMoney()+"元");
                    blueCircle.setText(waterInfoList.get(index).getDqMoney()+"元");
                    String percent=getPercentage(waterInfoList.get(index).getTqMoney(), waterInfoList.get(index).getDqMoney());
                    doubleArrow.setText(percent);
                    thisYear.setText(waterInfoList.get(index).getMon());
                    lastYear.setText(getLastYear(waterInfoList.get(index).getMon()));
                }else{
                    // A missing amount shows as 0.0元, and the change text is blanked because no
                    // percentage can be formed.
                    greyCircle.setText(waterInfoList.get(index).getTqMoney()==null?"0.0元":waterInfoList.get(index).getTqMoney()+"元");
                    blueCircle.setText(waterInfoList.get(index).getDqMoney()==null?"0.0元":waterInfoList.get(index).getDqMoney()+"元");
                    doubleArrow.setText("");
                    thisYear.setText(waterInfoList.get(index).getMon());
                    lastYear.setText(getLastYear(waterInfoList.get(index).getMon()));
                }
            } catch (Exception e2) {
            }
            
        }
        
    }

    @Override
    public void onNothingSelected() {
        // Restores the placeholder values that initView sets, and also empties the two month
        // labels.
        greyCircle.setText("0.0元");
        blueCircle.setText("0.0元");
        doubleArrow.setText("");
        thisYear.setText("");
        lastYear.setText("");
    }
    // 计算同比增长百分比
    private String getPercentage(Float lastMon,Float thisMon){
        // 获取差值
        Float cha=thisMon-lastMon;
        // No percentage against a zero amount last year.
        if (lastMon==0) {
            return "";
        }
        // The change is taken relative to last year, with at most two fraction digits in the
        // default locale. Last 80 and this 100 give 20/80*100 = 25, shown as +25%. Last 3 and this
        // 4 give +33.33%. Last 100 and this 90 give -10%, and no change gives 0%.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        String percent=nf.format((cha/lastMon)*100);

        // Only a positive change gets an explicit plus sign, since negative values already carry
        // the formatter's minus.
        if (cha>0) {
            return "+"+percent+"%";
        }else{
            return percent+"%";
        }
    }
    /**
     * Takes the first four characters as the year and keeps the rest unchanged, so a label Y
     * followed by MM becomes Y-1 followed by MM. A non-numeric year throws NumberFormatException.
     */
    private String getLastYear(String thisYear){
        String year=thisYear.substring(0, 4);
        String mon=thisYear.substring(4);
        return (Integer.valueOf(year)-1)+mon;
    }

}
