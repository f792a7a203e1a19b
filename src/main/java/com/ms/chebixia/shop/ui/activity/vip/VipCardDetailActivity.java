/*
 * Shows one membership card, either one the user already holds or one offered for purchase, chosen
 * by a boolean intent extra. onCreate reads the extras, builds the action bar and header views
 * from the passed VipCard alone, then fetches either the held card's usage records or the offered
 * card's detail and feeds the result into one shared VipContentAdapter. While the activity lives,
 * a local "vipCard_buy_success" broadcast repeats that same fetch; it is registered at the end of
 * onCreate and removed in onDestroy. The buy button sends the card and its built name to
 * OrderPayActivity.
 */
package com.ms.chebixia.shop.ui.activity.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.NoScrollListView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.vip.VipCard;
import com.ms.chebixia.shop.http.entity.vip.VipCounts;
import com.ms.chebixia.shop.http.entity.vip.VipHistory;
import com.ms.chebixia.shop.http.task.vip.MyVipCardDetailTask;
import com.ms.chebixia.shop.http.task.vip.VipCardDetailTask;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.ui.activity.order.OrderPayActivity;
import com.ms.chebixia.shop.utils.StringUtil;
import com.ms.chebixia.shop.view.adapter.VipContentAdapter;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import java.util.List;

/**
 * 会员卡详情
 */
public class VipCardDetailActivity extends UserLogOutFinishActivity {

    /**
     * Card passed in by the caller; it is dereferenced without a null check in initActionBar and
     * initViews, so the extra is required.
     */
    private VipCard vipCard;
    private ImageView iv_card;
    private LinearLayout ll_before, ll_line;
    private TextView tv_before_money;
    private TextView tv_money;
    private TextView tv_leave;
    private TextView tv_name;
    private TextView tv_symbol;
    private TextView tv_note;
    private NoScrollListView mListView;
    private Button btn_action;
    /**
     * True for a card the user already holds; it picks the fetch, the titles, the header layout,
     * the adapter type and whether the buy button shows.
     */
    private boolean IS_MY_VIP_CARD;
    private VipHistory mVipHistory;
    /**
     * Created in initViews, so both fetch callbacks depend on initViews having run before the
     * request is sent.
     */
    private VipContentAdapter adapter;

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.d(TAG, "onCreate");
        setContentView(R.layout.activity_vip_card_detail);

        // Order matters: initExtras fills vipCard and IS_MY_VIP_CARD, which the next two read, and
        // initViews creates btn_action and adapter, which the fetch below uses.
        initExtras();
        initActionBar();
        initViews();

