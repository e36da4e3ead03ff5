/*
 * Shows one flight order's details and lets the user request a refund for it. The order arrives as
 * a serialized intent extra and the user id comes from shared preferences. finView then POSTs both
 * ids to the order-detail endpoint through the shared Volley queue. The detail reply and the
 * refund reply are both forwarded as Messages to one Handler, which tells them apart by what (1
 * for details, anything else for refund). It either fills the views or updates the refund button.
 * The refund button sends the order_type that the detail reply stored, so a refund relies on that
 * reply having been handled first.
 */
package com.landetec.travel.activitys.mine;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.google.gson.Gson;
import com.landetec.travel.R;
import com.landetec.travel.bean.OrderBean;
import com.landetec.travel.bean.PlaneDetailsBean;
import com.landetec.travel.request.RequestUrl;
import com.cyleza.utils.PlaneCompanyTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen state lives in fields: finView binds every view, the Handler fills them from the detail
 * reply, and order_type and pay_status carry values from that reply. The lint suppression covers
 * inflating rows with a null parent and declaring the Handler as an anonymous inner instance.
 */
@SuppressLint({"InflateParams", "HandlerLeak"})
public class PlaneDetailsActivity extends BaseActivity {

    private FrameLayout              fl_navi_left;
    private TextView                 fl_navi_mid;
    private View img_left;

    private View title_bar;
    private Resources                res;

    // Order passed in by the caller under the extra key "student_team"; only its id is read, for
    // both the detail request and the refund request.
    private OrderBean.OrderData      studentTeam;

    private TextView                 tv_plane_order_title;

    private TextView                 tv_plane_order_sn;
    private TextView                 tv_plane_order_total;
    private TextView                 tv_plane_order_other_money;

    private TextView                 tv_plane_order_flightno;
    private TextView                 tv_plane_order_flightmsg;
    private TextView                 tv_plane_order_company;
    private TextView                 tv_plane_order_flightdate;
    private TextView                 tv_plane_order_flightport1;
    private TextView                 tv_plane_order_flightport2;

    private TextView                 tv_plane_order_flightno2;
    private TextView                 tv_plane_order_flightmsg2;
    private TextView                 tv_plane_order_company2;
    private TextView                 tv_plane_order_flightdate2;
    private TextView                 tv_plane_order_flightport12;
    private TextView                 tv_plane_order_flightport22;
    private TextView                 tv_plane_order_flightSingle;
    private TextView                 tv_plane_order_flightDouble;
    private LinearLayout             lin_plane_order_flightDouble;


    private TextView                 tv_plane_order_phone;
    private TextView                 tv_plane_order_ins;
    private TextView                 tv_plane_order_ins_m;

    private TextView                 tv_plane_order_tips;

    private ViewGroup                lin_plane_order_group;

    private TextView                 tv_plane_order_exit;

    // Read from preferences with an empty string as the fallback, so when nothing is stored an
    // empty user_id is sent rather than none.
    private String user_id;
    // Set only when a successful detail reply is handled; the refund click passes whatever value
    // it holds at that moment, which is null until then.
    private String order_type;
    // Copied from the detail reply together with order_type; the refund-button decision in the
    // same pass reads it as well.
    private String pay_status;


    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        studentTeam = (OrderBean.OrderData) getIntent().getSerializableExtra("student_team");

        user_id = SPUtils.getString(this, SPKey.USER_ID, "");

