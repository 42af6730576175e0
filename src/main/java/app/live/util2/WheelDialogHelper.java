/*
 * Builds and shows wheel picker dialogs and reports the chosen values through two small listener
 * interfaces. Item lists come from string-array resources or from SocialDictionaryManager
 * dictionaries. indexOfItem turns a default value into a wheel's starting position.
 * showDoubleLinkageWheel links two dictionaries through their keys and supplies a provider that
 * rebuilds the right list from a left item, while showHeightWeightWheel and showOneListWheel use
 * fixed lists. Each dialog dismisses itself after a result or a cancel tap.
 */
package app.live.util2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.cyvaza.live.flowers.framework.dialog.FSDoubleLinkageWheelDialog;
import com.cyvaza.live.flowers.framework.dialog.FSOneListWheelDialog;

import app.util.ActivityUtils;
import app.util.StringUtils;
import app.xml.SocialDictionaryManager;

/**
 * 弹框的帮助类
 **/

public class WheelDialogHelper {

    /**
     * Used both by the logs written while a dialog is built and, through getTag, by the result
     * listeners.
     */
    private static final String TAG = "m";

    /** 获取单列滚轮数据
     *
     * @param activity
     * @param type 类型
     * @return
     */
    public static String[] getOneListItems(Activity activity, FSOneListWheelDialog.OneListWheelDialogType type){
        // Stays null when the activity is invalid or when type is not one of the listed cases.
        String[] items = null;
        if (ActivityUtils.isInvalidActivity(activity)){
            return items;
        }
        switch (type){
            case EXPECTATION:
                items = activity.getResources().getStringArray(2130903040); break;
            case GOAL:
                items = activity.getResources().getStringArray(2130903041); break;
            case INCOME:
                items = activity.getResources().getStringArray(2130903043); break;
            case WEIGHT:
                items = activity.getResources().getStringArray(2130903044); break;
            case HEIGHT:
                items = activity.getResources().getStringArray(2130903042); break;
            case WORK:
                // WORK is the only type read from the dictionary rather than from resources.
                items = SocialDictionaryManager.getInstance().getValues(9001); break;
        }
        return items;
    }
	
