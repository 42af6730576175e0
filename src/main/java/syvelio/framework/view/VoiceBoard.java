/*
 * Shows a row of vertical colored bars as a sound level meter, where each bar's visible height is
 * a ClipDrawable level. setBarColorsWithSpacing builds one equally weighted ImageView per color
 * and keeps its ClipDrawable in bars. setNextLevel feeds values into the bars in round-robin order
 * and only ever raises a bar. After start2, a background thread posts decayLevels to the UI thread
 * every 15 ms, lowering each bar toward baseLevel until stop clears running.
 */
package syvelio.framework.view;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import runtime.thread.naming.hook.TrackedThread;

import java.util.ArrayList;

/**
 * 录音界面的音量波形柱状图。
 */
public class VoiceBoard extends LinearLayout
{

    /**
     * Clip drawables in the same order as the child views; read by setNextLevel, resetLevels and
     * the posted decay task.
     */
    private ArrayList<ClipDrawable> bars = new ArrayList<>();

    private boolean running = false;
    /**
     * Bar that the next setNextLevel call writes; it wraps back to 0 once it passes the last bar.
     */
    private int currentIndex = 0;

    private ShowSoundThread soundThread;

    public VoiceBoard(Context context)
    {
        super(context);
    }

    public VoiceBoard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * 设置柱子颜色集合，每个颜色生成一根柱子，间距默认为 2。
     *
     * @param barColors 柱子颜色
     */
    public void setBarColors(@NonNull ArrayList<Integer> barColors)
    {
        setBarColorsWithSpacing(barColors, 2);
    }

    /**
     * 设置柱子颜色集合，并带有 spacing 参数
     * 每个颜色生成一根柱子，柱子之间的间距为 spacing。
     *
     * @param barColors 柱子颜色
     * @param spacing   柱子间距
     */
    public void setBarColorsWithSpacing(@NonNull ArrayList<Integer> barColors, int spacing)
    {
        if (barColors == null || barColors.size() == 0)
            return;

        // Old drawables and child views are both dropped, so a second call replaces the bars
        // instead of appending to them.
        bars.clear();

        // 1.先设置布局样式
        setOrientation(LinearLayout.HORIZONTAL);
        if (getChildCount() > 0)
            removeAllViews();

        // The weight sum equals the bar count and each bar has weight 1, so every bar gets an
        // equal share of the width.
        this.setWeightSum(barColors.size());

        // 2.根据子项个数和颜色分配，进行 block
        for (int i = 0; i < barColors.size(); i++)
        {
            ImageView bar = new ImageView(getContext());

            LinearLayout.LayoutParams barParams =
                    new LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT);

            barParams.weight = 1;

            // Half the spacing goes on each side, so adjacent bars are spacing apart; an odd value
            // loses one to integer division, e.g. 5 gives 2 per side and a gap of 4.
            int space = spacing / 2;
            barParams.setMargins(space, 1, space, 1);

            bar.setLayoutParams(barParams);

            // Anchored at the bottom and clipped vertically, the color shows level/10000 of the
            // bar height, so baseLevel 600 fills 6%.
            ClipDrawable clip = new ClipDrawable(
                    new ColorDrawable(barColors.get(i)),
                    Gravity.BOTTOM,
                    ClipDrawable.VERTICAL);

            bar.setImageDrawable(clip);
            clip.setLevel(baseLevel);

            bars.add(clip);

            addView(bar);
        }
    }

    public boolean isRunning()
    {
        return running;
    }

    public void resetLevels()
    {
        if (bars == null)
            return;

        if (bars.size() <= 0)
            return;

        // 将所有柱子重置到基础等级
        for (int i = 0; i < bars.size(); i++)
        {
            ClipDrawable clipDrawable = bars.get(i);
            clipDrawable.setLevel(baseLevel);
        }
    }

    public void start2()
    {
        running = true;

        // Only the first call creates a thread; later calls while one exists just set running
        // again.
        if (soundThread == null)
        {
            soundThread = new ShowSoundThread();
            TrackedThread.setThreadName(soundThread, "\u200bcolorjoin.framework.view.VoiceBoard").start();
        }
    }

    public void stop()
    {
        running = false;
        soundThread = null;
    }

    /**
     * Needs at least one bar, because bars.get(0) throws on an empty list.
     */
    public void setNextLevel(int value)
    {
        // 先取得总的背景色柱子，然后判断 Current Index 有没有超过最大个数～
        if (currentIndex > bars.size() - 1)
            currentIndex = 0;

        // 拿到当先需要设置值的柱子
        ClipDrawable clip = bars.get(currentIndex);

        // 不低于基础等级
        value = Math.max(baseLevel, value);

        // 只在新值不低于当前等级时更新
        if (value >= clip.getLevel())
        {
            clip.setLevel(value);
        }

        // 加1，轮流设置下一根柱子
        currentIndex++;
    }

    /**
     * Floor level for every bar, out of ClipDrawable's 10000 maximum.
     */
    private int baseLevel = 600;

    private void decayLevels()
    {
        for (ClipDrawable clip : bars)
        {
            int currentLevel = clip.getLevel();
            // Each tick lowers a bar by 80: 700 becomes 620 and then 540, and at or below 600 the
            // bar is set back to exactly 600.
            currentLevel = currentLevel <= baseLevel ? baseLevel + 80 : currentLevel;
            clip.setLevel(currentLevel - 80);
        }
    }

    public class ShowSoundThread extends Thread
    {
        public ShowSoundThread()
        {
            super("\u200bcolorjoin.framework.view.VoiceBoard$ShowSound");
        }

        @Override
        public void run()
        {
            // 运行期间不断让柱子等级回落
            while (running)
            {
                if (bars.size()> 0)
                {
                    // Decay is posted so that the drawables are only changed on the UI thread.
                    post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            decayLevels();
                        }
                    });
                }

                try
                {
                    // 每0.015秒更一个帧~
                    Thread.sleep(15);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
