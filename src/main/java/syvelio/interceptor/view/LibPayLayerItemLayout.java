/*
 * One selectable product card in a purchase layer. It inflates its own layout, fills it from a
 * product bean, and reports taps to a listener instead of selecting itself. A container creates
 * the card, sets an ItemSelectListener and calls setData, then later toggles selection through
 * setSelectStatus. The name label shows only while the card is selected and the product has a tag.
 * Depending on whether the product has a note, the card shows either a regular price block or a
 * VIP price block, never both.
 */
package syvelio.interceptor.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import syvelio.interceptor.R;
import syvelio.interceptor.bean.LibPayProductBean;
import syvelio.interceptor.layer.LibPayLayer;

import app.util.StringUtils;

public class LibPayLayerItemLayout extends ConstraintLayout implements View.OnClickListener {

    private TextView nameText;
    private TextView countText;
    private TextView subtitleText;
    private TextView tagText;
    private ConstraintLayout priceLayout;
    private TextView originalPriceText;
    private TextView strikeLabel;
    private TextView strikePriceText;

    private ConstraintLayout vipLayout;
    private TextView vipPriceText;
    private TextView vipNoteText;

    /**
     * Set by setData and read by onClick and setSelectStatus, so setData must run before
     * setSelectStatus or that method dereferences a null product.
     */
    private LibPayProductBean product;

    private LibPayLayer layer;

    public LibPayLayerItemLayout(Context context, LibPayLayer layer) {
        super(context);
        this.layer = layer;
        initViews();
    }

    public LibPayLayerItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LibPayLayerItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {

        // Attaches the inflated children directly to this view, so the findViewById lookups below
        // search inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_interceptor_lib_pay_item, this);

        nameText = (TextView) findViewById(R.id.item_product_name);
        countText = (TextView) findViewById(R.id.item_product_amount);
        subtitleText = (TextView) findViewById(R.id.item_product_subtitle);
        tagText = (TextView) findViewById(R.id.item_product_tag);
        priceLayout = (ConstraintLayout) findViewById(R.id.item_price_layout);
        originalPriceText = (TextView) findViewById(R.id.item_market_price);
        strikeLabel = (TextView) findViewById(R.id.item_original_price_label);
        strikePriceText = (TextView) findViewById(R.id.item_original_price);
        // The reference price is always drawn struck through; later code changes only its text and
        // visibility.
        strikePriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        vipLayout = (ConstraintLayout) findViewById(R.id.item_vip_layout);
        vipPriceText = (TextView) findViewById(R.id.item_vip_price);
        vipNoteText = (TextView) findViewById(R.id.item_vip_price_note);

        setClickable(true);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps on an already selected card are ignored, so reselecting never re-notifies. The card
        // does not mark itself selected here; its state changes only when the listener calls
        // setSelectStatus, as LibPayLayerLayout does through selectItem.
        if (!isSelected()) {
            if (itemCallBack != null) {
                itemCallBack.onItemSelect(this, product);
            }
        }
    }

    public void setData(LibPayProductBean product) {
        this.product = product;
        nameText.setText(product.getTag());
        // Same rule as setSelectStatus: the tag label is visible only when the card is selected
        // and the tag is non-empty. INVISIBLE rather than GONE keeps its space in the layout.
        if (isSelected()) {
            if (StringUtils.isEmptyOrNull(product.getTag())) {
                nameText.setVisibility(INVISIBLE);
            } else {
                nameText.setVisibility(VISIBLE);
            }
        } else {
            nameText.setVisibility(INVISIBLE);
        }
        countText.setText(String.valueOf(product.getAmount()));
        subtitleText.setText(product.getSubtitle());
        tagText.setText(product.getIcon());

        // An empty or null note picks the regular price block; a note switches to the VIP block,
        // which reuses the description as its caption. E.g. note "" and description "" show only
        // the price with the struck-through pair hidden, while note "x" hides the price block
        // entirely.
        if (StringUtils.isEmptyOrNull(product.getNote())) {
            priceLayout.setVisibility(VISIBLE);
            vipLayout.setVisibility(GONE);

            originalPriceText.setText(product.getPrice());
            // Without a description, both the strike label and the struck price are hidden but
            // still occupy space.
            if (StringUtils.isEmptyOrNull(product.getDescription())) {
                strikeLabel.setVisibility(INVISIBLE);
                strikePriceText.setVisibility(INVISIBLE);
            } else {
                strikeLabel.setVisibility(VISIBLE);
                strikePriceText.setVisibility(VISIBLE);
                strikePriceText.setText(product.getDescription());
            }
        } else {
            priceLayout.setVisibility(GONE);
            vipLayout.setVisibility(VISIBLE);

            vipPriceText.setText(product.getNote());
            vipNoteText.setText(product.getDescription());
        }
    }

    private ItemSelectListener itemCallBack;

    public void setOnItemSelectCallBack(ItemSelectListener itemCallBack) {
        this.itemCallBack = itemCallBack;
    }

    public interface ItemSelectListener {

        void onItemSelect(LibPayLayerItemLayout itemLayout, LibPayProductBean product);

    }

    /**
     * Toggles the view's selected state and re-applies the tag label rule; it reads product, so
     * call it only after setData.
     */
    public void setSelectStatus(boolean selected) {
        setSelected(selected);
        if (selected) {
            if (StringUtils.isEmptyOrNull(product.getTag())) {
                nameText.setVisibility(INVISIBLE);
            } else {
                nameText.setVisibility(VISIBLE);
            }
        } else {
            nameText.setVisibility(INVISIBLE);
        }
    }

}
