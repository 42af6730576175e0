/*
 * Lists the two tabs of the gift panel, each carrying a display label that the pager adapter
 * writes into its log lines.
 */
package com.cyvaza.common.live.sdk.panel.panels.gifts.list;

public enum GiftType {
  GIFT("礼物"),
  BACKPACK("背包");


  private String label;

  GiftType(String label) {
    this.label = label;
  }

  public String getLabel() {
    return label;
  }
}
