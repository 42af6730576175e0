package com.cyvaza.courtship.sevenlive;

import app.base.AbstractBuilder;

import java.util.List;

/** The rooms of the "七星专场" list (the data source of its adapter) and whether a refresh is under way. */
public class SpecialPerformanceDataHolder extends AbstractBuilder<SpecialPerformanceItem, SpecialPerformanceDataHolder> {

    private boolean firstPage = true;

    public boolean isFirstPage() {
        return firstPage;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public List<SpecialPerformanceItem> getDataList() {
        return items;
    }

    public void addData(List<SpecialPerformanceItem> data) {
        if (data != null) addAll2(data);
    }
}
