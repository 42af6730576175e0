/*
 * Serializable counter state that the countdown service ticks once a second: an action key, a
 * counting mode, a total, a current value and a remove-when-done flag. Instances are made only
 * through Builder, whose applyTo copies its options through static helpers into private setters
 * and then fixes the starting count for each mode. tick() moves the count one step and reports
 * whether the service should drop the bean. Equality and hash use the action alone, matching the
 * service map keyed by action.
 */
package syvelio.mage.service.bean;

import app.util.StringUtils;

import java.io.Serializable;

public class CountDownBean implements Serializable
{
    /**
     * 倒计时的种类
     */
    public static enum CountType
    {
        COUNT_DOWN,     // 倒计时，从总时长减到0
        COUNT_INTERVAL, // 循环计数，从0计到总时长后归零，永不结束
        COUNT_UP        // 正计时，从0计算到指定时长
    }

    // 标识符
    private String action;

    // CountDown的种类
    private CountType countType;

    // 总时长
    private int totalCount;

    // 当前计数
    private int currentCount;

    // 倒计时结束的时候是否把它删除
    private boolean removeWhenDone;

    /**
     * These static helpers are the path Builder uses to set the private fields.
     */
    private static void applyRemoveWhenDone(CountDownBean countDownBean, boolean removeWhenDone)
    {
        countDownBean.setRemoveWhenDone(removeWhenDone);
    }

    private static void applyAction(CountDownBean countDownBean, String action)
    {
        countDownBean.setAction(action);
    }

    private static void applyCurrentCount(CountDownBean countDownBean, int currentCount)
    {
        countDownBean.setCurrentCount(currentCount);
    }

    private static void applyCountType(CountDownBean countDownBean, CountType countType)
    {
        countDownBean.setCountType(countType);
    }

    private static void applyTotalCount(CountDownBean countDownBean, int totalCount)
    {
        countDownBean.setTotalCount(totalCount);
    }

    private void setAction(String action)
    {
        this.action = action;
    }

    private void setRemoveWhenDone(boolean removeWhenDone)
    {
        this.removeWhenDone = removeWhenDone;
    }

    private void setCurrentCount(int currentCount)
    {
        this.currentCount = currentCount;
    }

    private void setCountType(CountType countType)
    {
        this.countType = countType;
    }