        return inflater.inflate(R.layout.activity_plane_order_details, null);
    }

    @Override
    protected void finView() {
        title_bar = findViewById(R.id.ic_activity);
        fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
        fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);

        tv_plane_order_title = (TextView) findViewById(R.id.tv_plane_order_title);

        tv_plane_order_sn = (TextView) findViewById(R.id.tv_plane_order_sn);
        tv_plane_order_total = (TextView) findViewById(R.id.tv_plane_order_total);
        tv_plane_order_other_money = (TextView) findViewById(R.id.tv_plane_order_other_money);

        tv_plane_order_flightno = (TextView) findViewById(R.id.tv_plane_order_flightno);
        tv_plane_order_flightmsg = (TextView) findViewById(R.id.tv_plane_order_flightmsg);
        tv_plane_order_company = (TextView) findViewById(R.id.tv_plane_order_company);
        tv_plane_order_flightdate = (TextView) findViewById(R.id.tv_plane_order_flightdate);
        tv_plane_order_flightport1 = (TextView) findViewById(R.id.tv_plane_order_flightport1);
        tv_plane_order_flightport2 = (TextView) findViewById(R.id.tv_plane_order_flightport2);

        tv_plane_order_flightno2 = (TextView) findViewById(R.id.tv_plane_order_flightno2);
        tv_plane_order_flightmsg2 = (TextView) findViewById(R.id.tv_plane_order_flightmsg2);
        tv_plane_order_company2 = (TextView) findViewById(R.id.tv_plane_order_company2);
        tv_plane_order_flightdate2 = (TextView) findViewById(R.id.tv_plane_order_flightdate2);
        tv_plane_order_flightport12 = (TextView) findViewById(R.id.tv_plane_order_flightport12);
        tv_plane_order_flightport22 = (TextView) findViewById(R.id.tv_plane_order_flightport22);
        tv_plane_order_flightSingle = (TextView) findViewById(R.id.tv_plane_order_flightSingle);
        tv_plane_order_flightSingle.setVisibility(View.GONE);
        tv_plane_order_flightDouble = (TextView) findViewById(R.id.tv_plane_order_flightDouble);
        lin_plane_order_flightDouble = (LinearLayout) findViewById(R.id.lin_plane_order_flightDouble);
        lin_plane_order_flightDouble.setVisibility(View.GONE);


        tv_plane_order_phone = (TextView) findViewById(R.id.tv_plane_order_phone);
        tv_plane_order_ins = (TextView) findViewById(R.id.tv_plane_order_ins);
        tv_plane_order_ins_m = (TextView) findViewById(R.id.tv_plane_order_ins_m);

        tv_plane_order_tips = (TextView) findViewById(R.id.tv_plane_order_tips);


        lin_plane_order_group = (ViewGroup) findViewById(R.id.lin_plane_order_group);

        tv_plane_order_exit = (TextView) findViewById(R.id.tv_plane_order_exit);

        // Cached here for the colour lookups the Handler makes when it styles the refund button.
        res = getResources();

        DialogUtil.showLoadDialog(this);
        // The request body holds just user_id and the order id; loadData hands this same map to
        // Volley as the POST form params.
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("user_id", user_id);
        maps.put("order_id", studentTeam.id);
        loadData(maps, "order_detials");

    }

    @Override
    protected void setTitleMsg() {
        img_left = View.inflate(this, R.layout.title_left_img, null);
        fl_navi_left.addView(img_left);

        fl_navi_mid.setText("订单详情");
    }

    // Rebuilds the passenger list: for a non-empty list it clears the container and inflates one
    // read-only row per person, hiding each row's delete icon. An empty list returns without
    // touching the container, so any rows already there stay.
    private void addPassager(ViewGroup layout_passager, List<PlaneDetailsBean.DataEntity.PersonEntity> dataList) {
        if(dataList.size() != 0){
            layout_passager.removeAllViews();
            for (int i = 0;i<dataList.size();i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.layout_fill_order_passager, null);

                TextView tv_name = (TextView) view.findViewById(R.id.layout_passager_name);
                TextView tv_attr = (TextView) view.findViewById(R.id.layout_passager_attr);
                TextView tv_type = (TextView) view.findViewById(R.id.layout_passager_type);
                TextView tv_number = (TextView) view.findViewById(R.id.layout_passager_number);
                ImageView tv_del = (ImageView) view.findViewById(R.id.iv_layout_passager);
                tv_del.setVisibility(View.GONE);

                PlaneDetailsBean.DataEntity.PersonEntity passagerEntity = dataList.get(i);
                tv_name.setText(passagerEntity.name);

                // Codes "1" to "5" each pick a fixed label; any other code, or null, leaves the
                // label as the inflated layout set it. equals is called on the literal, so a null
                // code does not throw.
                String identityType = passagerEntity.identityType;
                if ("1".equals(identityType)) {
                    tv_type.setText("身份证： ");
                } else if ("2".equals(identityType)) {
                    tv_type.setText("护照： ");
                } else if ("3".equals(identityType)) {
                    tv_type.setText("军官证： ");
                } else if ("4".equals(identityType)) {
                    tv_type.setText("士兵证： ");
                } else if ("5".equals(identityType)) {
                    tv_type.setText("台胞证： ");
                }
                tv_number.setText(passagerEntity.identityNo);
                // Every row gets the same fixed attribute text; nothing from the person entity is
                // read for it.
                tv_attr.setText("(成人:)");

                layout_passager.addView(view);
            }
        }

    }

    @Override
    protected void setListener() {

        fl_navi_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaneDetailsActivity.this.finish();
            }
        });

        tv_plane_order_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退票申请
                refound(user_id, studentTeam.id, order_type);

            }
        });
    }

    @Override
    protected void loadData(final HashMap<String, String> params, String tag) {
        if (tag != null && "order_detials".equals(tag)) {
            RequestQueue requestQueue = BaseRequest.getQueue();

            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    RequestUrl.ORDER_DETIALS, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The raw string is wrapped as what 1 so that handleMessage can tell it apart
                    // from a refund reply.
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = response;
                    handler.sendMessage(msg);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the Handler is never reached, so the dialog has to be
                    // dismissed here as well.
                    DialogUtil.dismissLoadDialog();
                    ToastUtil.showToast(PlaneDetailsActivity.this, "获取数据失败");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };
            // 5 s initial timeout with up to 5 retries. With Volley's default backoff multiplier
            // of 1 the timeout doubles on each retry, e.g. 5 s, then 10 s, then 20 s.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 5,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        }
    }

    // Single sink for both server replies. It dismisses the loading dialog first for any message.
    // Then what 1 parses a detail reply with Gson into PlaneDetailsBean, and any other what parses
    // a refund reply with org.json.
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            DialogUtil.dismissLoadDialog();

            Gson gson = new Gson();
            // The raw reply is logged at error level for every message, before either branch
            // parses it.
            Log.e("飞机票  ---", msg.obj.toString());
            if (msg.what == 1) {
                PlaneDetailsBean planeDetailsBean = gson.fromJson(msg.obj.toString(), PlaneDetailsBean.class);

                // Only code "0" fills the screen; any other code shows a failure toast and leaves
                // every view as finView set it.
                if("0".equals(planeDetailsBean.code)){
                    // oth holds the insurance price and stays 0 when no insurance detail is
                    // present, so the fare shown below then equals the total.
                    double oth = 0;
                    String ins_title;
                    if(planeDetailsBean.data.insuranceDetail != null){
                        String ins_m = planeDetailsBean.data.insuranceDetail.market_price;
                        // str2dou turns a missing or malformed price into 0.0. The label shows the
                        // double form, so a price of "20" appears as 20.0 per unit.
                        oth = str2dou(ins_m);

                        tv_plane_order_ins_m.setVisibility(View.VISIBLE);
                        tv_plane_order_ins_m.setText("￥" + oth + "/份");
                        ins_title = planeDetailsBean.data.insuranceDetail.insurance_title;
                    }else{
                        tv_plane_order_ins_m.setVisibility(View.GONE);
                        ins_title = "没有选购保险";
                    }
                    tv_plane_order_ins.setText(ins_title);

                    order_type = planeDetailsBean.data.order_type;
                    pay_status = planeDetailsBean.data.pay_status;
                    String pay_type = planeDetailsBean.data.pay_type;
                    String is_out = planeDetailsBean.data.is_out;

                    // Only pay_type "1" with pay_status "1" and is_out "1" enables the button in
                    // red. The listed other pay_status values, and any pay_type other than "1",
                    // disable it in grey. A pay_status outside 0, -1, 1, 2 and 3, or pay_status
                    // "1" with is_out other than "0" or "1", leaves the button in whatever state
                    // it already had.
                    if("1".equals(pay_type)){
                        if("0".equals(pay_status)){
                            tv_plane_order_exit.setBackgroundColor(res.getColor(R.color.gray_light));
                            tv_plane_order_exit.setEnabled(false);
                            tv_plane_order_exit.setText("退票");
                        }else if("-1".equals(pay_status)){
                            tv_plane_order_exit.setBackgroundColor(res.getColor(R.color.gray_light));
                            tv_plane_order_exit.setEnabled(false);
                            tv_plane_order_exit.setText("退票");
                        }else if("1".equals(pay_status)){
                            if("0".equals(is_out)){
                                tv_plane_order_exit.setBackgroundColor(res.getColor(R.color.gray_light));
                                tv_plane_order_exit.setEnabled(false);
                                tv_plane_order_exit.setText("退票");
                            }else if("1".equals(is_out)){
                                tv_plane_order_exit.setBackgroundColor(res.getColor(R.color.tilte_red));
                                tv_plane_order_exit.setEnabled(true);
                                tv_plane_order_exit.setText("退票");
                            }
                        }else if("2".equals(pay_status)){
                            tv_plane_order_exit.setBackgroundColor(res.getColor(R.color.gray_light));
                            tv_plane_order_exit.setEnabled(false);
                            tv_plane_order_exit.setText("退票");
                        }else if("3".equals(pay_status)){
                            tv_plane_order_exit.setBackgroundColor(res.getColor(R.color.gray_light));
                            tv_plane_order_exit.setEnabled(false);
                            tv_plane_order_exit.setText("退票");
                        }
                    }else{
                        tv_plane_order_exit.setBackgroundColor(res.getColor(R.color.gray_light));
                        tv_plane_order_exit.setEnabled(false);
                        tv_plane_order_exit.setText("退票");
                    }

                    // The fare is derived as total minus insurance. A total of "1200" with a
                    // market_price of "20" shows ￥1200 as the total and a fare of 1180.0 plus
                    // insurance of 20.0. The total label uses the raw string, while the split uses
                    // parsed doubles.
                    double totalTotal = str2dou(planeDetailsBean.data.total);

                    tv_plane_order_sn.setText(planeDetailsBean.data.order_sn);
                    tv_plane_order_total.setText("￥" + planeDetailsBean.data.total);
                    tv_plane_order_other_money.setText(" (票价￥"+(totalTotal - oth)+"+保险费￥"+ oth +")");

                    // base_info is copied into a new list, and the first leg is read from index 0,
                    // so the reply has to carry at least one leg.
                    List<PlaneDetailsBean.DataEntity.BaseInfoEntity> baseInfo = new ArrayList<PlaneDetailsBean.DataEntity.BaseInfoEntity>();
                    baseInfo.addAll(planeDetailsBean.data.base_info);

                    int baseInfoSize = baseInfo.size();

                    tv_plane_order_title.setText(baseInfo.get(0).air_line);

                    tv_plane_order_flightno.setText(baseInfo.get(0).air_no);
                    // The title is split on "/": with three parts the third is shown, otherwise
                    // the second, e.g. "A/B/C" gives C and "A/B" gives B.
                    String[] title = planeDetailsBean.data.title.split("/");

                    String t = title.length ==3 ? title[2] : title[1];
                    tv_plane_order_flightmsg.setText(t);
                    // A carrier-lookup failure is printed and skipped, so the company label keeps
                    // its layout text while the rest of the screen still fills.
                    try{
                        String ai_company = baseInfo.get(0).air_company;
                        String carrier = PlaneCompanyTools.getCompany(ai_company);
                        tv_plane_order_company.setText(carrier + "公司");
                    }catch(Exception e){
                        e.printStackTrace();
                        //不改
                    }

                    // Only the part before the first space of depart_time is shown, e.g. "D T"
                    // shows D.
                    String[] depart_time = planeDetailsBean.data.depart_time.split(" ");
                    tv_plane_order_flightdate.setText(depart_time[0]);
                    tv_plane_order_flightport1.setText(baseInfo.get(0).out_station + "(" + baseInfo.get(0).out_time + ")");
                    tv_plane_order_flightport2.setText(baseInfo.get(0).arrive_station + "(" + baseInfo.get(0).arrive_time + ")");


                    // A single leg keeps the outbound label and the return block hidden. Two or
                    // more legs reveal both and fill the return block from index 1, using
                    // back_time for its date. Legs after index 1 are not shown.
                    if(1 == baseInfoSize){
                        tv_plane_order_flightSingle.setVisibility(View.GONE);
                        lin_plane_order_flightDouble.setVisibility(View.GONE);
                    }else{
                        tv_plane_order_flightSingle.setVisibility(View.VISIBLE);
                        lin_plane_order_flightDouble.setVisibility(View.VISIBLE);
                        tv_plane_order_flightSingle.setText("(去程)");
                        tv_plane_order_flightDouble.setText("(返程)");


                        tv_plane_order_flightno2.setText(baseInfo.get(1).air_no);
                        // The return leg shows the same title segment as the outbound leg, since
                        // both are taken from data.title with the same rule.
                        String[] title2 = planeDetailsBean.data.title.split("/");

                        String t2 = title2.length ==3 ? title2[2] : title2[1];
                        tv_plane_order_flightmsg2.setText(t2);
                        try{
                            String carrier2 = PlaneCompanyTools.getCompany(baseInfo.get(1).air_company);
                            tv_plane_order_company2.setText(carrier2 + "公司");
                        }catch(Exception e){
                            e.printStackTrace();
                            //不改
                        }

                        String[] depart_time2 = planeDetailsBean.data.back_time.split(" ");
                        tv_plane_order_flightdate2.setText(depart_time2[0]);
                        tv_plane_order_flightport12.setText(baseInfo.get(1).out_station + "(" + baseInfo.get(1).out_time + ")");
                        tv_plane_order_flightport22.setText(baseInfo.get(1).arrive_station + "(" + baseInfo.get(1).arrive_time + ")");

                    }
//人
                    List<PlaneDetailsBean.DataEntity.PersonEntity> person = new ArrayList<PlaneDetailsBean.DataEntity.PersonEntity>();
                    // Passenger rows come from data.person; the contact phone is taken from the
                    // first entry of data.detail only.
                    person.addAll(planeDetailsBean.data.person);
                    addPassager(lin_plane_order_group, person);

                    List<PlaneDetailsBean.DataEntity.Detail> detailList = new ArrayList<PlaneDetailsBean.DataEntity.Detail>();
                    detailList.addAll(planeDetailsBean.data.detail);

                    tv_plane_order_phone.setText(detailList.get(0).linkPhone);
                }else{
                    ToastUtil.showToast(PlaneDetailsActivity.this, "获取数据失败");
                }

            } else {
                //退票
                try{
                    // A code of "0" disables the button in grey and toasts success; any other code
                    // re-enables it in red and toasts the server's desc. getString throws if code
                    // or desc is absent, and the empty catch then leaves the button as it was with
                    // no toast.
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    String code = jsonObject.getString("code");
                    String desc = jsonObject.getString("desc");
                    if("0".equals(code)){
                        tv_plane_order_exit.setBackgroundColor(res.getColor(R.color.gray_light));
                        tv_plane_order_exit.setEnabled(false);

                        ToastUtil.showToast(PlaneDetailsActivity.this, "申请退单成功");
                    }else{
                        tv_plane_order_exit.setBackgroundColor(res.getColor(R.color.tilte_red));
                        tv_plane_order_exit.setEnabled(true);

                        ToastUtil.showToast(PlaneDetailsActivity.this, desc);
                    }
                }catch (Exception e){

                }

            }
        }
    };


    // Parses a decimal string, returning 0 for null, empty or unparsable input instead of
    // throwing, e.g. "12.5" gives 12.5 and "abc" gives 0.0.
    private double str2dou(String strDou) {
        double d = 0;
        try{
            d = Double.parseDouble(strDou);
        }catch (Exception e){
        }
        return d;
    }

    //退票操作
    private void refound(final String user_id, final String order_id, final String order_type) {

        // Shows the loading dialog and POSTs user_id, order_id and order_type to the refund
        // endpoint. The reply goes to the Handler as what 2, which falls into its non-detail
        // branch. The error listener dismisses the dialog itself because the Handler is not
        // reached then.
        DialogUtil.showLoadDialog(this);

        RequestQueue requestQueue = BaseRequest.getQueue();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, RequestUrl.ORDER_REFUND,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // 返回结果
                        Message msg = handler.obtainMessage();
                        msg.what = 2;
                        msg.obj = response;
                        handler.sendMessage(msg);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtil.dismissLoadDialog();
                ToastUtil.showToast(PlaneDetailsActivity.this, "获取数据失败");
            }
        }) {
            // 模拟post请求发送的多个参数
            @Override
            protected Map<String, String> getParams() {
                //发送的参数
                HashMap<String, String> params = new HashMap<String, String>();
                // The map is rebuilt on each getParams call from the captured arguments, so it
                // carries the order_type value that was passed when the button was clicked.
                params.put("user_id", user_id);
                params.put("order_id", order_id);
                params.put("order_type", order_type);

                return params;
            }
        };
        // Same 5 s timeout as the detail request but with no retries, so the refund POST is sent
        // only once even if the reply times out.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }
}