	 /**
     * 从一个string数组中查找item的索引
     *
     * @param items
     * @param item
     * @return 没找到返回0，找到返回索引
     */
    public static int indexOfItem(String[] items, String item) {
        // StringUtils here is the imported app.util class, which takes precedence over the
        // same-named class in this package. A return of 0 covers a match at the first position, an
        // empty or null item, and no match at all, so in all three cases the wheel starts at the
        // first item.
        if (StringUtils.isEmptyOrNull(item)) {
            return 0;
        }
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(item)) return i;
        }
        return 0;
    }

    public interface OnDoubleWheelSelectedListener {
        void onDoubleItemSelected(String leftItem, String rightItem);
    }

    public interface OnCenterWheelSelectedListener {
        void onCenterItemSelected(String item);
    }

    /**
     * 弹出双滚轮弹框
     *
     * @param activity
     * @param title
     * @param defaultRightItem 默认右轮的item,需与左轮对应，否则会找不到
     * @param defaultLeftItem 默认左轮的item,为item值
     * @param resultListener 结果回调
     */
    public static void showDoubleLinkageWheel(Activity activity, String title,
                                              final String defaultRightItem, final String defaultLeftItem,
                                              final OnDoubleWheelSelectedListener resultListener) {

        // The keys start empty so that a missing default falls through to the fallback pair below.
        String defaultLeftKey = "";
        String defaultRightKey = "";
        //左轮获取默认值
        if (!TextUtils.isEmpty(defaultLeftItem)) {
            // Dictionary 100 feeds the left wheel and 101 the right one, and each default value is
            // mapped back to its key.
            defaultLeftKey = SocialDictionaryManager.getInstance().getKeyByStringValue(100,
                    defaultLeftItem);
        }
        //右轮获取默认值
        if (!TextUtils.isEmpty(defaultRightItem)) {
            defaultRightKey = SocialDictionaryManager.getInstance().getKeyByStringValue(101,
                    defaultRightItem);
        }
        //如果不符合规则,则使用默认的key
        if (StringUtils.isEmptyOrNull(defaultLeftKey) || "0".equals(defaultLeftKey) || StringUtils.isEmptyOrNull(defaultRightKey)
                || "0".equals(defaultRightKey)) {
            // The two keys are reset together. If either side is missing or "0", both wheels open
            // on "11" and "1101", even when the left default was valid.
            defaultLeftKey = "11";
            defaultRightKey = "1101";
        }
        // The right items are dictionary 101 values fetched with the left key as prefix, so they
        // follow the left wheel's starting item.
        final String[] leftItems = SocialDictionaryManager.getInstance().getValues(100);
        //即将作为Item数据的String数组
        String[] rightItems = SocialDictionaryManager.getInstance().getValuesByPrefix(101, defaultLeftKey);
        //通过key找value,需要默认选中的值
        final String defaultLeftValue = SocialDictionaryManager.getInstance().getValueByKey(100, defaultLeftKey);
        final String defaultRightValue = SocialDictionaryManager.getInstance().getValueByKey(101,
                defaultRightKey);
        //获取到需要初始化的时候选中的数据
        int leftIndex = indexOfItem(leftItems, defaultLeftValue);
        // If the default right value is not among those items, the right wheel starts at index 0.
        int rightIndex = indexOfItem(rightItems, defaultRightValue);
        Log.d(TAG, "leftindex=" + leftIndex + "  rightIndex=" + rightIndex);
        final FSDoubleLinkageWheelDialog dialog = new FSDoubleLinkageWheelDialog(activity);
        dialog.setFormatEnabled(true);//开启截取
        dialog.setTitle(title, "");
        dialog.setResultListener(new FSDoubleLinkageWheelDialog.ResultListener() {
            @Override
            public void onResult(String leftWheelResult, String rightWheelResult) {
                Log.d(getTag(), "leftWheelResult->" + leftWheelResult + "  rightWheelResult->" + rightWheelResult);
                // Without a listener the dialog is still dismissed, but the 不限 mapping happens
                // only when a listener is given.
                if (resultListener != null) {
                    //选中"不限"时返回null
                    if (leftWheelResult.equals("不限")) {
                        // 不限 on the left clears both results to null, whatever the right wheel
                        // shows. 不限 on the right alone clears only the right result.
                        leftWheelResult = null;
                        rightWheelResult = null;
                    } else if ("不限".equals(rightWheelResult)) {
                        rightWheelResult = null;
                    }
                    // 结果回调
                    resultListener.onDoubleItemSelected(leftWheelResult, rightWheelResult);
                }
                dialog.dismiss();
            }
        });

        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setLeftItems(leftItems, leftIndex);
        //右轮会根据左轮选中情况变化
        dialog.setRightItems(rightItems, rightIndex, new FSDoubleLinkageWheelDialog.ChildItemsProvider() {
            @Override
            public Object[] getChildItems(String checkItem) {
                //找到被选中的item在左轮数据中的位置
                int index = indexOfItem(leftItems, checkItem) % leftItems.length;
                // A checked item that is not found gives index 0, so the right list then follows
                // the first left value. The value is turned back into its key, and that key is the
                // prefix for the new right list.
                String value = leftItems[index];
                //拿到左轮对应的key
                String leftKey = SocialDictionaryManager.getInstance().getKeyByStringValue(100, value);
                //获取区域列表
                return SocialDictionaryManager.getInstance().getValuesByPrefix(101, leftKey);
            }
        });
        dialog.show();

    }

    /**
     * 弹出身高体重的联动弹框
     *
     * @param activity
     * @param defaultHeightItem 默认身高的item,为item值
     * @param defaultWeightItem 默认体重的item,为item值
     * @param resultListener 结果回调
     */
    public static void showHeightWeightWheel(final Activity activity,
                                          final String defaultHeightItem, final String defaultWeightItem,
                                          final OnDoubleWheelSelectedListener resultListener) {
        // Uses the same arrays that getOneListItems returns for HEIGHT (left wheel) and WEIGHT
        // (right wheel).
        final String[] leftItems = activity.getResources().getStringArray(2130903042);
        final String[] rightItems = activity.getResources().getStringArray(2130903044);
        //获取到需要初始化的时候选中的数据
        int leftIndex = indexOfItem(leftItems, defaultHeightItem);
        // A default that is empty or not found starts its wheel at index 0.
        int rightIndex = indexOfItem(rightItems, defaultWeightItem);
        Log.d(TAG, "leftindex=" + leftIndex + "  rightIndex=" + rightIndex);
        final FSDoubleLinkageWheelDialog dialog = new FSDoubleLinkageWheelDialog(activity);
        dialog.setFormatEnabled(true);//开启截取
        dialog.setTitle("身高/体重", "");
        dialog.setResultListener(new FSDoubleLinkageWheelDialog.ResultListener() {
            @Override
            public void onResult(String leftWheelResult, String rightWheelResult) {
                Log.d(getTag(), "leftWheelResult->" + leftWheelResult + "  rightWheelResult->" + rightWheelResult);
                // 结果回调
                if (resultListener != null) {
                    // Results pass through unchanged, with no 不限 mapping here.
                    resultListener.onDoubleItemSelected(leftWheelResult, rightWheelResult);
                }
                dialog.dismiss();
            }
        });

        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setLeftItems(leftItems, leftIndex);
        // The null provider means this method gives the dialog no way to rebuild the right list
        // from the left wheel.
        dialog.setRightItems(rightItems, rightIndex, null);
        dialog.show();

    }

    /**
     * 弹出单列选择器
     *
     * @param activity
     * @param title 标题
     * @param defaultItem 默认的item,为item值
     * @param resultListener 结果回调
     */
    public static void showOneListWheel(Activity activity, FSOneListWheelDialog.OneListWheelDialogType type,
                                        String title,
                                        final String defaultItem,
                                        final OnCenterWheelSelectedListener resultListener) {
        // The list depends on type through getOneListItems, and the starting index comes from
        // defaultItem.
        final String[] items = getOneListItems(activity, type);
        int index = indexOfItem(items, defaultItem);
        final FSOneListWheelDialog dialog = new FSOneListWheelDialog(activity);
        dialog.setTitle(title, "");
        dialog.setResultListener(new FSOneListWheelDialog.ResultListener() {
            @Override
            public void onResult(String wheelResult) {
                Log.d(getTag(), "centerWheelResult->" + wheelResult);
                // 结果回调
                if (resultListener != null) {
                    resultListener.onCenterItemSelected(wheelResult);
                }
                dialog.dismiss();
            }
        });

        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setItems(items, index);
        dialog.show();
    }

    /**
     * Gives the anonymous listeners access to the class's log tag.
     */
    public static String getTag(){
        return TAG;
    }

}
