/*
 * Shows the result screen after a WeChat payment and routes the user onward. initView passes the
 * launch intent to the IWXAPI, binds the views of the pay_result layout, and reads the pay_type
 * and class_type extras. It then fills the result text, icon, button label and optional amount row
 * from paySuccess and amount. The two click handlers choose their destination from payType: the
 * "pay_goods_cart" value leads to mall screens, and other values lead to HomeActivity or
 * OrderActivity. onResp only logs the payment callback.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.wxapi;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinolio.shunxiu.mantenance.home.andriod.R;
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils;
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity;
import com.prinolio.shunxiu.mantenance.home.andriod.ui.HomeActivity;
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.MallOrderActivity;
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.OrderActivity;
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.store.StoreDetailsActivity;
import com.pelrinex.thirdpart.blankj.utilcode.util.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseUiActivity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI wxApi;

    private TextView btnViewOrder;

    private TextView btnBackHome;

    private TextView tvPayResult;

    private TextView tvAmountLabel;

    private ImageView ivPayResult;

    private LinearLayout llAmount;

    private String payType;

    private int classType;

    private double amount;

    private boolean paySuccess;

    @Override
    public int layoutId() {
        return R.layout.pay_result;
    }

    @Override
    public void initView() {

        // The launch intent goes to the SDK before the views are bound. Because onResp only logs,
        // this order has no effect on what the screen shows.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        Intent intent = getIntent();
        wxApi.handleIntent(intent, this);

        initToolbar();
        setToolbarTitle(R.string.payment_results);
        tvAmountLabel = findViewById(R.id.tv_amount_label);
        tvPayResult = findViewById(R.id. tv_pay_result);
        btnViewOrder = findViewById(R.id.btn_view_order);
        ivPayResult = findViewById(R.id. iv_pay_result);
        llAmount = findViewById(R.id.ll_amount);
        btnBackHome = findViewById(R.id.btn_back_home);

        // A missing pay_type leaves payType null, which later sends "back home" to
        // StoreDetailsActivity. A missing class_type defaults to 1. The amount row becomes visible
        // only for a positive amount, formatted by CommonUtils.formatDecimal.
        try {
             payType = intent.getStringExtra("pay_type");
             classType = intent.getIntExtra("class_type",1);
             if (amount > 0) {
                 llAmount.setVisibility(View.VISIBLE);
                 tvAmountLabel.setText(CommonUtils.INSTANCE.formatDecimal(amount));
             }
        } catch (Exception ignored){

        }
        // paySuccess selects the result text, the icon and the label of the order button: "view
        // order" on success, "order list" on failure.
        if (paySuccess) {
            tvPayResult.setText(getString(R.string.payment_successful));
            ivPayResult.setImageResource(R.mipmap.pic_pay);
            btnViewOrder.setText(getString(R.string.view_order));

        } else {
            tvPayResult.setText(getString(R.string.payment_failed));
            ivPayResult.setImageResource(R.mipmap.ic_pay_failed);
            btnViewOrder.setText(getString(R.string.order_list));
        }

        // Back to the home page, or to the store when no pay type was passed
        btnBackHome.setOnClickListener(v -> {
            Intent intent1 = new Intent();
            // For any non-null payType, HomeActivity starts with NEW_TASK|CLEAR_TASK, which makes
            // it the root of a fresh task. Cart payments also pass start_type=start_shop.
            if (payType != null) {
                intent1.setClass(this, HomeActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if ("pay_goods_cart".equals(payType)) {
                    intent1.putExtra("start_type", "start_shop");
                }
            } else {
                // No flags are set here, so StoreDetailsActivity is pushed on top of the existing
                // back stack.
                intent1.setClass(this, StoreDetailsActivity.class);

            }
            startActivity(intent1);
            finish();
        });

        // Open the mall orders for cart payments, otherwise the course orders
        btnViewOrder.setOnClickListener(v -> {
            Intent intent12 = new Intent();
            // The constant-first equals also covers a null payType. For example, null falls
            // through to OrderActivity with classType, which is 1 when the extra was absent.
            if ("pay_goods_cart".equals(payType)) {
                intent12.setClass(this, MallOrderActivity.class);
            } else {
                intent12.setClass(this, OrderActivity.class);
                intent12.putExtra("class_type", classType);
            }

            startActivity(intent12);
            finish();
        });
    }

    /**
     * A reused instance handles the new intent the same way as the first one, using the wxApi
     * created in initView.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * The payment response is only logged. The COMMAND_PAY_BY_WX case exits without changing the
     * screen that initView built.
     */
    @Override
    public void onResp(BaseResp resp) {
        LogUtils.d(TAG, "onPayFinish, errCode = " + resp.errCode+",type="+resp.getType());

        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_PAY_BY_WX:

                break;
        }
    }

    /**
     * Nothing else needs to run once the page is ready.
     */
    @Override
    public void onPageReady() {

    }
}
