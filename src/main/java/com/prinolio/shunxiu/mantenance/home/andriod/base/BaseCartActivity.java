package com.prinolio.shunxiu.mantenance.home.andriod.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinolio.shunxiu.mantenance.home.andriod.R;
import com.prinolio.shunxiu.mantenance.home.andriod.model.CartModel;
import com.prinolio.shunxiu.mantenance.home.andriod.model.ShareGoodsModel;
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreCartModel;
import com.prinolio.shunxiu.mantenance.home.andriod.model.StorePropertyModel;
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse;
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils;
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver;
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator;
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.CartDialog;
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.ShareDialog;

import java.util.List;

/**
 * Base of the detail pages that sell something (courses, videos, cases, live series, goods). It
 * keeps the goods in one CartModel and runs the goods bar: the cart icon (iv_cart), share
 * (iv_share), add to cart (iv_store_add_cart) and buy (iv_video_detail_buy) with the favourite
 * (tv_collect) beside it in the pay bar (ll_pay_layout on the player pages). Goods with variants
 * (updateRange(1)) first ask for variant and quantity in the CartDialog. Java, so that
 * getCartModel() also reads as cartModel.
 */
public abstract class BaseCartActivity extends BaseUiActivity {

    /**
     * One model for the page's whole life: getContentUuid, the share sheet and the favourite all
     * read this instance.
     */
    private final CartModel cartModel = new CartModel();
    /**
     * The goods type the server knows this item by, e.g. 7 for shop goods.
     */
    private int cartType;
    /**
     * 1 when the user owns the item.
     */
    private int permissionState;
    /**
     * chooseThen sets this right before an action runs: 1 for goods without variants, otherwise
     * the quantity picked in the dialog.
     */
    private int buyCount = 1;
    /**
     * 1 when the goods come in variants to choose from.
     */
    private int isRange;
    /**
     * true while the item is not among the user's favourites.
     */
    private boolean notFavorite = true;
    private boolean shareVisible = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate. Every view below is found only if the layout is already
        // set by then, and missing views are skipped. Hooks like supportsCart() are read now,
        // before a subclass's own onCreate goes on past super.onCreate.
        initCartView();
    }

    /**
     * Detail pages draw their toolbar under the status bar.
     */
    @Override
    public boolean isImmersive() {
        return true;
    }

    // ---- hooks ----

    /**
     * The uuid of the item the bar acts on.
     */
    public String getContentUuid() {
        return cartModel.getUuid();
    }

    /**
     * The favourite type of the item: 1 video, 2 case, 3 course, 4 live series, 5 goods, 6 video
     * package.
     */
    public String getBusinessType() {
        // Favourite type and order type are both the cart type as a string, e.g. 7 gives "7".
        return String.valueOf(cartType);
    }

    /**
     * 1 for course content, 2 for shop goods: which cart the cart icon opens and which share link
     * is asked for.
     */
    public int getPageType() {
        return 1;
    }

    /**
     * The goods type sent when adding to the cart.
     */
    public String getOrderType() {
        return String.valueOf(cartType);
    }

    /**
     * A title for the page; empty keeps the layout's own.
     */
    public String getSubtitle() {
        return "";
    }

    public boolean supportsCart() {
        return true;
    }

    public boolean isBottomBarEnabled() {
        return true;
    }

    public boolean shouldShowPlayer() {
        return true;
    }

    public boolean isCoverHidden() {
        return false;
    }

    /**
     * The buy button was tapped; getBuyCount() holds the quantity.
     */
    public void onBuyNow() {
    }

    /**
     * The cart changed: an item was added or its count was loaded.
     */
    public void onCartUpdated() {
    }

    /**
     * The favourite was toggled: uuid is the item's uuid when it became a favourite, "" when it
     * stopped being one.
     */
    public void updateFavorites(String uuid) {
    }

    // ---- state ----

    public CartModel getCartModel() {
        return cartModel;
    }

    public void setCartType(int cartType) {
        this.cartType = cartType;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public int getPermissionState() {
        return permissionState;
    }

    public void setPermissionState(int permissionState) {
        this.permissionState = permissionState;
    }

    public void updateRange(int isRange) {
        this.isRange = isRange;
    }

    // ---- the goods bar ----

    /**
     * Wires the cart icon, add-to-cart and buy buttons and the favourite and share buttons.
     */
    public void initCartView() {
        View cart = findViewById(R.id.iv_cart);
        if (cart != null) {
            // getPageType() is read at tap time, not when the listener is set.
            cart.setOnClickListener(v -> ActivityNavigator.INSTANCE.openShoppingCart(this, getPageType()));
        }
        View addCart = findViewById(R.id.iv_store_add_cart);
        if (addCart != null) {
            addCart.setVisibility(supportsCart() ? View.VISIBLE : View.GONE);
            // Both add-to-cart and buy go through chooseThen, so buyCount is settled before either
            // runs.
            addCart.setOnClickListener(v -> chooseThen(this::addToCart));
        }
        View buy = findViewById(R.id.iv_video_detail_buy);
        if (buy != null) {
            buy.setOnClickListener(v -> chooseThen(this::onBuyNow));
        }
        View payBar = findViewById(R.id.ll_pay_layout);
        // The pay bar is only ever hidden here, never shown; a layout that hides it keeps it
        // hidden.
        if (payBar != null && !isBottomBarEnabled()) {
            payBar.setVisibility(View.GONE);
        }
        View player = findViewById(R.id.fl_video);
        if (player != null && !shouldShowPlayer()) {
            player.setVisibility(View.GONE);
        }
        View cover = findViewById(R.id.iv_icon);
        if (cover != null && isCoverHidden()) {
            cover.setVisibility(View.GONE);
        }
        String subtitle = getSubtitle();
        // Null or empty keeps the layout's title.
        if (subtitle != null && !subtitle.isEmpty()) {
            setToolbarTitle(subtitle);
        }
        initInteraction();
    }

    /**
     * Wires the favourite and share buttons.
     */
    public void initInteraction() {
        View collect = favoriteButton();
        if (collect != null) {
            collect.setOnClickListener(v -> toggleFavorite());
        }
        View share = findViewById(R.id.iv_share);
        if (share != null) {
            share.setOnClickListener(v -> share());
        }
        // Applies shareVisible, which stays true until setShareVisible changes it.
        updateShareButton();
    }

    public void setCartEnabled(boolean enabled) {
        View addCart = findViewById(R.id.iv_store_add_cart);
        if (addCart != null) {
            addCart.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setShareVisible(boolean visible) {
        shareVisible = visible;
        updateShareButton();
    }

    public void updateShareButton() {
        View share = findViewById(R.id.iv_share);
        if (share != null) {
            share.setVisibility(shareVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the favourite state; notFavorite is true while the item is not a favourite.
     */
    public void updateFavoriteIcon(boolean notFavorite) {
        this.notFavorite = notFavorite;
        View collect = favoriteButton();
        if (collect != null) {
            collect.setSelected(!notFavorite);
        }
    }

    /**
     * The bar's favourite button: the tv_collect beside the buy button, not the one of the
     * player's goods overlay.
     */
    private View favoriteButton() {
        View buy = findViewById(R.id.iv_video_detail_buy);
        // The lookup is limited to the buy button's parent, so a tv_collect elsewhere (the
        // player's goods overlay) is never picked. Returns null on a page without a buy button,
        // and then the favourite is neither wired nor marked.
        return buy == null ? null : ((View) buy.getParent()).findViewById(R.id.tv_collect);
    }

    /**
     * Counts the valid items in this page's cart and marks the cart icon when it holds any.
     */
    public void loadCartCount() {
        RxNetworkUtils.INSTANCE.cartList(getPageType())
                .subscribe(new NetworkObserver<ApiResponse<StoreCartModel>>(this) {
                    @Override
                    public void hideUi() {
                    }

                    @Override
                    public void onRxNext(@NonNull ApiResponse<StoreCartModel> t) {
                        // On a failed reply the icon keeps its state and onCartUpdated is not
                        // called.
                        if (t.isSuccess()) {
                            View cart = findViewById(R.id.iv_cart);
                            if (cart != null) {
                                // Only valid items mark the icon; a cart holding just invalid ones
                                // shows as empty.
                                cart.setSelected(!t.data().getValidList().isEmpty());
                            }
                            onCartUpdated();
                        }
                    }
                });
    }

    public void goBack() {
        finish();
    }

    public void goHome() {
        ActivityNavigator.INSTANCE.openHome(this, "");
    }

    /**
     * The free preview has ended; watching on needs the item bought.
     */
    public void onTrailerFinished() {
        showToast(R.string.no_enough_permission);
    }

    /**
     * Goods with variants ask for variant and quantity first; everything else is one piece.
     */
    private void chooseThen(Runnable action) {
        // Any value but 1, 0 included, counts as a single piece with no dialog.
        if (isRange != 1) {
            // Reset so a quantity picked earlier for variant goods doesn't carry over.
            buyCount = 1;
            action.run();
            return;
        }
        showLoading();
        RxNetworkUtils.INSTANCE.property(getContentUuid())
                .subscribe(new NetworkObserver<ApiResponse<List<StorePropertyModel>>>(this) {
                    @Override
                    public void hideUi() {
                        hideLoading();
                    }

                    @Override
                    public void onRxNext(@NonNull ApiResponse<List<StorePropertyModel>> t) {
                        if (!t.isSuccess()) {
                            // On failure no dialog opens and the action never runs.
                            showToast(t.getMsg());
                            return;
                        }
                        CartDialog dialog = new CartDialog(BaseCartActivity.this);
                        dialog.setData(t.data());
                        dialog.setOnClickListener(model -> {
                            // The dialog's quantity replaces buyCount before the action reads it.
                            buyCount = model.getBuyInventory();
                            action.run();
                        });
                        dialog.show();
                    }
                });
    }

    private void addToCart() {
        showLoading();
        RxNetworkUtils.INSTANCE.addCart(getContentUuid(), getOrderType(), buyCount)
                .subscribe(new NetworkObserver<ApiResponse<Object>>(this) {
                    @Override
                    public void hideUi() {
                        hideLoading();
                    }

                    @Override
                    public void onRxNext(@NonNull ApiResponse<Object> t) {
                        // The server's message shows on success and failure alike; only success
                        // reloads the cart count.
                        showToast(t.getMsg());
                        if (t.isSuccess()) {
                            loadCartCount();
                        }
                    }
                });
    }

    private void toggleFavorite() {
        // The direction is fixed at the tap. notFavorite flips only once the server agrees, so
        // taps before the reply all ask for the same change.
        boolean add = notFavorite;
        RxNetworkUtils.INSTANCE.favorites(getContentUuid(), getBusinessType(), add)
                .subscribe(new NetworkObserver<ApiResponse<Object>>(this) {
                    @Override
                    public void hideUi() {
                    }

                    @Override
                    public void onRxNext(@NonNull ApiResponse<Object> t) {
                        if (t.isSuccess()) {
                            // An item just added is no longer "not favourite", hence !add.
                            updateFavoriteIcon(!add);
                            // Subclasses get the uuid on add and "" on removal.
                            updateFavorites(add ? getContentUuid() : "");
                        } else {
                            showToast(t.getMsg());
                        }
                    }
                });
    }

    /**
     * Asks for the item's share link and opens the share sheet with it.
     */
    private void share() {
        RxNetworkUtils.INSTANCE.getShareUrl(getContentUuid(), getPageType())
                .subscribe(new NetworkObserver<ApiResponse<ShareGoodsModel>>(this) {
                    @Override
                    public void hideUi() {
                    }

                    @Override
                    public void onRxNext(@NonNull ApiResponse<ShareGoodsModel> t) {
                        if (!t.isSuccess()) {
                            showToast(t.getMsg());
                            return;
                        }
                        ShareDialog dialog = new ShareDialog(BaseCartActivity.this);
                        dialog.shareType(cartType);
                        dialog.setDefaultData(cartType, cartModel);
                        dialog.setQrCode(t.data());
                        dialog.show();
                    }
                });
    }
}
