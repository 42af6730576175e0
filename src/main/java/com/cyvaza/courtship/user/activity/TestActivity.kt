/*
 * A test page that drives DatabaseHelper<TestBean> through four buttons. Insert adds a bean with a
 * fixed name. Query shows the row count plus the first and last rows in the content TextView.
 * Update edits the row found by that name, and delete reports its result in the same TextView. The
 * helper is created in onCreate and follows the activity's onResume and onPause, so clicks rely on
 * onCreate having run; the query and update branches use !! and throw if dao is null.
 */
package com.cyvaza.courtship.user.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import syvelio.framework.activity.MageActivity
import com.cyvaza.courtship.database.dao.DataCallback
import com.cyvaza.courtship.database.dao.DatabaseHelper
import com.cyvaza.courtship.lib.framework.bean.TestBean
import com.cyvaza.courtship.user.R

/**
 * 【  描述】测试界面的类 <br></br>
 *
 *
 */
class TestActivity : MageActivity(), View.OnClickListener {

    /**
     * 用户操作数据库的类
     */
    private var dao: DatabaseHelper<TestBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置布局
        setContentView(R.layout.activity_test_ormlite)

        // 初始化数据库操作类
        dao = DatabaseHelper(this, TestBean::class.java)

        // 绑定监听器
        findViewById<Button>(R.id.insert).setOnClickListener(this)
        findViewById<Button>(R.id.query).setOnClickListener(this)
        findViewById<Button>(R.id.update).setOnClickListener(this)
        findViewById<Button>(R.id.delete).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Forwards resume to the helper. Nothing is forwarded before onCreate creates it.
        dao?.onResume()
    }

    override fun onPause() {
        super.onPause()
        dao?.onPause()
    }

    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.insert) {
            // 增加一个数据
            val bean = TestBean()
            bean.name = "张三"
            // Insertion reports through InsertCallback, which only logs.
            dao?.insert(bean, InsertCallback)


        } else if (id == R.id.query) {
            // 查询内容
            queryAll()

        } else if (id == R.id.update) {
            // 更新数据
            val updateBean = dao!!.findByField("name", "张三") as TestBean
            // The row found by name is cast to TestBean without a check, so a null or other result
            // throws before these fields are set. Update passes no callback.
            updateBean.name = "大大咧咧"
            updateBean.age = "20"
            dao?.update(updateBean)

        } else if (id == R.id.delete) {
            // 删除
            dao?.delete(object : DataCallback {
                // Whatever the delete reports, the TextView shows the same success text if the
                // view is found.
                override fun onResult(result: Any?) {
                    findViewById<TextView>(R.id.content)?.let {
                        it.setText("删除成功")
                    }

                }
            })
        }
    }


    private fun queryAll() {
        dao!!.queryAll(object : DataCallback {
            override fun onResult(any: Any?) {
                // The callback result is cast to List<TestBean> without checking its elements.
                showResult(any as List<TestBean>)
            }

        })
    }

    private fun showResult(mList: List<TestBean>?) {
        val result = StringBuilder("查询结果：\n")

        // Example: three rows give a count of 3, then mList[0] and mList[2]. A null or empty list
        // gives the empty-result text instead.
        if (mList != null && mList.size > 0) {
            result.append("查询到的总条数")
            result.append(mList.size)
            result.append("\n\n")

            result.append("第一条记录为：\n")
            result.append(mList[0].toString())
            result.append("\n\n")

            result.append("最后一条记录为：\n")
            result.append(mList[mList.size - 1].toString())
            result.append("\n\n")

        } else {
            result.append("空")
        }

        val tv_content = findViewById<TextView>(R.id.content)
        tv_content.text = result.toString()
    }


    /* ************************************************************************************** */
    /* *************************************  数据库的回调 *************************************** */
    /* ************************************************************************************** */

    object InsertCallback : DataCallback {
        /**
         * Logs with the companion's TAG, which is the class's simple name.
         */
        override fun onResult(obj: Any?) {
            Log.d(TAG, "添加更成功")
        }
    }


    /* ************************************************************************************** */
    /* *************************************  伴生对象 *****************************************  */
    /* ************************************************************************************** */

    companion object {
        val TAG: String = TestActivity::class.java.simpleName
    }


}