        // Held cards hide the buy button and load usage records; offered cards show it and load
        // the card detail.
        if (IS_MY_VIP_CARD){
            btn_action.setVisibility(View.GONE);
            getMyVipDetail();
        }
        else{
            btn_action.setVisibility(View.VISIBLE);
            getVipDetail();
        }
        registerBroadcastReceiver();
    }

    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Listens through LocalBroadcastManager, so only broadcasts sent inside this app process
     * arrive; on receipt it repeats onCreate's held/offered branch to refresh the screen. The
     * receiver object is created once and reused if this runs again.
     */
    private void registerBroadcastReceiver() {
        LoggerUtil.d(TAG, "registLocationChangedBroadcastReceiver");

        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LoggerUtil.d(TAG, "mBroadcastReceiver onReceive");
                    if (IS_MY_VIP_CARD) {
                        btn_action.setVisibility(View.GONE);
                        getMyVipDetail();
                    } else {
                        btn_action.setVisibility(View.VISIBLE);
                        getVipDetail();
                    }
                }
            };
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("vipCard_buy_success");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Called from onDestroy so the receiver stops holding this activity after it is gone; the null
     * check covers a destroy before registration.
     */
    private void unRegisterBroadcastReceiver() {
        LoggerUtil.d(TAG, "unRegistLocationChangedBroadcastReceiver");
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoggerUtil.d(TAG, "onDestroy");

        unRegisterBroadcastReceiver();
    }

    /**
     * The held-card flag defaults to false, so a caller that omits it, as VipCardListActivity
     * does, opens the purchase view.
     */
    private void initExtras() {
        vipCard = (VipCard) getIntent().getSerializableExtra("vip_card_info");
        IS_MY_VIP_CARD = getIntent().getBooleanExtra("is_my_vip_card_info", false);
    }

    /**
     * Fetches the offered card by its id; on success it enables the buy button and gives the
     * card's VipCounts name entries to the adapter. Errors leave the header built from the extras
     * unchanged.
     */
    private void getVipDetail(){
        VipCardDetailTask vipCardDetailTask = new VipCardDetailTask(vipCard.getId());
        vipCardDetailTask.setBeanClass(VipCard.class);
        vipCardDetailTask.setCallBack(new IHttpResponseHandler<VipCard>(){
            @Override
            public void onSuccess(int statusCode, VipCard result) {
                btn_action.setEnabled(true);
                adapter.setList(result.getName());
            }

            @Override
            public void onError(int statusCode, String error) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
        vipCardDetailTask.doGet(mContext);
    }

    private void getMyVipDetail(){
        // Queries by the card's enterprise id and consume category, with a fixed last argument of
        // 1.
        MyVipCardDetailTask vipCardDetailTask = new MyVipCardDetailTask(vipCard.getEnterpriseId(), vipCard.getConsumeCategory(), 1);
        vipCardDetailTask.setBeanClass(VipHistory.class);
        vipCardDetailTask.setCallBack(new IHttpResponseHandler<VipHistory>(){
            @Override
            public void onSuccess(int statusCode, VipHistory result) {
                // The returned userConsumes replace the adapter's list, and the whole result is
                // kept in mVipHistory.
                adapter.setList(result.getUserConsumes());
                mVipHistory = result;
            }

            @Override
            public void onError(int statusCode, String error) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
        vipCardDetailTask.doGet(mContext);
    }

    /**
     * Held cards get the "my card" title and a right button that opens VipCardListActivity to buy
     * a card; offered cards are titled by category, where 1 gets the count-card title and any
     * other value the top-up-card title. Tapping the title area closes the screen.
     */
    private void initActionBar() {
        LoggerUtil.d(TAG, "initActionBar");

        CommonActionBar commonActionBar = new CommonActionBar(mContext);
        if (IS_MY_VIP_CARD) {
            commonActionBar.setActionBarTitle("我的会员卡详情");
            commonActionBar.setBtnRight("购买");
            commonActionBar.setBtnRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtil.next(VipCardDetailActivity.this, VipCardListActivity.class);
                }
            });
        }
        else{
            if (vipCard.getCategory() == 1) {
                commonActionBar.setActionBarTitle("次卡详情");
            } else {
                commonActionBar.setActionBarTitle("充值卡详情");
            }
        }
        commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBackOnClick();
            }
        });
        mSupportActionBar.setCustomView(commonActionBar);
    }

    /**
     * Fills the header and configures the adapter from the passed card before any network result
     * arrives, splitting first on held/offered and then on card category.
     */
    protected void initViews() {
        LoggerUtil.d(TAG, "initViews");
        iv_card = (ImageView) findViewById(R.id.iv_card);
        ll_line = (LinearLayout) findViewById(R.id.ll_line);
        mListView = (NoScrollListView) findViewById(R.id.iv_list);
        btn_action = (Button) findViewById(R.id.btn_action);
        btn_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBuyOnClick();
            }
        });
        ll_before = (LinearLayout) findViewById(R.id.ll_before);
        tv_before_money = (TextView) findViewById(R.id.tv_before_money);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_leave = (TextView) findViewById(R.id.tv_leave);
        tv_symbol = (TextView) findViewById(R.id.tv_symbol);
        tv_note = (TextView) findViewById(R.id.tv_note);

        adapter = new VipContentAdapter(mContext);
        if (IS_MY_VIP_CARD) {
            // Held cards hide the price row by default; only the stored-value branch below shows
            // it again.
            tv_leave.setVisibility(View.GONE);
            tv_symbol.setVisibility(View.GONE);
            tv_money.setVisibility(View.GONE);
            // Consume category 1 is the held count card; its image is chosen by consumeCount in
            // tiers below 10, 10 to 49, 50 to 99 and 100 or more.
            if (vipCard.getConsumeCategory() == 1) {
                tv_note.setText("次卡详情");
                vipCard.getUserConsumes();
                if (vipCard.getConsumeCount() < 10) {
                    iv_card.setImageResource(R.drawable.vip_);
                } else if (vipCard.getConsumeCount() >= 10 && vipCard.getConsumeCount() < 50) {
                    iv_card.setImageResource(R.drawable.vip_);
                } else if (vipCard.getConsumeCount() >= 50 && vipCard.getConsumeCount() < 100) {
                    iv_card.setImageResource(R.drawable.vip_);
                } else {
                    iv_card.setImageResource(R.drawable.vip_);
                }

                // Only held count cards get this listener: tapping an entry opens BookActivity
                // with that VipCounts and its consume type, then finishes this screen.
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        VipCounts vipCounts = (VipCounts) parent.getAdapter().getItem(position);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("vip_card_info", vipCounts);
                        bundle.putSerializable("book_type", ((VipCounts) adapter.getItem(position)).getConsumeType());
                        ActivityUtil.next(VipCardDetailActivity.this, BookActivity.class, bundle);
                        finish();
                    }
                });
            } else {
                // Held stored-value card: the balance comes from consumeCount formatted by
                // StringUtil.getShowMoneyString, and the image tier breaks at 50000, 100000 and
                // 500000, so 80000 selects vip_congzi2.
                tv_note.setText("消费记录");
                tv_leave.setVisibility(View.VISIBLE);
                tv_symbol.setVisibility(View.VISIBLE);
                tv_money.setVisibility(View.VISIBLE);
                tv_money.setText(StringUtil.getShowMoneyString(vipCard.getConsumeCount()));
                if (vipCard.getConsumeCount() < 50000) {
                    iv_card.setImageResource(R.drawable.vip_congzi1);
                } else if (vipCard.getConsumeCount() >= 50000 && vipCard.getConsumeCount() < 100000) {
                    iv_card.setImageResource(R.drawable.vip_congzi2);
                } else if (vipCard.getConsumeCount() >= 100000 && vipCard.getConsumeCount() < 500000) {
                    iv_card.setImageResource(R.drawable.vip_congzi3);
                } else {
                    iv_card.setImageResource(R.drawable.vip_congzi4);
                }
            }
            // Category and type tell the adapter how to render rows; type 0 marks held cards and
            // type 1 offered cards.
            adapter.setCategory(vipCard.getConsumeCategory());
            adapter.setType(0);//我的
        } else {
            // Offered count card: price shown, "remaining" label hidden, and the name built from
            // the card's entries.
            if (vipCard.getCategory() == 1) {
                tv_note.setText("次卡详情");
                tv_leave.setVisibility(View.GONE);
                tv_symbol.setVisibility(View.VISIBLE);
                tv_money.setVisibility(View.VISIBLE);
                // getMoney is divided by 100 and truncated to an int for display, so 12345 shows
                // as 123.
                tv_money.setText((int) (vipCard.getMoney() / 100) + "");
                List<VipCounts> name = vipCard.getName();
                String serialTitle = "";
                if (vipCard.getCategory() == 1) {
                    // Each entry is written as its value truncated to int, then "次", then its
                    // name, joined by "/"; entries (5, wash) and (2, wax) give "5次wash/2次wax", and
                    // an empty list leaves the name blank.
                    for (int i = 0; i < name.size(); i++) {
                        if (serialTitle.equals("")) {
                            serialTitle = serialTitle + (int) name.get(i).getValue() + "次" + name.get(i).getName();
                        } else {
                            serialTitle = serialTitle + "/" + (int) name.get(i).getValue() + "次" + name.get(i).getName();
                        }
                    }
                }
                // btnBuyOnClick later reads this text as the card name sent to OrderPayActivity.
                tv_name.setText(serialTitle);
                // Image tier by getCount: 30 falls in 10 to 49 and selects vip_cika2; 100 or more
                // selects vip_cika4.
                if (vipCard.getCount() < 10) {
                    iv_card.setImageResource(R.drawable.vip_cika1);
                } else if (vipCard.getCount() >= 10 && vipCard.getCount() < 50) {
                    iv_card.setImageResource(R.drawable.vip_cika2);
                } else if (vipCard.getCount() >= 50 && vipCard.getCount() < 100) {
                    iv_card.setImageResource(R.drawable.vip_cika3);
                } else {
                    iv_card.setImageResource(R.drawable.vip_cika4);
                }
            } else {
                // Offered stored-value card: shows the current price and, in ll_before, the first
                // name entry's value as the earlier amount, so the name list must hold at least
                // one entry.
                ll_line.setVisibility(View.VISIBLE);
                tv_leave.setVisibility(View.VISIBLE);
                tv_leave.setText("现价：");
                tv_note.setText("*该充值卡所有服务类型通用");
                tv_symbol.setVisibility(View.VISIBLE);
                tv_money.setVisibility(View.VISIBLE);
                ll_before.setVisibility(View.VISIBLE);
                tv_money.setText((int) (vipCard.getMoney() / 100) + "");
                tv_before_money.setText((int) vipCard.getName().get(0).getValue() + "");
                // Tiers compare the raw getMoney, not the divided display value: 120000 selects
                // vip_congzi3.
                if (vipCard.getMoney() < 50000) {
                    iv_card.setImageResource(R.drawable.vip_congzi1);
                } else if (vipCard.getMoney() >= 50000 && vipCard.getMoney() < 100000) {
                    iv_card.setImageResource(R.drawable.vip_congzi2);
                } else if (vipCard.getMoney() >= 100000 && vipCard.getMoney() < 500000) {
                    iv_card.setImageResource(R.drawable.vip_congzi3);
                } else {
                    iv_card.setImageResource(R.drawable.vip_congzi4);
                }
                // INVISIBLE hides the list but keeps its space in the layout.
                mListView.setVisibility(View.INVISIBLE);
            }
            adapter.setCategory(vipCard.getCategory());
            adapter.setType(1);//传过来的
        }

        mListView.setAdapter(adapter);
    }

    private void btnBackOnClick() {
        LoggerUtil.d(TAG, "btnBackOnClick");
        finish();
    }

    /**
     * Opens the payment screen for this card; the card object travels under the same
     * "vip_card_info" key that opened this screen.
     */
    private void btnBuyOnClick() {
        LoggerUtil.d(TAG, "btnBuyOnClick");
        Bundle bundle = new Bundle();
        // The card buy type is sent together with the card and the trimmed name built in initViews.
        bundle.putSerializable("extra_buy_type", OrderPayActivity.TYPE_BUY_VIP);
        bundle.putString("extra_vip_card_name", tv_name.getText().toString().trim());
        bundle.putSerializable("vip_card_info", vipCard);
        ActivityUtil.next(this, OrderPayActivity.class, bundle);
    }
}
