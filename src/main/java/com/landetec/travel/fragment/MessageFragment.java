/*
 * Hosts two tabs in the R.id.message_content container: the first shows a MessageMsgFragment and
 * the second a MessageLinkFragment. Each is created on first use and then reused. The fragment
 * also connects to RongIM with the stored token when one exists. Each switch needs a fresh
 * FragmentTransaction, because a transaction can be committed only once. onCreateView opens the
 * transaction that onViewCreated commits when it shows the first tab.
 */
package com.landetec.travel.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseFragment;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.landetec.travel.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.Map;

@SuppressLint("CommitTransaction")
public class MessageFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_message_title_m;
    private TextView tv_message_title_c;
    private MessageMsgFragment msgFragment;
    private MessageLinkFragment linkFragment;
    /**
     * Opened in onCreateView and in each onClick, and committed by setFragment.
     */
    private FragmentTransaction fragmentTransaction;
    private Resources res; // Resource 对象
    private String token;

    @Override
    public View onCreateView() {

        fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // When the view is rebuilt while msgFragment is still held, the old instance is removed in
        // the same transaction that onViewCreated later commits with the first-tab replace.
        if (msgFragment != null) {
            fragmentTransaction.remove(msgFragment);
        }
        return View.inflate(getActivity(), R.layout.fragment_message, null);
    }

    @Override
    public void onViewCreated(View view) {
        // onClick needs this for tab colors, so clicks rely on onViewCreated having run.
        res = getActivity().getResources();

        tv_message_title_m = (TextView) view.findViewById(R.id.tv_message_title_m);
        tv_message_title_c = (TextView) view.findViewById(R.id.tv_message_title_c);
        try {
            token = SPUtils.getString(getActivity(), SPKey.TOKEN, "");
            // No connection is attempted without a stored token. Any exception from reading the
            // token or connecting is swallowed, and the first tab is still shown.
            if (!"".equals(token)) {
                //连接融云
                connect(token);
            }
        } catch (Exception e) {
        }
        setFragment(0, fragmentTransaction);
    }

    private void connect(String token) {

        try {
            // All three callbacks are empty, so nothing here reacts to the result of the connect
            // call.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                }

                @Override
                public void onSuccess(String userid) {
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Only 0 and 1 commit; any other index leaves the passed transaction uncommitted.
     */
    private void setFragment(int i, FragmentTransaction fragmentTransaction) {
        switch (i) {
            case 0:
                if (msgFragment == null) {
                    msgFragment = new MessageMsgFragment();
                }
                fragmentTransaction.replace(R.id.message_content, msgFragment).commit();
                break;
            case 1:
                if (linkFragment == null) {
                    linkFragment = new MessageLinkFragment();
                }
                fragmentTransaction.replace(R.id.message_content, linkFragment).commit();
                break;
        }
    }

    @Override
    public void setClickLister() {
        tv_message_title_m.setOnClickListener(this);
        tv_message_title_c.setOnClickListener(this);
    }

    @Override
    public void loadData(Map<String, String> params, String tag) {
    }

    @Override
    public void onClick(View v) {
        // A new transaction is begun for each click, since the earlier one has already been
        // committed.
        fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.tv_message_title_m:
                tv_message_title_m.setBackgroundResource(R.drawable.tv_message_m_p);
                tv_message_title_m.setTextColor(res.getColor(R.color.title_red));
                tv_message_title_c.setBackgroundResource(R.drawable.tv_message_c_n);
                tv_message_title_c.setTextColor(res.getColor(R.color.white));
                setFragment(0, fragmentTransaction);
                break;
            case R.id.tv_message_title_c:
                tv_message_title_m.setBackgroundResource(R.drawable.tv_message_m_n);
                tv_message_title_m.setTextColor(res.getColor(R.color.white));
                tv_message_title_c.setBackgroundResource(R.drawable.tv_message_c_p);
                tv_message_title_c.setTextColor(res.getColor(R.color.title_red));
                setFragment(1, fragmentTransaction);
                break;
        }
    }
}
