/*
 * Root of the live-room builder tree, holding page-level settings together with one instance of
 * each sub-builder. The constructor sets a white background, a background value of 0 and an
 * orientation of 0, then creates each sub-builder, passing itself as the parent so that each end()
 * leads back here. The getters always return these same instances, so changes made through a
 * sub-builder persist in this builder. A second button-style builder is created lazily on its
 * first request.
 */
package app.live.room.builder;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

public class LiveRoomBuilder {

  /* 页面基础属性 */

  /**
   * 背景色
   */
  private int backgroundColor;

  /**
   * 背景资源ID
   */
  private int backgroundRes;

  /**
   * 屏幕方向
   */
  private int orientation;

  /* 模块构造器 */

  /**
   * 视图构造器
   */
  private ViewBuilder viewBuilder;

  /**
   * 工具栏构造器
   */
  private ToolbarBuilder toolbarBuilder;

  /**
   * 操作区域构造器
   */
  private PanelBuilder panelBuilder;

  /**
   * 按钮样式构造器
   */
  private ButtonStyleBuilder styleBuilder;

  /**
   * 图标构造器
   */
  private IconBuilder iconBuilder;

  /**
   * 定时器构造器
   */
  private TimerBuilder timerBuilder;

  /**
   * 触发器构造器
   */
  private TriggerBuilder triggerBuilder;

  /**
   * 页面弹出框构造器
   */
  private DialogBuilder dialogBuilder;


  public LiveRoomBuilder() {
    // These are the page defaults until the setters below replace them.
    backgroundColor = Color.WHITE;
    backgroundRes = 0;
    orientation = 0;
    // All eight sub-builders are created here and never reassigned, so none of their getters can
    // return null.
    styleBuilder = new ButtonStyleBuilder<LiveRoomBuilder>(this);
    panelBuilder = new PanelBuilder<LiveRoomBuilder>(this);
    toolbarBuilder = new ToolbarBuilder<LiveRoomBuilder>(this);
    iconBuilder = new IconBuilder<LiveRoomBuilder>(this);
    viewBuilder = new ViewBuilder<LiveRoomBuilder>(this);
    triggerBuilder = new TriggerBuilder<LiveRoomBuilder>(this);
    timerBuilder = new TimerBuilder<LiveRoomBuilder>(this);
    dialogBuilder = new DialogBuilder<LiveRoomBuilder>(this);
  }

  public ButtonStyleBuilder getStyleBuilder() {
    return styleBuilder;
  }

  /** The style of the room's second row of buttons; made on first use, its end() returns this builder. */
  private ButtonStyleBuilder extraStyleBuilder;

  public ButtonStyleBuilder getExtraStyleBuilder() {
    // The first call creates the builder and later calls return that same instance, so its
    // settings persist across calls.
    if (extraStyleBuilder == null) {
      extraStyleBuilder = new ButtonStyleBuilder<LiveRoomBuilder>(this);
    }
    return extraStyleBuilder;
  }

  public PanelBuilder getPanelBuilder() {
    return panelBuilder;
  }

  public int getOrientation() {
    return orientation;
  }

  public int getBackgroundColor() {
    return backgroundColor;
  }

  public int getBackgroundRes() {
    return backgroundRes;
  }

  public ToolbarBuilder getToolbarBuilder() {
    return toolbarBuilder;
  }

  public IconBuilder getIconBuilder() {
    return iconBuilder;
  }

  public ViewBuilder getViewBuilder() {
    return viewBuilder;
  }

  public TimerBuilder getTimerBuilder() {
    return timerBuilder;
  }

  public TriggerBuilder getTriggerBuilder() {
    return triggerBuilder;
  }

  public DialogBuilder getDialogBuilder() {
    return dialogBuilder;
  }

  /**
   * @param orientation 屏幕方向
   */
  public LiveRoomBuilder setOrientation(int orientation) {
    // The value is stored unchecked, and the setter returns this so page settings can be chained.
    this.orientation = orientation;
    return this;
  }

  public LiveRoomBuilder setBackgroundColor(@ColorInt int backgroundColor) {
    this.backgroundColor = backgroundColor;
    return this;
  }

  public LiveRoomBuilder setBackgroundRes(@DrawableRes int drawableRes) {
    this.backgroundRes = drawableRes;
    return this;
  }

}
