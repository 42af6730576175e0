/*
 * A dialog with a message line, two optional text buttons and an optional checkbox, all set up
 * from a PayConfigBuilder in onCreate. A click on either button passes the dialog and the
 * checkbox's checked state to the config's channel callback, then dismisses the dialog if the
 * config asks for it. onCreate must run before any click, because that is where the button,
 * checkbox and message views are looked up.
 */
package syvelio.interceptor.layer;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.StringUtils;
import app.pay.model.PayConfigBuilder;

public class LibHeartLayer extends LibBaseLayer implements View.OnClickListener{

    private Context context;

    private PayConfigBuilder config;

    // 确定按钮
    private TextView positiveButton;

    // 消息框
    private TextView messageText;

    // 取消按钮
    private TextView negativeButton;

    private CheckBox checkBox;

    public LibHeartLayer(
            Context context,
            PayConfigBuilder config) {
        super(context, R.style.Custom_Progress);
        this.context = context;
        this.config = config;
    }

    @Override
    public void onClick(View v) {

        // If the config has no channel, the click does nothing, and the dialog stays open even
        // when dismiss-after-click is set.
        if (v.getId() == R.id.button1){
            if (config.getChannel() != null){
                // The checked state is read even when the checkbox is INVISIBLE, so a hidden
                // checkbox reports whatever state it already has.
                config.getChannel().onPositiveClick(this, checkBox.isChecked());

                if (config.isDismissAfterClick()){
                    dismiss();
                }
            }
        }

        if (v.getId() == R.id.button2){
            if (config.getChannel() != null){
                config.getChannel().onNegativeClick(this, checkBox.isChecked());

                if (config.isDismissAfterClick()){
                    dismiss();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The minimum width set below is 80% of the display width; for example, a 1080 px wide
        // display gives 864 px.
        View viewDialog = View.inflate(context, R.layout.lib_clt_custom_loading_dialog, null);
        setContentView(viewDialog);

        // 主布局
        LinearLayout layout = (LinearLayout) viewDialog
                .findViewById(R.id.dialog_view);

        // 设置缺省宽度
        viewDialog.setMinimumWidth((int) (getWindow().getWindowManager()
                .getDefaultDisplay().getWidth() * 0.8));

        setContentView(viewDialog);

        getWindow().setGravity(Gravity.CENTER);

        positiveButton = (TextView) viewDialog.findViewById(R.id.button1);
        negativeButton = (TextView) viewDialog.findViewById(R.id.button2);
        checkBox = (CheckBox) viewDialog.findViewById(R.id.rb_check);
        messageText=(TextView)viewDialog.findViewById(R.id.tv_tips);

        setCanceledOnTouchOutside(config.isCanceledOnTouchOutside());

        setCancelable(config.isCancelable());

        // Click listeners are attached only to buttons that are shown, so a hidden button can
        // never reach onClick. INVISIBLE, unlike GONE, keeps the button's space in the layout.
        if (config.isShowIntro()){

            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setOnClickListener(this);

        }else {

            positiveButton.setVisibility(View.INVISIBLE);
        }

        if (config.isShowButton()){

            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setOnClickListener(this);

        }else {

            negativeButton.setVisibility(View.INVISIBLE);
        }

        // The checkbox appears only when the agreement flag is set and the description text is
        // non-empty.
        if (config.isShowAgreement()){
            if (!StringUtils.isEmptyOrNull(config.getPayDesc())){

                checkBox.setText(config.getPayDesc());
                checkBox.setVisibility(View.VISIBLE);
            }else {
                checkBox.setVisibility(View.INVISIBLE);
            }
        }else {
            checkBox.setVisibility(View.INVISIBLE);
        }

        // These texts replace the layout's defaults only when non-empty; otherwise the inflated
        // text stays.
        if (!StringUtils.isEmptyOrNull(config.getPayType())) {

            positiveButton.setText(config.getPayType());
        }

        if (!StringUtils.isEmptyOrNull(config.getPayCode())) {

            negativeButton.setText(config.getPayCode());
        }

        if (!StringUtils.isEmptyOrNull(config.getOrderId())) {

            messageText.setText(config.getOrderId());
        }

    }

}
