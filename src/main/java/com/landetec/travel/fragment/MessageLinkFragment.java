/*
 * Loads the user's contact list with a Volley POST, shows it in a pull-to-refresh list, and opens
 * a RongIM private chat when a row is tapped. getLinkList passes the request to loadData, whose
 * success listener forwards the raw response to handler. handler parses it, refills the shared
 * lists field in place, registers a RongIM user info provider over that same list and notifies the
 * adapter. Load dialog 1990 is shown before each request and dismissed by either the error
 * listener or handler.
 */
package com.landetec.travel.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fast.dachengzixiaolizi.base.BaseFragment;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.google.gson.Gson;
import com.landetec.travel.R;
import com.landetec.travel.adapters.MessageLinkAdapter;
import com.landetec.travel.bean.MessageLinkBean;
import com.landetec.travel.bean.UserBean;
import com.landetec.travel.request.RequestUrl;
import com.landetec.travel.view.MyListview;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zrc.widget.ZrcListView;

public class MessageLinkFragment extends BaseFragment implements
        View.OnClickListener, ZrcListView.OnItemClickListener {

    private MyListview lv_link_message;
    private MessageLinkAdapter adapter;
    /**
     * Shared by the adapter, the click handler and the RongIM provider. It is cleared and refilled
     * in place, never replaced.
     */
    private List<MessageLinkBean.Data> lists = new ArrayList<MessageLinkBean.Data>();
    private String myFace;
    private String myNick;

    @Override
    public View onCreateView() {
        return View.inflate(getActivity(), R.layout.fragment_message_link, null);
    }

    @Override
    public void onViewCreated(View view) {

        lv_link_message = (MyListview) view.findViewById(R.id.lv_link_message);
        lv_link_message.setMsg(getActivity());
        adapter = new MessageLinkAdapter(getActivity(), lists);
        lv_link_message.setAdapter(adapter);

        // The user id comes from preferences, and an empty string is sent if none is stored.
        getLinkList(SPUtils.getString(getActivity(), SPKey.USER_ID, ""));
    }

    private void getLinkList(String user_id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        loadData(map, "get_link");
    }

    @Override
    public void setClickLister() {
        lv_link_message.setOnItemClickListener(this);
        lv_link_message.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {

                getLinkList(SPUtils.getString(getActivity(), SPKey.USER_ID, ""));
                // Refresh reloads the whole list and stops load-more, because the request carries
                // no page parameter.
                lv_link_message.stopLoadMore();
            }
        });

    }

    @Override
    public void loadData(Map<String, String> params, String tag) {

        if (tag == null) {
            return;
        }
        DialogUtil.showLoadDialog(getActivity(), 1990, false);
        if ("get_link".equals(tag)) {
            RequestQueue requestQueue = BaseRequest.getQueue();
            // Parameters reach the POST body through the getParams override, which returns the map
            // passed to loadData.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, RequestUrl.GET_LINK_LIST,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The refresh is marked finished before parsing, and parsing and list
                            // updates happen later in handler.
                            lv_link_message.setRefreshSuccess("刷新成功");
                            Message msg = handler.obtainMessage();
                            msg.obj = response;
                            handler.sendMessage(msg);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    DialogUtil.dismissDialog(1990);
                    ToastUtil.showToast(getActivity(), "获取数据失败");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };
            // The first timeout is 5000 ms, with up to 5 retries. With a backoff multiplier of 1,
            // Volley doubles the timeout on each retry: 5000, 10000, 20000 ms and onward.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 5, 1));
            requestQueue.add(stringRequest);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogUtil.dismissDialog(1990);
            Gson gson = new Gson();
            MessageLinkBean linkBean = gson.fromJson(msg.obj.toString(),
                    MessageLinkBean.class);
            // Code "0" means success; any other code keeps the old rows and shows desc.
            if ("0".equals(linkBean.code)) {
                lists.clear();
                lists.addAll(linkBean.data);
                // The provider is registered again after each successful load. Because it holds
                // lists itself, later refills also change its answers.
                putData2Rongyun(lists);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtil.showToast(getActivity(), linkBean.desc);
            }
        }
    };

    private void putData2Rongyun(final List<MessageLinkBean.Data> linkList) {

        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {

                // Other users are looked up linearly by user_id in the loaded list, and the lookup
                // returns null when the id is absent. The user's own id is answered from the
                // "user_info" JSON in preferences instead.
                if (!userId.equals(SPUtils.getString(getActivity(), SPKey.USER_ID, ""))) {
                    for (int i = 0; i < linkList.size(); i++) {
                        if (linkList.get(i).user_id.equals(userId)) {
                            return new UserInfo(linkList.get(i).user_id,
                                    linkList.get(i).nickname, Uri.parse(linkList.get(i).face));
                        }
                    }
                    return null;
                } else {
                    //自己头像的获取
                    String useInfo = SPUtils.getString(getActivity(), "user_info", "");
                    Gson gson = new Gson();
                    UserBean bean = gson.fromJson(useInfo, UserBean.class);
                    // myNick and myFace are refreshed on each lookup of the user's own id.
                    myNick = bean.nickname;
                    myFace = bean.face;

                    return new UserInfo(SPUtils.getString(getActivity(), SPKey.USER_ID, ""),
                            myNick, Uri.parse(myFace));
                }
            }
        }, true);
    }

    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {

        // position indexes lists directly, so it must match the adapter's rows.
        String v_id = lists.get(position).user_id;
        String v_name = lists.get(position).nickname;

        // The chat opens only when RongIM has an instance.
        if (RongIM.getInstance() != null)
            RongIM.getInstance().startPrivateChat(getActivity(), v_id, v_name);
    }
}
