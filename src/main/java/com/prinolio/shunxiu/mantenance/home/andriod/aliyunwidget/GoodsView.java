/*
 * Overlay that shows one product card at a time at set points in video playback and hides it again
 * after that product's display time. The player feeds setVideoPosition with the playback position.
 * A card appears only in full-screen mode, when the position falls within 500 after the item's
 * timePoint. It is hidden when its expiration time has passed or the close button is tapped, and
 * each hide moves currentIndex on to the next item. Buy and collect taps go to the listener with
 * the current item, and updateFavorite writes the collect result back into the card.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinolio.shunxiu.mantenance.home.andriod.R;
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader;
import com.prinolio.shunxiu.mantenance.home.andriod.util.LogUtils2;
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils;
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.playerconfig.ScreenMode;
import com.prinolio.shunxiu.mantenance.home.andriod.model.GoodsDto;

import java.util.List;

public class GoodsView extends RelativeLayout {
    private RelativeLayout layout;
    private ImageView coverImage;
    private ImageView closeButton;
    private TextView nameText;
    private TextView priceText;
    private TextView collectText;
    private TextView buyText;
    private int videoPosition = 0;
    public interface OnGoodsListener {
        void onBuyClick(GoodsDto goods);
        void onCollectClick(int position,GoodsDto goods);
    }
    /**
     * Position at which the current card was shown. Zero or below means no card is on screen,
     * which lets a new card show and stops hideIfExpired from hiding.
     */
    private int startPosition = 0;
    /**
     * Index into goods of the item waiting to be shown or now shown. It only ever increases, so
     * each item is shown at most once.
     */
    private int currentIndex = 0;
    /**
     * Display time for the shown card: the product's value times 1000. It is reset to 8000
     * whenever a card is hidden.
     */
    private int expirationTime = 8000;
    
    private List<GoodsDto> goods;
    private OnGoodsListener listener;
    private ScreenMode screenMode = ScreenMode.Small;
    
    public GoodsView(Context context) {
        this(context,null);
    }
    
    public GoodsView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    
    public GoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }
    
    private void initViews() {
        layout = this.findViewById(R.id.rl_layout);
        coverImage = this.findViewById(R.id.iv_image);
        closeButton = this.findViewById(R.id.iv_close);
        nameText = this.findViewById(R.id.tv_name);
        priceText = this.findViewById(R.id.tv_price);
        collectText = this.findViewById(R.id.tv_collect);
        buyText = this.findViewById(R.id.tv_buy);
    }
    
    private void initLayout() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.alivc_view_goods, this, true);
        initViews();
        bindClickListeners();
    }
    
    private void bindClickListeners() {
        buyText.setOnClickListener(v -> {
            // Checks that currentIndex has not run past the end of the list before reading it.
            if (listener != null && goods != null && currentIndex < goods.size()) {
                listener.onBuyClick(goods.get(currentIndex));
            }
        });
        
        collectText.setOnClickListener(v -> {
            if (listener != null && goods != null && currentIndex < goods.size()) {
                listener.onCollectClick(currentIndex,goods.get(currentIndex));
            }
        });
        
        closeButton.setOnClickListener(v -> {
            // Same reset as an expiry: the card is dismissed and its item counted as done, so it
            // will not appear again.
            startPosition = 0;
            expirationTime = 8000;
            currentIndex = currentIndex + 1;
            layout.setVisibility(View.GONE);
        });
    }
    
    private void hideIfExpired(int currentPosition) {
        // E.g. a card shown at 10200 with an expiration of 5 (5000): position 15201 gives 5001 >
        // 5000, so it is hidden.
        if (currentPosition - startPosition > expirationTime) {
            // Nothing is hidden while no card has been shown.
            if (startPosition > 0) {
                startPosition = 0;
                expirationTime = 8000;
                currentIndex = currentIndex + 1;
                layout.setVisibility(View.GONE);
            }
        }
    }
    public void updateFavorite(int index,String uuid){
        // A result for any index other than the current one is ignored.
        if (index == currentIndex){
            if (goods!=null){
                GoodsDto goodsDto = goods.get(currentIndex);
                String text = null;
                // An empty uuid means the item is no longer collected; otherwise the favourites
                // field is set to the item's own uuid, not to the one passed in.
                if (TextUtils.isEmpty(uuid)){
                    goodsDto.setFavorites("");
                    text = getContext().getString(R.string.mine_collect);
                }else {
                    goodsDto.setFavorites(goodsDto.getUuid());
                    text = getContext().getString(R.string.already_collect);
                }
                collectText.setText(text);
            }
        }

    }
    public void setOnGoodsListener(OnGoodsListener listener) {
        this.listener = listener;
    }
    
    public void setScreenGoods(List<GoodsDto> goods) {
        // Stored as given; currentIndex and the timing fields keep their values.
        this.goods = goods;
    }
    
    public void setScreenMode(ScreenMode screenMode) {
        this.screenMode = screenMode;
    }
    public void setVideoPosition(int position) {
        // Outside full-screen mode, or once no items are left, no new card is shown, but a card
        // already on screen can still expire.
        if (goods == null || currentIndex >= goods.size() || screenMode != ScreenMode.Full) {
            hideIfExpired(position);
            return;
        }
        GoodsDto goodsDto = goods.get(currentIndex);
        int timePoint = CommonUtils.INSTANCE.parseIntSafe(goodsDto.getTimePoint());
         int now = position - timePoint;
        LogUtils2.INSTANCE.logError("显示时间","position="+position+",,now="+now+",,timePoint="+timePoint);
        // E.g. timePoint 10000: positions 10000 to 10500 show the card if none is on screen. Only
        // the first such tick shows it, because startPosition then becomes positive.
        if(now>=0&&now<=500&&startPosition<=0){
        videoPosition = position;
        startPosition = position;
        
        // Scaled by 1000 so it can be compared with the position.
        expirationTime = goodsDto.getExpirationTime() * 1000;
        
        String text = "";
        // An empty favourites value means the item has not been collected yet.
        if (TextUtils.isEmpty(goodsDto.isFavorites())) {
            text = getContext().getString(R.string.mine_collect);
        } else {
            text = getContext().getString(R.string.already_collect);
        }
        collectText.setText(text);
        
        layout.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(getContext(), goodsDto.getCoverPicture(), coverImage);
        nameText.setText(goodsDto.getName());
        priceText.setText(getContext().getString(R.string.store_content_price, goodsDto.getMarketPrice()));
        }else{
            // The show window was missed, e.g. the position went from 9000 to 11000 with timePoint
            // 10000, giving now = 1000. The item is skipped, but only while no card is on screen.
            if (now > 500 && startPosition <= 0) {
                currentIndex = currentIndex + 1;
            }
            // Also runs while a card is showing, so the card is hidden once its display time has
            // passed.
            hideIfExpired(position);
        }
    }
    
}
