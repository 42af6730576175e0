/*
 * Extends the shared input style with the settings the voice bar reads: the touch target's title,
 * the recording cap, the hint texts for inside and outside the target, and the popup's wave color
 * and bar count.
 */
package app.chat.input.mode.style;

import app.chat.input3.InputStyle;

public class VoiceInputStyle extends InputStyle
{
    private String title;

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Recording cap in milliseconds, 60 * 1000 = 60000 by default, which startRecording passes to
     * the recorder.
     */
    private int maxDuration = 60 * 1000;

    public void setMaxDuration(int maxDuration)
    {
        this.maxDuration = maxDuration;
    }

    /**
     * Null until set; the voice bar passes these texts straight to the popup's setText.
     */
    private String insideText;

    private String outsideText;

    public void setInsideText(String insideText)
    {
        this.insideText = insideText;
    }

    public void setOutsideText(String outsideText)
    {
        this.outsideText = outsideText;
    }

    private int waveColor = R.color.chat_eee;

    public void setWaveColor(int waveColor)
    {
        this.waveColor = waveColor;
    }

    /**
     * The number of bars colored in the popup's level board; waveColor colors each bar and the
     * popup hint text.
     */
    private int barCount = 7;

    public void setBarCount(int barCount)
    {
        this.barCount = barCount;
    }

    public String getTitle()
    {
        return title;
    }

    public int getMaxDuration()
    {
        return maxDuration;
    }

    public String getInsideText()
    {
        return insideText;
    }

    public String getOutsideText()
    {
        return outsideText;
    }

    public int getWaveColor()
    {
        return waveColor;
    }

    public int getBarCount()
    {
        return barCount;
    }
}
