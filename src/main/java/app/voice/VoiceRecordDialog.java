/*
 * Shows a themed recording dialog and switches its content among the recording, too-short,
 * countdown and cancel states. showDialog must run first, since it creates the dialog and looks up
 * all views. Every state method returns at once unless that dialog exists and is showing. Each
 * state method sets both the recording and cancel layouts so only one shows, and dismissDialog
 * drops the dialog so the next showDialog builds a new one with fresh views.
 */
package app.voice;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 录音时候的提示弹窗
 */

public class VoiceRecordDialog {

    /**
     * Null before showDialog and after dismissDialog; the state methods test it before touching
     * any view.
     */
    private Dialog dialog;

    private Context context;

    private RelativeLayout recordLayout;
    private RelativeLayout cancelLayout;
    private ImageView volumeIcon;
    private TextView hintText;
    private TextView countText;
    private TextView cancelText;

    public VoiceRecordDialog(Context context)
    {
        this.context = context;
    }

    /**
     * 显示录音中的对话框
     */
    public void showDialog()
    {
        // 这里是直接调用自己创建的有主题的dialog布局
        dialog = new Dialog(context, R.style.YUYIN_AudioRecorderDialog);

        // A null parent inflates the layout unattached, and setContentView then attaches it to the
        // dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.view_audio_dialog_layout, null);

        dialog.setContentView(view);

        recordLayout = (RelativeLayout)view.findViewById(R.id.voice_recorder);
        hintText = (TextView)view.findViewById(R.id.hint_text);
        volumeIcon = (ImageView)view.findViewById(R.id.voice_volume);
        countText = (TextView)view.findViewById(R.id.count);
        cancelLayout = (RelativeLayout)view.findViewById(R.id.cancel_recorder);
        cancelText = (TextView)view.findViewById(R.id.cancel_text);

        dialog.show();

    }

    /**
     * 显示即将取消录音
     */
    public void showWillCancel()
    {
        if(dialog == null || !dialog.isShowing()){
            return;
        }else{
            //设置布局和文字
            recordLayout.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.VISIBLE);

            // The will-cancel and cancel-hint states share this layout and differ only in
            // background and text.
            cancelLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yuyin_cancel_voice_bg_selector));
            cancelText.setText(R.string.will_cancel);

        }
    }

    /**
     * 录音时间过短
     */
    public void showTooShort()
    {
        if(dialog == null || !dialog.isShowing()){
            return;
        }else{

            // Returns to the recording layout and swaps the volume icon's background for the
            // too-short image.
            recordLayout.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            cancelLayout.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);

            volumeIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yuyin_speak_too_short));
            hintText.setText(R.string.speak_too_short);
        }
    }

    /**
     * 显示录音倒数
     */
    public void showCount(int num)
    {
        if(dialog == null || !dialog.isShowing()){
            return;
        }else{

            Log.e("dddddd","11111111111");
            recordLayout.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            cancelLayout.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);

            // Only this method changes the visibility of the volume icon and the count text, so
            // after it runs the icon stays hidden until showDialog inflates new views.
            volumeIcon.setVisibility(View.GONE);
            countText.setVisibility(View.VISIBLE);

            // The number is shown as given, so 3 becomes "3".
            countText.setText(""+num);

        }
    }

    /**
     * 显示取消对话框背景
     */
    public void showCancelHint()
    {
        if(dialog == null || !dialog.isShowing()){
            return;
        }else{

            cancelLayout.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.VISIBLE);
            recordLayout.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);

            cancelLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yuyin_voice_cancel_bg));

            cancelText.setText(R.string.voice_cancel);

        }
    }

    /**
     * 设置录音音量大小
     */
    public void setVolumeLevel(int level)
    {
        // Levels outside 1 to 5 become 5: 0 and 7 both give 5, while 3 stays 3.
        if(level <= 0 || level >= 6){
            level = 5;
        }

        if(dialog == null || !dialog.isShowing()){
            return;
        }else {
            //设置显示的音量大小
            int resID = context.getResources().getIdentifier("yuyin_voice_" + level, "drawable", context.getPackageName());
            volumeIcon.setBackgroundResource(resID);
        }
    }

    /**
     * 关闭对话框
     */
    public void dismissDialog()
    {
        // A dialog that exists but is not showing is neither dismissed nor cleared.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
    }

    public TextView getHintText() {
        return hintText;
    }

    /**
     * Only replaces the field; the next showDialog overwrites it with the newly inflated view.
     */
    public void setHintText(TextView hintText) {
        this.hintText = hintText;
    }
}
