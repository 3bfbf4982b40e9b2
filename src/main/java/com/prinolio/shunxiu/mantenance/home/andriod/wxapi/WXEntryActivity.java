/*
 * Receives WeChat SDK callbacks and turns a successful WeChat sign-in into an app session.
 * onCreate and onNewIntent pass the incoming intent to the IWXAPI, which calls onResp. For an
 * approved auth response, the auth code goes to the server through RxNetworkUtils.wechatLogin. The
 * observer then opens either PasswordBackupActivity (no mobile bound) or, after binding the push
 * account and saving the session in AppPrefs, HomeActivity. Subscriptions handed to addDisposable
 * are kept in a lazily created CompositeDisposable that unsubscribe clears and drops.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs;
import com.prinolio.shunxiu.mantenance.home.andriod.base.DisposableHost;
import com.prinolio.shunxiu.mantenance.home.andriod.model.login.LoginModel;
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse;
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils;
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver;
import com.prinolio.shunxiu.mantenance.home.andriod.ui.HomeActivity;
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.PasswordBackupActivity;
import com.pelrinex.thirdpart.blankj.utilcode.util.LogUtils;
import com.pelrinex.thirdpart.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler, DisposableHost {
    private static final int REQUEST_CODE = 553779201;

    private IWXAPI wxApi;

    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;
    private Button button5;
    private Button button6;

    private CompositeDisposable disposables;

    /**
     * Creates the container on first use, so tracking works again after unsubscribe has set it to
     * null. A subscription that is already disposed is not added.
     */
    @Override
    public void addDisposable(@NotNull Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        if (!disposable.isDisposed()) {
            disposables.add(disposable);
        }
    }

    /**
     * Disposes one subscription directly rather than through the composite. Null is ignored, and
     * an already disposed subscription is left alone.
     */
    @Override
    public void disposable(@Nullable Disposable disposable) {
        if (disposable == null)
            return;
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * The API is created with signature checking off (third argument false) and registered before
     * the launch intent is handled, so onResp can run during onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }


    /**
     * When this instance is reused, setIntent keeps getIntent in step with the newest intent, and
     * handleIntent dispatches the new response. This relies on wxApi having been set in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are not acted on; the type is read and discarded.
     */
    @Override
    public void onReq(BaseReq req) {
        req.getType();
    }

    /**
     * Only COMMAND_SENDAUTH is handled. Any other response type is logged, and the activity stays
     * open.
     */
    @Override
    public void onResp(BaseResp resp) {
        LogUtils.e("wechat:",resp.errCode+"=="+resp.getType());
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH://微信登陆回调
                // errCode 0 means the user approved the sign-in. Any other code closes the
                // activity without contacting the server.
                if(resp.errCode==0){
                    if (resp instanceof SendAuth.Resp) {
                        SendAuth.Resp auth= (SendAuth.Resp) resp;
                        // The auth code from SendAuth.Resp is exchanged on the server. This
                        // activity is passed to the observer as its DisposableHost.
                        RxNetworkUtils.INSTANCE.wechatLogin(auth.code)
                                .subscribe(new NetworkObserver<ApiResponse<LoginModel>>(this) {
                                    @Override
                                    public void onError(@NotNull Throwable e) {
                                        super.onError(e);
                                        ToastUtils.showShort(e.getMessage());
                                        // The base observer handles the error first, then the
                                        // message is toasted and the activity closed, since this
                                        // activity sets no content view of its own.
                                        finish();
                                    }

                                    @Override
                                    public void onRxNext(ApiResponse<LoginModel> loginModelApiResponse) {
                                        // On a failed response the server's message is toasted and
                                        // the activity closes without storing anything.
                                        if(loginModelApiResponse.isSuccess()){
                                            LoginModel data = loginModelApiResponse.getData();
                                            // When hasMobile is 0, only the user uuid is passed
                                            // on, as EXTRA_USER_UUID. No token or profile is saved
                                            // on this path.
                                            if (data.getHasMobile() == 0) {
                                                Intent intent = new Intent(WXEntryActivity.this, PasswordBackupActivity.class);
                                                intent.putExtra("EXTRA_USER_UUID", data.getUserUuid());
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                //绑定用户
                                                PushServiceFactory.getCloudPushService().bindAccount(data.getUserUuid(), new CommonCallback() {
                                                    @Override
                                                    public void onSuccess(String s) {
                                                        LogUtils.dTag("App","推送绑定成功=$p0");
                                                    }

                                                    @Override
                                                    public void onFailed(String s, String s1) {
                                                        LogUtils.dTag("App","推送绑定失败=$p0 ，，$p1");
                                                    }
                                                });
                                                // Session fields are written before HomeActivity
                                                // starts, so it sees the new token and user id. The
                                                // int flag is stored as a boolean: 1 becomes true,
                                                // and any other value becomes false. The push
                                                // binding above runs asynchronously, and its result
                                                // is only logged, so it never delays this
                                                // navigation.
                                                AppPrefs.INSTANCE.setVipLevel(data.getVipLevel());
                                                AppPrefs.INSTANCE.setUserName(data.getNickname());
                                                AppPrefs.INSTANCE.setLevel(data.getLevel());
                                                AppPrefs.INSTANCE.setToken(data.getAppToken());
                                                AppPrefs.INSTANCE.setUserId(data.getUserUuid());
                                                AppPrefs.INSTANCE.setIdentification(data.isIdentification() == 1);
                                                Intent intent = new Intent(WXEntryActivity.this, HomeActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }else{
                                            ToastUtils.showShort(loginModelApiResponse.getMsg());
                                            finish();
                                        }
                                    }

                                    // Left empty because this activity has no loading view to
                                    // hide.
                                    @Override
                                    public void hideUi() {

                                    }
                                });
                    }
                }else{
                    finish();
                }
                break;
        }
    }

    /**
     * Clears every tracked subscription and drops the container. The next addDisposable call
     * builds a fresh one.
     */
    @Override
    public void unsubscribe() {
        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }
    }
}
