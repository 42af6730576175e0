/*
 * Voice recording settings: a maximum duration, a list of waveform values, waveform and status
 * text colours, and a hint string. Each has a getter and a chaining setter that stores the value
 * as given. hasWaveform is the null-safe way to ask whether waveform data exists, since
 * setWaveformList accepts null.
 */
package app.chat.config2;

import android.graphics.Color;

import java.util.ArrayList;

import app.chat.config.BaseBuilder;

public class RecordConfig extends BaseBuilder<ChatKitConfig>
{

    /**
     * 5 unless setMaxDuration changes it.
     */
    private int maxDuration = 5;

    private ArrayList<Integer> waveformList = new ArrayList<>();                 // 全部波形

    private int waveformColor = Color.YELLOW;                                       // 波形颜色

    /**
     * Starts as an empty string rather than null, though setRecordHint can still store null.
     */
    private String recordHint = "";

    private int recordTextColor = Color.YELLOW;                                     // 语音录制状态文本的文字颜色

    public RecordConfig(ChatKitConfig target)
    {
        super(target);
    }

    public int getMaxDuration()
    {
        return maxDuration;
    }

    public String getRecordHint()
    {
        return recordHint;
    }

    public ArrayList<Integer> getWaveformList()
    {
        return waveformList;
    }

    /**
     * True only for a non-null list with at least one entry; a null list and an empty list both
     * give false.
     */
    public boolean hasWaveform()
    {
        return waveformList != null && waveformList.size() > 0;
    }

    public int getRecordTextColor()
    {
        return recordTextColor;
    }

    public int getWaveformColor()
    {
        return waveformColor;
    }

    public RecordConfig setMaxDuration(int maxDuration)
    {
        this.maxDuration = maxDuration;
        return this;
    }

    public RecordConfig setRecordHint(String recordHint)
    {
        this.recordHint = recordHint;
        return this;
    }

    /**
     * Keeps the caller's list itself, so later edits to that list show up here.
     */
    public RecordConfig setWaveformList(ArrayList<Integer> waveformList)
    {
        this.waveformList = waveformList;
        return this;
    }

    public RecordConfig setRecordTextColor(int recordTextColor)
    {
        this.recordTextColor = recordTextColor;
        return this;
    }

    public RecordConfig setWaveformColor(int waveformColor)
    {
        this.waveformColor = waveformColor;
        return this;
    }
}
