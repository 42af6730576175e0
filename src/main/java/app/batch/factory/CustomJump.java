/*
 * Builds a page jump that carries typed extras. Values go into one map per type (String, int,
 * long, double, boolean, Serializable, Parcelable), and each key is checked against the keys the
 * jump framework writes itself. When an Intent is built, JumpBase.buildIntent calls fillParams
 * with the root page of the target's stack. fillParams first hands this object to each Batch
 * processor as its DataFactory, then checks the page's required parameters and copies found values
 * to their aliases. toIntent then writes every map into the Intent after the framework's own
 * extras, and the many one-line methods near the end only forward to the put and start methods.
 */
package app.batch.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.mage.exceptions.MageCommonException;
import syvelio.mage.exceptions.MageRuntimeException;
import syvelio.mage.pages.beans.Page;

import app.util.StringUtils;

import app.batch.Batch;
import app.batch.DataFactory;
import app.core.log.Logger2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CustomJump extends JumpBase<CustomJump> implements DataFactory
{
    /**
     * Log tag used by runBatchProcessors in this class.
     */
    public static final String TAG = "CustomAction";

    /**
     * 存放Serializable参数的容器
     */
    private HashMap<String, Serializable> serializableParams;

    /**
     * 存放要序列化Parcelable的地方
     */
    private HashMap<String, Parcelable> parcelableParams;

    /**
     * 存放String型参数的容器
     */
    private HashMap<String, String> stringParams;

    /**
     * 存放Long型参数的容器
     */
    private HashMap<String, Long> longParams;

    /**
     * 存放Boolean型参数的容器
     */
    private HashMap<String, Boolean> boolParams;

    /**
     * 存放Integer型参数的容器
     */
    private HashMap<String, Integer> intParams;

    /**
     * 双精度浮点型参数容器
     */
    private HashMap<String, Double> doubleParams;

    /**
     * 批处理器数组
     */
    private ArrayList<Batch> batchProcessors;

    // 构造函数
    public CustomJump()
    {
        // 创建的Intent未被使用
        new Intent();
    }

    // 构造函数
    public CustomJump(String pageId)
    {
        // Only pageId is set; the target page is looked up later, when buildIntent calls
        // findPageMatching with this id.
        super(pageId);
    }

    // 构造函数
    public CustomJump(Class targetPageClass)
    {
        // A class given here counts as set by the caller, since pageClassResolved stays false, so
        // buildIntent finds the page by this class's name and keeps the class instead of replacing
        // it with the root page's class.
        super(targetPageClass);
    }

    /**
     * Returning true makes every start method in JumpBase run prepareJump first, which refuses the
     * jump when neither a page id nor a page class is set.
     */
    @Override
    public boolean shouldCheckPage()
    {
        return true;
    }

    //-----------------------------------
    //
    //  要传值的Key值不能与Batch框架保留的Key值一致
    //
    //-----------------------------------

    private void checkKeyNotReserved(String key)
    {
        // A match throws MageRuntimeException before any map is touched; because the DataFactory
        // set methods forward to the put methods, keys written by Batch processors and by alias
        // filling in fillParams pass through this check too.
        if(key.equals(KEY_PAGE_ID) || key.equals(KEY_SUB_PAGE) || key.equals(KEY_FROM_PAGE_ID) || key.equals(KEY_PAGE_LINK_PATH))
            throw new MageRuntimeException("key = " + key + " , 该Key已被跳转系统占用，请使用其他Key值!");
    }

    //-----------------------------------
    //
    //  执行批处理器
    //
    //-----------------------------------

    private void runBatchProcessors()
    {
        // fillParams calls this on every buildIntent, so each processor runs again whenever an
        // Intent is built from the same jump.
        if(batchProcessors != null && batchProcessors.size() > 0)
        {
            Logger2.logWithTag(TAG, "find" + batchProcessors.size() + " batchProcessors!");
            for(Batch p : batchProcessors)
            {
                // Processors run in the order they were added, each receiving this jump as its
                // DataFactory.
                p.mappingToDataFactory(this);
            }
        }
        else
        {
            Logger2.logWithTag(TAG, "No batchProcessors!");
        }
    }

    //-----------------------------------
    //
    //  添加 Batch Processor
    //
    //-----------------------------------

    public CustomJump addBatchProcessor(@NonNull Batch processor)
    {
        // 初始化
        if(batchProcessors == null)
            batchProcessors = new ArrayList<>();

        // 添加处理器
        batchProcessors.add(processor);

        // The list does not reject duplicates; a processor added twice is run twice.
        return this;
    }

    //-----------------------------------
    //
    //  放入Parcelable
    //
    //-----------------------------------

    public CustomJump putParcelable(@NonNull String key, @NonNull Parcelable myParcelable)
    {
        // 检查Key值是否被保留
        checkKeyNotReserved(key);

        // 初始化
        if(parcelableParams == null)
            parcelableParams = new HashMap<>();

        // 删除已有的参数
        if (parcelableParams.containsKey(key))
        {
            // A key replaces only the earlier value of the same type; the same key may still sit
            // in another type's map, and in toIntent the map written later wins.
            parcelableParams.remove(key);
        }

        // 放入参数
        parcelableParams.put(key, myParcelable);

        return this;
    }

    //-----------------------------------
    //
    //  放入 Serializable
    //
    //-----------------------------------

    public CustomJump putSerializable(@NonNull String key, @NonNull Serializable mySerializable)
    {
        // 检查Key值是否被保留
        checkKeyNotReserved(key);

        // 初始化
        if(serializableParams == null)
            serializableParams = new HashMap<>();

        // 删除已有的参数
        if (serializableParams.containsKey(key))
        {
            // HashMap keeps the reference, so the object is only written into an Intent later, by
            // toIntent.
            serializableParams.remove(key);
        }

        // 放入Serializable对象
        serializableParams.put(key, mySerializable);

        return this;
    }

    //-----------------------------------
    //
    //  放入布尔值
    //
    //-----------------------------------

    public CustomJump putBoolean(@NonNull String key, @NonNull Boolean v)
    {
        // 检查Key值是否被保留
        checkKeyNotReserved(key);

        // 初始化
        if (boolParams == null)
        {
            // Every map is created on first use, which is why each reader in this class checks for
            // null before looking inside.
            boolParams = new HashMap<>();
        }

        // 删除已有值
        if (boolParams.containsKey(key))
        {
            boolParams.remove(key);
        }

        boolParams.put(key, v);

        return this;
    }

    //-----------------------------------
    //
    //  放入 Double
    //
    //-----------------------------------

    public CustomJump putDouble(@NonNull String key, @NonNull Double v)
    {
        // 检查Key值是否被保留
        checkKeyNotReserved(key);

        // 初始化
        if (doubleParams == null)
        {
            // Double values can be required and aliased in fillParams under the letter D.
            doubleParams = new HashMap<>();
        }

        // 删除已有值
        if (doubleParams.containsKey(key))
        {
            doubleParams.remove(key);
        }

        doubleParams.put(key, v);

        return this;
    }

    //-----------------------------------
    //
    //  放入int值
    //
    //-----------------------------------

    public CustomJump putInt(@NonNull String key, @NonNull Integer v)
    {
        // 检查Key值是否被保留
        checkKeyNotReserved(key);

        // 初始化
        if (intParams == null)
        {
            intParams = new HashMap<>();
        }

        // 删除已有值
        if (intParams.containsKey(key))
        {
            intParams.remove(key);
        }

        intParams.put(key, v);

        return this;
    }

    //-----------------------------------
    //
    //  放入long值
    //
    //-----------------------------------

    public CustomJump putLong(@NonNull String key, @NonNull Long v)
    {
        // 检查Key值是否被保留
        checkKeyNotReserved(key);

        // 初始化
        if (longParams == null)
        {
            // Long values answer to the letter L in hasParamOfType and getParamType.
            longParams = new HashMap<>();
        }

        // 如果包含，需要先删除旧值
        if (longParams.containsKey(key))
        {
            longParams.remove(key);
        }

        longParams.put(key, v);

        return this;
    }

    //-----------------------------------
    //
    //  放入字符串参数
    //
    //-----------------------------------

    /**
     * 放入字符串参数
     */
    public CustomJump putString(@NonNull String key, @NonNull String v)
    {
        // 检查Key值是否被保留
        checkKeyNotReserved(key);

        // 初始化
        if (stringParams == null)
        {
            stringParams = new HashMap<>();
        }
        // 如果包含，需要先删除旧值
        if (stringParams.containsKey(key))
        {
            stringParams.remove(key);
        }
        // Strings are also reached through withString, putExtra(String, String), addParam,
        // putParam, put and withParam below, and through setString.
        stringParams.put(key, v);
        return this;
    }

    //-----------------------------------
    //
    //  判断参数类型
    //
    //  返回值：
    //
    //  S - 字符串
    //
    //  I - int型整数
    //
    //  L - long型整数
    //
    //  B - 布尔值
    //
    //  D - double
    //
    //  O - Serializable 对象
    //
    //  P - Parcelable 对象
    //
    //  null - 没找到的话
    //
    //-----------------------------------

    public String getParamType(String key)
    {
        // When a key sits in several maps, the first match in this order wins: String, int, long,
        // double, boolean, Serializable, Parcelable; for example a key put both as String and as
        // int reports S.
        if(stringParams != null && stringParams.containsKey(key))
            return TYPE_STRING;
        else if(intParams != null && intParams.containsKey(key))
            return TYPE_INT;
        else if(longParams != null && longParams.containsKey(key))
            return TYPE_LONG;
        else if(doubleParams != null && doubleParams.containsKey(key))
            return TYPE_DOUBLE;
        else if(boolParams != null && boolParams.containsKey(key))
            return TYPE_BOOLEAN;
        else if(serializableParams != null && serializableParams.containsKey(key))
            return TYPE_SERIALIZABLE;
        else if(parcelableParams != null && parcelableParams.containsKey(key))
            return TYPE_PARCELABLE;

        // null means the key is in no map; fillParams calls this only for a key hasParam already
        // found, so there it never gets null.
        return null;
    }

    //-----------------------------------
    //
    //  判断是否有某个类型的参数
    //
    //-----------------------------------

    public boolean hasParamOfType(String key, String type)
    {
        // 为空就找所有参数
        if (StringUtils.isEmptyOrNull(type))
        {
            // A null or empty type falls back to searching every map.
            return hasParam(key);
        }
        else if (type.equals("I"))
        {
            // Each letter matches a TYPE_ constant of JumpBase; a map never created, or a letter
            // outside the seven, reaches the final return false.
            if (intParams != null)
            {
                return intParams.containsKey(key);
            }
        }
        else if (type.equals("S"))
        {
            if (stringParams != null)
            {
                return stringParams.containsKey(key);
            }
        }
        else if (type.equals("L"))
        {
            if (longParams != null)
            {
                return longParams.containsKey(key);
            }
        }
        else if (type.equals("O"))
        {
            if (serializableParams != null)
            {
                return serializableParams.containsKey(key);
            }
        }
        else if (type.equals("B"))
        {
            if (boolParams != null)
            {
                return boolParams.containsKey(key);
            }
        }
        else if (type.equals("D"))
        {
            if (doubleParams != null)
            {
                return doubleParams.containsKey(key);
            }
        }
        else if (type.equals("P"))
        {
            if (parcelableParams != null)
            {
                return parcelableParams.containsKey(key);
            }
        }

        return false;
    }

    //-----------------------------------
    //
    //  判断是否含有参数
    //
    //-----------------------------------

    public boolean hasParam(String key)
    {
        // The maps are checked in a different order than in getParamType, but only a yes or no is
        // returned, so the order does not change the result.
        if (stringParams != null && stringParams.containsKey(key))
        {
            return true;
        }

        if (intParams != null && intParams.containsKey(key))
        {
            return true;
        }

        if (serializableParams != null && serializableParams.containsKey(key))
        {
            return true;
        }

        if (longParams != null && longParams.containsKey(key))
        {
            return true;
        }

        if (doubleParams != null && doubleParams.containsKey(key))
        {
            return true;
        }

        if (boolParams != null && boolParams.containsKey(key))
        {
            return true;
        }

        if (parcelableParams != null && parcelableParams.containsKey(key))
        {
            return true;
        }

        return false;
    }

    //-----------------------------------
    //
    //  清空 Batch Processors
    //
    //-----------------------------------

    public CustomJump clearBatchProcessors()
    {
        // 只有在不为空的时候才清空
        if (batchProcessors != null)
        {
            // The list object itself is kept, so processors added afterwards go into the same
            // list.
            batchProcessors.clear();
        }

        return this;
    }

    //-----------------------------------
    //
    //  删除某个 Batch Processor
    //
    //-----------------------------------

    public CustomJump removeBatchProcessor(@NonNull Batch batch)
    {
        // 只有数组中包含并且不为空的情况下，才移除
        if (batchProcessors != null && batchProcessors.contains(batch))
        {
            // ArrayList.remove drops only the first equal entry, so a processor added twice is
            // still run once.
            batchProcessors.remove(batch);
        }

        return this;
    }

    //-----------------------------------
    //
    //  设置页面
    //
    //-----------------------------------

    @Override
    public CustomJump setPageClass(Class returnActivityClass)
    {
        // JumpBase also clears pageClassResolved, so buildIntent keeps this class instead of
        // resolving one from the page stack.
        return super.setPageClass(returnActivityClass);
    }

    //---------------------------------------------
    //
    //  The other names the callers use
    //
    //---------------------------------------------

    public CustomJump withString(@NonNull String key, @NonNull String v) { return putString(key, v); }
    /**
     * putExtra is overloaded: a String value goes to the String map, while the overload below
     * sends any other Serializable to the Serializable map; Java picks the overload from the
     * argument's static type.
     */
    public CustomJump putExtra(@NonNull String key, @NonNull String v) { return putString(key, v); }
    public CustomJump addParam(@NonNull String key, @NonNull String v) { return putString(key, v); }
    public CustomJump putParam(@NonNull String key, @NonNull String v) { return putString(key, v); }
    public CustomJump put(@NonNull String key, @NonNull String v) { return putString(key, v); }
    public CustomJump putExtra(@NonNull String key, @NonNull Serializable v) { return putSerializable(key, v); }
    public CustomJump withInt(@NonNull String key, @NonNull Integer v) { return putInt(key, v); }
    public CustomJump addBooleanParam(@NonNull String key, @NonNull Boolean v) { return putBoolean(key, v); }
    public CustomJump addIntParam(@NonNull String key, @NonNull Integer v) { return putInt(key, v); }
    /**
     * withData adds a Batch processor, not a value.
     */
    public CustomJump withData(@NonNull Batch batch) { return addBatchProcessor(batch); }
    public CustomJump withParam(@NonNull String key, @NonNull String v) { return putString(key, v); }

    /** A list goes in as a Serializable (an ArrayList is one). */
    public CustomJump putList(@NonNull String key, @NonNull ArrayList list) { return putSerializable(key, list); }
    /**
     * Any ArrayList is stored as one Serializable, so fillParams cannot copy it to aliases (letter
     * O).
     */
    public CustomJump withList(@NonNull String key, @NonNull ArrayList list) { return putSerializable(key, list); }
    public CustomJump putStringList(@NonNull String key, @NonNull ArrayList<String> list) { return putSerializable(key, list); }

    /** Opens the page from an Activity, or, from any other Context (a Service), in a new task. */
    public void go(@NonNull Context context)
    {
        // Whichever branch runs, prepareJump looks up the source page by this context's class
        // name.
        if (context instanceof Activity)
            startActivity((Activity) context);
        else
            startContext(context);
    }

    /**
     * The aliases from here on only pick between the Activity or Context path, the Fragment path
     * and the for-result path.
     */
    public void go(@NonNull Fragment fragment) { startFragment(fragment); }
    public void goFrom(@NonNull Context context) { go(context); }
    public void start(@NonNull Context context) { go(context); }
    public void launch(@NonNull Context context) { go(context); }
    public void jump(@NonNull Context context) { go(context); }
    public void jump(@NonNull Fragment fragment) { startFragment(fragment); }
    public void navigate(@NonNull Fragment fragment) { startFragment(fragment); }
    public void launchFrom(@NonNull Fragment fragment) { startFragment(fragment); }
    public void launchFromFragment(@NonNull Fragment fragment) { startFragment(fragment); }
    public void startInFragment(@NonNull Fragment fragment) { startFragment(fragment); }
    public void start(@NonNull Fragment fragment) { startFragment(fragment); }
    public void startFromFragment(@NonNull Fragment fragment) { startFragment(fragment); }
    public void startFromActivity(@NonNull Activity activity) { startActivity(activity); }
    /**
     * requestCode is passed unchanged to startActivityForResult.
     */
    public void launchForResult(@NonNull Activity activity, int requestCode) { startActivityForResult(activity, requestCode); }

    //---------------------------------------------
    //
    //  实现DataFactory接口
    //
    //---------------------------------------------

    /**
     * 设置Long参数
     */
    @Override
    public void setLong(String key, Long value)
    {
        // These DataFactory setters carry no @NonNull, but they forward to the put methods, so
        // they run the same reserved-key check and replace values the same way.
        putLong(key, value);
    }

    /**
     * 设置String参数
     */
    @Override
    public void setString(String key, String value)
    {
        putString(key, value);
    }

    /**
     * 设置Boolean参数
     */
    @Override
    public void setBoolean(String key, Boolean value)
    {
        putBoolean(key, value);
    }

    /**
     * 设置Double参数
     */
    @Override
    public void setDouble(String key, Double value)
    {
        putDouble(key, value);
    }

    /**
     * 设置Int参数
     */
    @Override
    public void setInt(String key, Integer value)
    {
        putInt(key, value);
    }

    /**
     * 将本Jump中的内容转换为Intent
     */
    @Override
    public Intent toIntent() throws MageCommonException
    {
        // 构建Intent
        Intent intent = buildIntent();

        // 如果参数中存在stringParams
        if(stringParams != null)
        {
            // buildIntent has already run fillParams, including batch processors and alias copies,
            // so those values are in the maps before they are written here; page event values were
            // written earlier and an equal key here replaces them.
            if(stringParams.size() > 0)
            {
                for(Map.Entry<String,String> entry : stringParams.entrySet())
                {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }

        }

        // 将整型参数放入到Intent中
        if (intParams != null)
        {
            if (intParams.size() > 0)
            {
                for (Map.Entry<String, Integer> entry : intParams.entrySet())
                {
                    // intValue() unboxes the value so the int overload of putExtra is used; a null
                    // stored through setInt would throw NullPointerException at this point.
                    intent.putExtra(entry.getKey(), entry.getValue().intValue());
                }
            }

        }

        // 将序列化参数放入到Intent中
        if (serializableParams != null)
        {
            if (serializableParams.size() > 0)
            {
                for (Map.Entry<String, Serializable> entry : serializableParams.entrySet())
                {
                    // Serializable and Parcelable values are handed to the matching putExtra
                    // overloads as stored.
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }

        }

        // 将Long型参数放入到Intent中
        if (longParams != null)
        {
            if (longParams.size() > 0)
            {
                for (Map.Entry<String, Long> entry : longParams.entrySet())
                {
                    intent.putExtra(entry.getKey(), entry.getValue().longValue());
                }
            }

        }

        // 将Double型参数放入到Intent中
        if (doubleParams != null)
        {
            if (doubleParams.size() > 0)
            {
                for (Map.Entry<String, Double> entry : doubleParams.entrySet())
                {
                    intent.putExtra(entry.getKey(), entry.getValue().doubleValue());
                }
            }

        }

        // 将布尔值参数放入到Intent中
        if (boolParams != null)
        {
            if (boolParams.size() > 0)
            {
                for (Map.Entry<String, Boolean> entry : boolParams.entrySet())
                {
                    intent.putExtra(entry.getKey(), entry.getValue().booleanValue());
                }
            }

        }

        // 将Parcelable对象放入到Intent中
        if (parcelableParams != null)
        {
            if (parcelableParams.size() > 0)
            {
                for (Map.Entry<String, Parcelable> entry : parcelableParams.entrySet())
                {
                    // The Parcelable map is written last; the order is String, int, Serializable,
                    // long, double, boolean, Parcelable, so for a key held in several maps the
                    // later one sets the extra.
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }

        }

        // 返回Intent
        return intent;
    }

    /**
     * 构建Intent时调用本函数，对目标界面的必备参数进行检查并填充别名
     */
    @Override
    public void fillParams(Page pageInfo)
    {
        // 先运行所有Batch Processor
        runBatchProcessors();

        // 检查目标Page是否有必填参数
        String breatheParams = pageInfo.getRequiredParams();
        // getRequiredParams() is read as a comma-separated list of required entries. Each entry is
        // either a bare key, or a type letter and a key joined by a colon. Example: "I:num, title"
        // requires "num" stored as int, and "title" stored under any type. An empty or null list skips
        // every check, but the batch processors above have still run, and their values count
        // toward these checks.
        if(!StringUtils.isEmptyOrNull(breatheParams))
        {
            // 将所有必填参数都拿出来
            String[] splitedParams = breatheParams.split(",");
            // Each entry is trimmed before use, so spaces around commas do not matter.
            for(String p : splitedParams)
            {
                // 判断参数是否有加类型，例如：I:num
                String paramType = null;
                String mainParamName = null;
                // paramType ends up holding the key and mainParamName the type letter: for "
                // I:num" the chunks are " I" and "num", giving letter "I" and key "num". Only the
                // first two chunks are read, and a trailing colon as in "num:" leaves one chunk,
                // so reading pChunks[1] throws ArrayIndexOutOfBoundsException.
                if(p.trim().contains(":"))
                {
                    String[] pChunks = p.split(":");
                    paramType = pChunks[1].trim();
                    mainParamName = pChunks[0].trim();
                }
                else
                {
                    // Without a colon the whole trimmed entry is the key and no type is enforced.
                    paramType = p.trim();
                }

                // 构建别名列表
                ArrayList<String> paramAliasList = new ArrayList<>();
                // The key itself is tried first, then each entry returned by getParams(paramType), in
                // that order.
                paramAliasList.add(paramType);
                // getParams is called with the key, and the entries it returns are treated as
                // other keys under which the same value may have been put.
                ArrayList<String> aliasArray = pageInfo.getParams(paramType);
                if(aliasArray != null && aliasArray.size() > 0)
                {
                    paramAliasList.addAll(aliasArray);
                }

                // 一个一个对比参数类型
                boolean hasParam = false;
                String realParam = null;
                // The first key in the list that is present under any type wins; the remaining
                // aliases are not looked at.
                for(int i = 0; i < paramAliasList.size(); i++)
                {
                    hasParam = hasParam(paramAliasList.get(i));
                    if(hasParam)
                    {
                        realParam = paramAliasList.get(i);
                        break;
                    }
                }

                // 没传递过来肯定不行啊
                if(!hasParam)
                {
                    // Entries earlier in the list may already have copied their aliases when this
                    // throws.
                    throw new MageRuntimeException("参数" + paramType + "及所有别名参数未找到! PageId = " + pageInfo.getPageId() + " 的界面要求必备参数:" + pageInfo.getRequiredParams());
                }

                // 如果参数类型不一致，也是不行的
                if(!StringUtils.isEmptyOrNull(mainParamName) && !hasParamOfType(realParam, mainParamName))
                {
                    // The check uses realParam, the key actually found, so with "I:num" and an int
                    // stored only under alias "n" it passes. A letter outside I, S, L, O, P, B, D
                    // fails hasParamOfType but matches no branch, so nothing is thrown for it.
                    if(mainParamName.equals("I"))
                    {
                        throw new MageRuntimeException("PageId = " + pageInfo.getPageId() + " 的界面要求int型参数:" + realParam);
                    }
                    else if(mainParamName.equals("S"))
                    {
                        throw new MageRuntimeException("PageId = " + pageInfo.getPageId() + " 的界面要求String型参数:" + realParam);
                    }
                    else if(mainParamName.equals("L"))
                    {
                        throw new MageRuntimeException("PageId = " + pageInfo.getPageId() + " 的界面要求long型参数:" + realParam);
                    }
                    else if(mainParamName.equals("O"))
                    {
                        throw new MageRuntimeException("PageId = " + pageInfo.getPageId() + " 的界面要求Serializable Object型参数:" + realParam);
                    }
                    else if(mainParamName.equals("P"))
                    {
                        throw new MageRuntimeException("PageId = " + pageInfo.getPageId() + " 的界面要求Parcelable Object型参数:" + realParam);
                    }
                    else if(mainParamName.equals("B"))
                    {
                        throw new MageRuntimeException("PageId = " + pageInfo.getPageId() + " 的界面要求boolean型参数:" + realParam);
                    }
                    else if(mainParamName.equals("D"))
                    {
                        throw new MageRuntimeException("PageId = " + pageInfo.getPageId() + " 的界面要求double型参数:" + realParam);
                    }
                }

                // 如果此时有找到别名，那么将别名填写到参数中
                if(paramAliasList.size() > 1)
                {
                    // 判断参数类型
                    String type = null;
                    // Alias filling runs only when getParams() returned at least one entry. A declared
                    // letter has already been confirmed by the check above. Without one,
                    // getParamType supplies the stored type, which is never null here because
                    // realParam was found. The value is then copied through the set methods under
                    // every other key in the list, replacing what those keys held. Example: with
                    // list [num, n, count] and int 5 stored under "n", 5 is also put under "num"
                    // and "count".
                    if(!StringUtils.isEmptyOrNull(mainParamName))
                    {
                        type = mainParamName;
                    }
                    else
                    {
                        type = getParamType(realParam);
                    }

                    // 别名不支持Serializable和Parcelable参数
                    if(type.equals("O") || type.equals("P"))
                    {
                        // This holds even when the Serializable or Parcelable value was found
                        // under the key itself, as soon as getParams returned any alias.
                        throw new MageRuntimeException("因不同手机对Intent大小限制不同，为了避免Intent对象大小溢出导致程序崩溃，故别名不支持序列化对象！");
                    }

                    // 开始填充别名
                    for(int i = 0; i < paramAliasList.size(); i++)
                    {
                        // 当前Key
                        String aKey = paramAliasList.get(i);
                        // 如果跟当前Key相等，就忽略
                        if(aKey.equals(realParam))
                            continue;

                        // 开始判断值类型
                        if(type.equals("I"))
                        {
                            // 添加别名映射
                            setInt(aKey, intParams.get(realParam));
                        }
                        else if(type.equals("S"))
                        {
                            // 添加别名映射
                            setString(aKey, this.stringParams.get(realParam));
                        }
                        else if(type.equals("L"))
                        {
                            // 添加别名映射
                            setLong(aKey, longParams.get(realParam));
                        }
                        else if(type.equals("B"))
                        {
                            // 添加别名映射
                            setBoolean(aKey, boolParams.get(realParam));
                        }
                        else if(type.equals("D"))
                        {
                            // 添加别名映射
                            setDouble(aKey, doubleParams.get(realParam));
                        }
                    }
                }
            }
        }
    }

    /**
     * 从Intent中恢复跳转信息
     */
    @Override
    public void restoreFromIntent(Intent intent)
    {
        // 读取PageId
        readPageId(intent);
    }

    //-----------------------------------
    //
    //  重写toString方法
    //
    //-----------------------------------

    @Override
    public String toString()
    {
        // Only pageId and fromPageId are shown; the parameter maps and processors are left out.
        return describe().toString();
    }
}
