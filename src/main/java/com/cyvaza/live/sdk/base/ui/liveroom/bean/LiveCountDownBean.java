/*
 * A timer state object built through its nested Builder, which rejects an empty action, defaults
 * to a 60-tick COUNT_DOWN that stops when done, and on build() copies its values into a new bean
 * and resets current to the start point for the chosen type. The caller then calls tick() on each
 * beat, and tick() advances current and returns true once the timer should stop. Equality and hash
 * code depend only on the action string, so two timers with the same action count as the same
 * timer.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.bean;

import syvelio.mage.utils.StringUtils;

import java.io.Serializable;

public class LiveCountDownBean implements Serializable {

    private static final long serialVersionUID = 7396202315781589413L;

    // 倒计时长
    private int period;

    // 计时器类型
    private CountType type;

    // 行为切面
    private String action;

    // 如果设置为true，类型为COUNT_UP或COUNT_DOWN的计时器到达终点时就会停止计数，且不循环。
    private boolean stopWhenDone;

    // 当前计时值
    private int current;

    // 附加值
    private String extra;

    /**
     * Private, so instances come only from Builder.build(), which is also the only caller of the
     * private setters.
     */
    private LiveCountDownBean() {
    }

    /**
     * 心跳
     *
     * @return 返回true，代表停止执行
     */
    public boolean tick() {

        // Counts down from period. Example with period 3: the ticks give 2, 1, 0, and the third
        // tick returns true if stopWhenDone is set; otherwise current reloads to 3 and counting
        // goes on.
        if (type == CountType.COUNT_DOWN) {
            current--;
            if (current == 0) {
                if (isStopWhenDone()) return true;
                current = getPeriod();
                return false;
            }
            return false;
        }

        // Counts up and wraps to 0 on reaching period, ignoring stopWhenDone, so this branch never
        // returns true. With period 2 the ticks give 1, then 2 which resets to 0.
        if (type == CountType.COUNT_INTERVAL) {
            current++;
            if (current == period) {
                current = 0;
                return false;
            }
            return false;
        }

        // Same wrap as COUNT_INTERVAL, but honours stopWhenDone: with the default period of 60,
        // the 60th tick returns true.
        if (type == CountType.COUNT_UP) {
            current++;
            if (current == period) {
                if (isStopWhenDone()) return true;
                current = 0;
                return false;
            }
            return false;
        }

        // Reached only when type matches none of the three kinds, such as null passed to
        // Builder.setType, so such a timer asks to stop on its first tick.
        return true;
    }


    private void setPeriod(int period) {
        // Clamps period to at least 1. Example: 0 or -5 becomes 1, so a COUNT_DOWN starts at 1 and
        // reaches 0 on its first tick.
        if (period < 1) {
            this.period = 1;
        } else {
            this.period = period;
        }
    }

    private void setType(CountType type) {
        this.type = type;
    }

    private void setAction(String action) {
        this.action = action;
    }

    private void setStopWhenDone(boolean stopWhenDone) {
        this.stopWhenDone = stopWhenDone;
    }

    private void setCurrent(int current) {
        this.current = current;
    }

    private void setExtra(String extra) {
        this.extra = extra;
    }

    public int getPeriod() {
        return period;
    }

    public CountType getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public boolean isStopWhenDone() {
        return stopWhenDone;
    }

    public int getCurrent() {
        return current;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public boolean equals(Object obj) {

        // Compares by action only, matching hashCode, so collections treat timers with equal
        // actions as duplicates.
        if (obj instanceof LiveCountDownBean) {
            return ((LiveCountDownBean) obj).getAction().equals(action);
        }


        return false;
    }

    @Override
    public int hashCode() {
        // Null-guarded, although a built bean always has a non-empty action.
        return action != null ? action.hashCode() : 0;
    }

    public static enum CountType {

        // 倒计时
        COUNT_DOWN,

        // 定时工作
        COUNT_INTERVAL,

        // 正计时
        COUNT_UP;

    }

    public static class Builder implements Serializable {

        private static final long serialVersionUID = 846375867296897669L;

        private int period;
        private CountType type;
        private String action;
        private boolean stopWhenDone;
        private int current;
        private String extra;

        /**
         * Throws RuntimeException on an empty action, because equality and hashing rely on it.
         */
        public Builder(String action) {

            if (StringUtils.isEmpty(action)) {
                throw new RuntimeException("action 不能为空");
            }

            this.period = 60;
            this.type = CountType.COUNT_DOWN;
            this.action = action;

            // 默认
            this.stopWhenDone = true;
            this.current = 0;
        }

        public Builder setPeriod(int period) {
            this.period = period;
            return this;
        }

        public Builder setType(CountType type) {
            this.type = type;
            return this;
        }

        public Builder setStopWhenDone(boolean stopWhenDone) {
            this.stopWhenDone = stopWhenDone;
            return this;
        }

        /**
         * applyTo overwrites current for all three counter types, so this value is kept only when
         * type is none of them.
         */
        public Builder setCurrent(int current) {
            this.current = current;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Period is set before the start-point branch because COUNT_DOWN copies the clamped
         * period. Example: setPeriod(0) with COUNT_DOWN gives period 1 and current 1.
         */
        private LiveCountDownBean applyTo(LiveCountDownBean bean) {
            bean.setStopWhenDone(stopWhenDone);
            bean.setAction(action);
            bean.setCurrent(current);
            bean.setType(type);
            bean.setPeriod(period);
            bean.setExtra(extra);

            // 处理倒计时的起点
            if (bean.getType() == CountType.COUNT_DOWN) {
                bean.setCurrent(bean.getPeriod());
            }

            // 定时器，总从零开始
            else if (bean.getType() == CountType.COUNT_INTERVAL) {
                bean.setCurrent(0);
            }

            // 正计时总是从零开始
            else if (bean.getType() == CountType.COUNT_UP) {
                bean.setCurrent(0);
            }

            return bean;
        }

        /**
         * 创建计时器
         */
        public LiveCountDownBean build() {
            // Each call returns a new bean, so one Builder can produce several independent timers.
            return applyTo(new LiveCountDownBean());
        }


    }


}
