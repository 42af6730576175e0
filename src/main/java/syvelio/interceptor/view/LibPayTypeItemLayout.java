/*
 * Single payment method row. setData loads an optional icon from the bean's name with Glide and,
 * for ids "2", "3" and "6", picks the background drawable and title. A tap reports a click
 * statistics event for those three ids and then, for any id, opens OrderActivity through CmdJump
 * with the bean's fields as order extras. The bean set by setData is the only state shared between
 * display and click handling.
 */
package syvelio.interceptor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import syvelio.app.base.ABApplication;
import syvelio.interceptor.R;
import syvelio.interceptor.bean.LibPayTypeBean;
import syvelio.interceptor.statistics.LayerClickReportEvent;

import app.batch.factory.CmdJump;
import app.core.log.Logger2;
import app.util.StringUtils;

import com.bumptech.glide.Glide;

public class LibPayTypeItemLayout extends ConstraintLayout implements View.OnClickListener {

    private ConstraintLayout rootLayout;
    private TextView titleText;
    private ImageView iconView;

    /**
     * Must be set through setData before the first tap, because onClick dereferences it without a
     * null check.
     */
    private LibPayTypeBean typeBean;

    public LibPayTypeItemLayout(Context context) {
        super(context);

        initViews();
    }

    public LibPayTypeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public LibPayTypeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.layout_interceptor_lib_pay_type_item, this);

        rootLayout = (ConstraintLayout) findViewById(R.id.item_root_layout);
        titleText = (TextView) findViewById(R.id.item_title_text);
        iconView = (ImageView) findViewById(R.id.item_icon_img);

        setClickable(true);
        setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Only ids 2, 3 and 6 produce a statistics event, each with its own trigger position and
        // event id; any other id skips reporting but still navigates.
        if ("2".equals(typeBean.getId())) {
            reportClick("APP.心动特权拦截层.支付宝支付按钮", "16.56.269");
        } else if ("3".equals(typeBean.getId())) {
            reportClick("APP.心动特权拦截层.微信支付按钮", "16.56.270");
        } else if ("6".equals(typeBean.getId())) {
            reportClick("APP.心动特权拦截层.支付宝代扣按钮", "16.56.274");
        }

        // The bean's generic fields carry the order parameters: description becomes productId,
        // subtitle becomes serviceId, icon becomes tacticId, remark becomes appSource, extra
        // becomes levelButton and id becomes payWay.
        CmdJump.createJumpFromCmd("OrderActivity").withString("productId", typeBean.getDescription()).withString("serviceId",
                typeBean.getSubtitle()).withString("tacticId", typeBean.getIcon()).withString("appSource",
                typeBean.getRemark()).withString("levelButton", typeBean.getExtra()).withString("payWay",
                typeBean.getId()).go(getContext());
    }

    private void reportClick(String triggerPostion, String eventId) {
        // Without an application context there is nowhere to report, so the click goes unrecorded
        // and navigation still follows.
        if (getContext() == null || getContext().getApplicationContext() == null) {
            return;
        }

        LayerClickReportEvent reportEvent = new LayerClickReportEvent();
        reportEvent.setTriggerPosition(triggerPostion);
        reportEvent.setEventId(eventId);

        // Only an ABApplication is asked to report; under any other application class the event is
        // built and dropped.
        if (getContext().getApplicationContext() instanceof ABApplication) {
            ((ABApplication) getContext().getApplicationContext()).reportStatisticsEvent(getContext(), reportEvent);
        }
    }

    public void setData(LibPayTypeBean typeBean) {

        this.typeBean = typeBean;

        // An empty or null name hides the icon with GONE; otherwise the name is used as the image
        // source for Glide.
        if (StringUtils.isEmptyOrNull(typeBean.getName())) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            //加载图标
            Glide.with(getContext()).load(typeBean.getName()).into(iconView);
        }

        // Ids 2 and 6 share the same background and title text; any other id keeps the background
        // and title from the inflated layout.
        if ("2".equals(typeBean.getId())) {
            Logger2.logWithTag("xghywejnwegyg", "点击支付宝付款=====2");
            rootLayout.setBackgroundResource(R.drawable.drawable_interceptor_lib_pay_type_bg_zfb);
            titleText.setText("支付宝付款");
        } else if ("3".equals(typeBean.getId())) {
            rootLayout.setBackgroundResource(R.drawable.drawable_interceptor_lib_pay_type_bg_wx);
            titleText.setText("微信付款");
        } else if ("6".equals(typeBean.getId())) {
            Logger2.logWithTag("xghywejnwegyg", "点击支付宝付款=====6");
            rootLayout.setBackgroundResource(R.drawable.drawable_interceptor_lib_pay_type_bg_zfb);
            titleText.setText("支付宝付款");
        }
    }
}
