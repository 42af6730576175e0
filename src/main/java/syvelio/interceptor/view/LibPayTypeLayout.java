/*
 * Vertical list of payment options for one product: setData takes the product's type list, and
 * renderTypes rebuilds the children from it in list order. Ids "2", "3" and "6" become
 * LibPayTypeItemLayout rows, id "0" becomes a centered grey text link to other payment methods,
 * and every other id is skipped. The link reports a click event and opens the shopping center page
 * with the product's URL, reading the product field at tap time.
 */
package syvelio.interceptor.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import syvelio.app.base.ABApplication;
import syvelio.interceptor.bean.LibPayProductBean;
import syvelio.interceptor.bean.LibPayTypeBean;
import syvelio.interceptor.statistics.LayerClickReportEvent;

import com.cyvaza.live.sdk.base.ui.LiveUISDK;

import app.core.log.Logger2;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class LibPayTypeLayout extends LinearLayout {

    private List<LibPayTypeBean> typeList = new ArrayList<>();
    /**
     * Null until setData; the "0" link reads it when tapped, so it always uses the latest product.
     */
    private LibPayProductBean product;

    public LibPayTypeLayout(Context context) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);
    }

    public LibPayTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public LibPayTypeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);
    }

    private void renderTypes() {

        // Clearing first lets setData run again for another product without stacking old rows.
        removeAllViews();

        // A null or empty type list leaves the layout with no children.
        if (typeList == null || typeList.size() <= 0) {
            return;
        }

        for (int i = 0; i < typeList.size(); i++) {
            // Ids 2 and 3 fall to the else branch below, and inside this branch only 6 and 0 are
            // handled. E.g. ids [3, 6, 0, 9] give two payment rows, then the text link, and
            // nothing for 9.
            if (!"2".equals(typeList.get(i).getId()) && !"3".equals(typeList.get(i).getId())) {

                if ("6".equals(typeList.get(i).getId())) {
                    // Built the same way as the id 2 and 3 rows in the else branch: full width,
                    // content height.
                    LibPayTypeItemLayout itemLayout = new LibPayTypeItemLayout(getContext());

                    LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    itemLayout.setLayoutParams(params);

                    itemLayout.setData(typeList.get(i));
                    addView(itemLayout);
                } else if ("0".equals(typeList.get(i).getId())) {
                    TextView otherPayText = new TextView(getContext());

                    LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Centers the link horizontally in the vertical list and spaces it 22dp below
                    // the previous child.
                    params.gravity = Gravity.CENTER;
                    params.topMargin = DensityUtils.dip2px(getContext(), 22);
                    otherPayText.setLayoutParams(params);

                    otherPayText.setTextColor(Color.parseColor("#666666"));
                    otherPayText.setText("其他支付方式>>");

                    otherPayText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Taps before any product is set do nothing.
                            if (product != null) {
                                //点击了其它支付方式的跳转按钮
                                reportLayoutClick("APP.心动特权拦截层.更多支付按钮", "16.56.271");


                                Logger2.log(product.getAmount() + "=======" + product.getPrice());

                                // Navigation is handed to the LiveUISDK custom page listener,
                                // which receives the product's URL.
                                LiveUISDK.getInstance().getOpenCustomPageListener().gotoShoppingCenter(getContext(), product.getUrl());
                            }
                        }
                    });

                    addView(otherPayText);
                }
            } else {
                LibPayTypeItemLayout itemLayout = new LibPayTypeItemLayout(getContext());

                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                itemLayout.setLayoutParams(params);

                itemLayout.setData(typeList.get(i));
                addView(itemLayout);
            }
        }
    }

    /**
     * Follows the same reporting path as LibPayTypeItemLayout: it is skipped without an
     * application context and sent only when the application is an ABApplication.
     */
    private void reportLayoutClick(String triggerPostion, String eventId) {
        if (getContext() == null || getContext().getApplicationContext() == null) {
            return;
        }

        LayerClickReportEvent reportEvent = new LayerClickReportEvent();
        reportEvent.setTriggerPosition(triggerPostion);
        reportEvent.setEventId(eventId);

        if (getContext().getApplicationContext() instanceof ABApplication) {
            ((ABApplication) getContext().getApplicationContext()).reportStatisticsEvent(getContext(), reportEvent);
        }
    }

    /**
     * product must be non-null because its type list is read immediately; the rows are rebuilt on
     * every call.
     */
    public void setData(LibPayProductBean product) {
        this.product = product;
        typeList = product.getTypes();
        renderTypes();
    }

}
