package com.cyvaza.live.sdk.base.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.utils.DisplayUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyvaza.live.sdk.base.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal row of four round avatars loaded from URLs with Glide and kept swaying side to side.
 * setData stores the URL list, and refreshAvatars either reuses the existing four views or builds
 * new ones, so lists of any other size change nothing. startAnimation then moves even-indexed
 * avatars right and odd-indexed ones left by 10 dp and back, repeating until stopAnimation cancels
 * it. avatarViews holds the created views and serves both the image reloads and the animators.
 */
public class QChatLinearLayout extends LinearLayout{

    private List<String> avatarUrls =new ArrayList<>();//头像url列表

    private List<CircleImageView> avatarViews=new ArrayList<>();
    /**
     * Created once and reused; startAnimation checks isRunning on it, so a second refresh does not
     * restart the sway.
     */
    private AnimatorSet animatorSet=null;

    public QChatLinearLayout(Context context) {
        super(context);
    }

    public QChatLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QChatLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QChatLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 设置头像url列表
     * @param avatarUrls 头像url列表
     */
    public void setData(List<String> avatarUrls){
        // Keeps the caller's list itself rather than a copy.
        this.avatarUrls =avatarUrls;
        refreshAvatars();
    }

    /**
     * 刷新头像
     */
    private void refreshAvatars(){
        // Only a list of exactly four URLs is handled; for any other size the current avatars and
        // animation stay as they are.
        if(avatarUrls.size()==4){
            // With four children already present, only the images are reloaded and the views and
            // animation are not rebuilt.
            if(getChildCount()==4){
                //头像已存在不需要重新添加,更换图片即可
                for(int i=0;i<avatarUrls.size();i++){
                    // position is captured so the callback sets the drawable on the same view the
                    // load targets.
                    final int position=i;
                    Glide.with(getContext())
                            .load(avatarUrls.get(i))//设置url
                            .listener(new RequestListener<Drawable>(){
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false lets Glide put the error drawable into the
                                    // view.
                                    return false;//加载失败时的自定义回调
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    avatarViews.get(position).setImageDrawable(resource);
                                    // Returning true means Glide does not set the image itself;
                                    // the line above does.
                                    return true;//加载成功时的自定义回调
                                }
                            })
                            .placeholder(R.drawable.live_ui_base_icon_default_avatar)
                            .error(R.drawable.live_ui_base_icon_default_avatar)
                            .into(avatarViews.get(i));//指定View
                }
            }else {
                // Removes any existing children before the four new avatars are added.
                removeAllViews();
                //头像未存在的要新建头像并添加
                for(int i=0;i<avatarUrls.size();i++){
                    final CircleImageView avatarView=new CircleImageView(getContext());
                    // Each avatar is a 25 dp square with a 4 dp left margin, whatever the index
                    // parity.
                    LinearLayout.LayoutParams params=new LayoutParams(DisplayUtils.dp2px(getContext(),25), DisplayUtils.dp2px(getContext(),25));
                    //设置margin使各个头像之间有一定间隔
                    if(i%2==0){
                        params.setMargins(DisplayUtils.dp2px(getContext(),4f),0,0,0);
                    }else {
                        params.setMargins(DisplayUtils.dp2px(getContext(),4f),0,0,0);
                    }
                    avatarView.setLayoutParams(params);
                    avatarView.setBorderWidth( DisplayUtils.dp2px(getContext(),1f));
                    avatarView.setBorderColor(getContext().getResources().getColor(R.color.live_ui_base_color_ffffff));
                    avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    //加载网络图片
                    Glide.with(getContext())
                            .load(avatarUrls.get(i))//设置url
                            .listener(new RequestListener<Drawable>(){
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;//加载失败时的自定义回调
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    avatarView.setImageDrawable(resource);
                                    return true;//加载成功时的自定义回调
                                }
                            })
                            .placeholder(R.drawable.live_ui_base_icon_default_avatar)
                            .error(R.drawable.live_ui_base_icon_default_avatar)
                            .into(avatarView);//指定View
                    avatarViews.add(avatarView);
                    addView(avatarView);
                }
            }

            // Called after both branches; while the sway is running, this call does nothing.
            startAnimation();
        }
    }

    public void startAnimation(){
        if(animatorSet==null){
            animatorSet=new AnimatorSet();
        }else if(animatorSet.isRunning()){
            // A running set is left alone, so repeated refreshes do not stack animators.
            return;
        }

        // Every animator is joined to the first one through a single builder, so all avatars start
        // together.
        AnimatorSet.Builder builder=null;
        for(int i = 0; i< avatarViews.size(); i++){
            if(i==0){
                 ObjectAnimator anim = ObjectAnimator.
                        ofFloat(avatarViews.get(i), "TranslationX", new float[]{0.0F, DisplayUtils.dp2px(getContext(),10f),  0.0F});
                 // Repeating forever, the set never ends by itself, and only stopAnimation halts it.
                 anim.setRepeatCount(ValueAnimator.INFINITE);
                 builder=animatorSet.play(anim);
            }else {
                // Example with four avatars: indices 0 and 2 go 0 → +10 dp → 0 and indices 1 and 3
                // go 0 → −10 dp → 0, so neighbours move in opposite directions.
                if(i%2==0&&builder!=null){
                    ObjectAnimator anim = ObjectAnimator.
                            ofFloat(avatarViews.get(i), "TranslationX", new float[]{0.0F, DisplayUtils.dp2px(getContext(),10f),  0.0F});
                    anim.setRepeatCount(ValueAnimator.INFINITE);
                    builder.with(anim);
                }else if(i%2==1&&builder!=null){
                    ObjectAnimator anim = ObjectAnimator.
                            ofFloat(avatarViews.get(i), "TranslationX", new float[]{0.0F, -DisplayUtils.dp2px(getContext(),10f),  0.0F});
                    anim.setRepeatCount(ValueAnimator.INFINITE);
                    builder.with(anim);
                }
            }
        }

        // On an AnimatorSet this duration applies to every child, so each out-and-back cycle takes
        // 2.5 s.
        animatorSet.setDuration(2500);
        animatorSet.start();
    }

    public void stopAnimation(){
        if(animatorSet!=null&&animatorSet.isRunning()){
            // Cancelling the set stops all of its endlessly repeating children.
            animatorSet.cancel();
        }
    }

}