    private void setTotalCount(int totalCount)
    {
        // Clamps to at least 1, so a total of 0 or -5 is stored as 1.
        this.totalCount = totalCount < 1 ? 1 : totalCount;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof CountDownBean))
            return false;

        CountDownBean otherBean = (CountDownBean) o;
        // Two beans with the same action are equal whatever their counts or mode; hashCode uses
        // the action too, so the two stay consistent.
        if (otherBean.getAction().equals(action))
            return true;

        return false;
    }

    @Override
    public int hashCode()
    {
        return action != null ? action.hashCode() : 0;
    }

    /**
     * 执行计时一次，返回值标识计时是否结束
     * return: true：表示计时结束
     *      return: false：表示计时还没结束
     *
     * @return
     */
    public boolean tick()
    {
        // COUNT_DOWN with total 3 starting at 3: ticks give 2, 1, 0. On reaching 0 it returns true
        // if removeWhenDone, otherwise it resets to 3 and continues.
        if (countType == CountType.COUNT_DOWN)
        {
            currentCount -= 1;

            if (currentCount == 0)
            {
                if (isRemoveWhenDone())
                    return true;
                else
                    currentCount = getTotalCount();
            }

            return false;
        }
        else if (countType == CountType.COUNT_INTERVAL)
        {
            // COUNT_INTERVAL with total 3: 0, then 1, 2, then 3 becomes 0. It never reports
            // finished, so the service keeps it until removed.
            currentCount += 1;

            if (currentCount == totalCount)
            {
                currentCount = 0;
            }

            return false;
        }
        else if (countType == CountType.COUNT_UP)
        {
            // COUNT_UP with total 3 from 0: ticks give 1, 2, 3. At 3 it returns true, or resets to
            // 0 when removeWhenDone is false.
            currentCount += 1;

            if (currentCount == totalCount)
            {
                if (isRemoveWhenDone())
                    return true;
                else
                    currentCount = 0;
            }

            return false;
        }
        else
        {
            // A null mode counts as finished, so the service removes the bean on its first tick.
            return true;
        }
    }

    public String getAction()
    {
        return action;
    }

    public int getCurrentCount()
    {
        return currentCount;
    }

    public CountType getCountType()
    {
        return countType;
    }

    public int getTotalCount()
    {
        return totalCount;
    }

    public boolean isRemoveWhenDone()
    {
        return removeWhenDone;
    }

    /**
     * Private so that every instance goes through Builder.applyTo.
     */
    private CountDownBean()
    {
    }

    /**
     * 外部建造者类
     */
    public static class Builder implements Serializable
    {

        // 标识符
        private String action;

        // CountDown的种类
        private CountType countType;

        // 总时长
        private int totalCount;

        // 当前计数
        private int currentCount;

        // 倒计时结束的时候是否把它删除
        private boolean removeWhenDone;

        /**
         * 新建构造器
         */
        public Builder(String action)
        {
            // An empty action is rejected here because it is the bean's identity, both as the
            // service map key and as the broadcast action.
            if (StringUtils.isEmptyOrNull(action))
                throw new RuntimeException("action 不能为空");

            // 默认CountType是从点到点的倒计时
            countType = CountType.COUNT_DOWN;

            // 设置Action
            this.action = action;

            // 默认是走到了终点就删除
            removeWhenDone = true;

            // 当前计数
            currentCount = 0;

            // 默认倒计时时长是60秒
            totalCount = 60;
        }

        /**
         * 将所有的option应用到countDownBean上
         */
        private CountDownBean applyTo(CountDownBean countDownBean)
        {
            CountDownBean.applyRemoveWhenDone(countDownBean, removeWhenDone);
            CountDownBean.applyAction(countDownBean, action);
            CountDownBean.applyCurrentCount(countDownBean, currentCount);
            CountDownBean.applyCountType(countDownBean, countType);
            // The total is clamped by the setter before the mode checks below read it back.
            CountDownBean.applyTotalCount(countDownBean, totalCount);

            // COUNT_DOWN ignores setCurrentCount and always starts at the clamped total, for
            // example 60. COUNT_INTERVAL always starts at 0. COUNT_UP keeps a positive start value
            // and maps zero or negative to 0.
            if (countDownBean.getCountType() == CountType.COUNT_DOWN)
                CountDownBean.applyCurrentCount(countDownBean, countDownBean.getTotalCount());
            else if (countDownBean.getCountType() == CountType.COUNT_INTERVAL)
                CountDownBean.applyCurrentCount(countDownBean, 0);
            else if (countDownBean.getCountType() == CountType.COUNT_UP)
            {
                if (currentCount > 0)
                    CountDownBean.applyCurrentCount(countDownBean, currentCount);
                else
                    CountDownBean.applyCurrentCount(countDownBean, 0);
            }

            return countDownBean;
        }

        /**
         * 构建出CountDownBean
         *
         * @return
         */
        public CountDownBean build()
        {
            // Each call makes a new bean, so one Builder can produce several independent beans
            // with the same action.
            return applyTo(new CountDownBean());
        }

        /**
         * 设置标记
         *
         * @param removeWhenDone
         */
        public Builder setRemoveWhenDone(boolean removeWhenDone)
        {
            this.removeWhenDone = removeWhenDone;
            return this;
        }

        /**
         * 设置当前进度，可以在中间开始计时
         *
         * @param currentCount
         * @return
         */
        public Builder setCurrentCount(int currentCount)
        {
            this.currentCount = currentCount;
            return this;
        }

        /**
         * 设置倒计时的种类
         */
        public Builder setCountType(CountType countType)
        {
            // Passing null makes applyTo keep the raw current count and makes the bean finish on
            // its first tick.
            this.countType = countType;
            return this;
        }

        /**
         * 设置倒计时的总时间，最小不能小于1
         */
        public Builder setTotalCount(int totalCount)
        {
            // Not checked here; values below 1 are raised to 1 when build() applies them.
            this.totalCount = totalCount;
            return this;
        }
    }
}
