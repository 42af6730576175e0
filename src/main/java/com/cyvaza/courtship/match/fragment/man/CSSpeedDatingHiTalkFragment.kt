/*
 * Lets a male user publish a summon message in the speed-dating hi-talk flow. On activity creation
 * it fills a fixed list of suggested lines, shows one of them and requests the free-summon count.
 * That count sets the summon button's labels to either a free count or a diamond price. Tapping
 * the suggestion copies it into the input. Tapping summon posts the input text, stores the
 * returned call ID in CSSpeedDatingFragment and broadcasts TAKEN, so the container switches to its
 * waiting page.
 */
package com.cyvaza.courtship.match.fragment.man

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import syvelio.app.base.fragments.ABFragment
import syvelio.mage.net.request.HttpRequest
import syvelio.mage.utils.JsonUtils

import com.cyvaza.courtship.lib.framework.dialog.LoadingDialog
import com.cyvaza.courtship.lib.framework.net.ApiClient
import com.cyvaza.courtship.lib.framework.net.ApiUrls
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback
import com.cyvaza.courtship.match.R

import kotlin.random.Random

import org.json.JSONObject

/**
 * 男士 速配 hi聊：发布召唤
 */
class CSSpeedDatingHiTalkFragment : ABFragment(), View.OnClickListener {

    /** 视图  */
    private lateinit var viewInflate: View
    /**
     * Summon button; loadSummonCount's success path makes it visible and fills its two labels from
     * the server response.
     */
    private lateinit var summonLayout: LinearLayout
    private lateinit var summonText: TextView
    private lateinit var summonNumberText: TextView
    private lateinit var randomTextLayout: LinearLayout
    private lateinit var talkCountInput: EditText
    /**
     * Shows the suggested line picked by showRandomText; the replace button copies this text into
     * talkCountInput.
     */
    private lateinit var replaceCountText: TextView
    private lateinit var replaceButton: Button
    /** 加载提示框  */
    private lateinit var loadingDialog: LoadingDialog
    /** 随机文字集合  */
    private lateinit var randomTexts: ArrayList<String>
    /**
     * Index into randomTexts of the suggestion currently shown.
     */
    private var randomIndex: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewInflate = inflater.inflate(R.layout.cs_match_speed_dating_hi_talk, null)

        // initViews must run here, before onActivityCreated, because that callback writes to
        // replaceCountText and randomTextLayout through these lateinit fields.
        initViews()
        return viewInflate
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadingDialog = LoadingDialog(activity)
        randomTexts = ArrayList()
        randomTexts.add("召唤主动的小姐姐，带我飞")
        randomTexts.add("阴天晴天雨天都不如你和我聊天")
        randomTexts.add("我想住进你的心里面")
        randomTexts.add("要不要来谈恋爱啊，二缺一")
        randomTexts.add("我掐指一算，你五行缺我")
        randomTexts.add("别来无恙，你在心上")
        randomTexts.add("你是我的今天，以及所有的明天")
        // showRandomText reads randomTexts, so it has to come after the list is created and filled
        // above.
        showRandomText()
        //加载召唤次数信息
        loadSummonCount()

        randomTextLayout.visibility = View.VISIBLE
    }

    /**
     * 该函数用来初始化视图
     */
    private fun initViews() {
        talkCountInput = viewInflate.findViewById<View>(R.id.ed_talk_count) as EditText
        replaceCountText = viewInflate.findViewById<View>(R.id.tv_replace_count) as TextView
        replaceButton = viewInflate.findViewById<View>(R.id.ll_replace) as Button
        summonLayout = viewInflate.findViewById<View>(R.id.ll_summon) as LinearLayout
        summonText = viewInflate.findViewById<View>(R.id.tv_summon) as TextView
        summonNumberText = viewInflate.findViewById<View>(R.id.tv_summon_number) as TextView
        randomTextLayout = viewInflate.findViewById<View>(R.id.ll_random_text) as LinearLayout

        // Focusing the input puts the cursor there so the user can start typing at once.
        talkCountInput.isFocusable = true
        talkCountInput.isFocusableInTouchMode = true
        talkCountInput.requestFocus() //获取焦点 光标出现

        replaceButton.setOnClickListener(this)
        summonLayout.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.ll_replace) {//把随机话题填入输入框

            // Hiding the suggestion row after use means a suggestion can be inserted once per page
            // instance; setText replaces anything the user already typed.
            randomTextLayout.visibility = View.GONE
            talkCountInput.setText(replaceCountText.text.toString())

        } else if (id == R.id.ll_summon) {//召唤，免费召唤或者花钻召唤
            // isBlank also rejects input made only of spaces, so whitespace shows the empty tip
            // instead of sending a request.
            if (talkCountInput.text.toString().isBlank()) {
                showToast(resources.getString(R.string.cs_match_speed_dating_hi_talk_empty_tips), 0)
            } else {
                // publishSummon's callbacks dismiss the dialog shown here.
                loadingDialog.show(activity)
                publishSummon(talkCountInput.text.toString())
            }
        }
    }

    /**
     * 随机展示
     */
    fun showRandomText() {

        randomIndex = Random.nextInt(randomTexts.size - 1)
        if (randomIndex < randomTexts.size) {

            replaceCountText.text = randomTexts[randomIndex]

        }
    }

    /**
     * 获取召唤免费次数
     */
    fun loadSummonCount() {
        // The request carries no parameters, and its failure, error and network-error callbacks
        // are empty, so on any of them the summon button is left as the layout defines it.
        val mAsyncPostID = ApiClient.createRequest(context, ApiUrls.GET_SUMMON_FREE_COUNT).prepare()
                .setRequestDesc("获取召唤免费次数")
        mAsyncPostID.send(object : ApiCallback() {
            override fun onSuccess(mRequest: HttpRequest<*>, data: String) {
                try {
                    var jsonData: JSONObject? = null
                    // The layout is made visible before parsing, so the button still appears if
                    // the JSON parse below throws, with its labels left unset.
                    summonLayout.visibility = View.VISIBLE
                    jsonData = JSONObject(data)

                    val count = JsonUtils.getInt("count", jsonData)
                    val strength = JsonUtils.getInt("strength", jsonData)
                    // Example: count 3 gives "免费召唤" and "还能免费召唤3次"; count 0 with strength 20 gives
                    // "发出召唤" and "20钻", the diamond price.
                    if (count > 0) {//剩余召唤次数大于0
                        summonText.text = "免费召唤"
                        summonNumberText.text = "还能免费召唤" + count + "次"
                    } else {
                        summonText.text = "发出召唤"
                        summonNumberText.text = strength.toString() + "钻"
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onFailure(code: Int, msg: String) {

            }

            override fun onError(defaultMessage: String) {

            }

            override fun onNetworkError(defaultMessage: String) {

            }
        })
    }

    /**
     * 发布一则召唤
     *
     * @param content 召唤内容
     */
    fun publishSummon(content: String) {

        val mAsyncPostID = ApiClient.newRequest().bindFragment(this).setUrl(ApiUrls.PUBLISH_SUMMON).prepare()
                .addParam("content", content).finishParams().setRequestDesc("发布召唤")
        mAsyncPostID.send(object : ApiCallback() {
            override fun onSuccess(mRequest: HttpRequest<*>, data: String) {
                loadingDialog.dismiss()
                var jsonData: JSONObject? = null
                try {
                    jsonData = JSONObject(data)

                    // The call ID is stored (also as the tag that cancels it) before TAKEN is broadcast;
                    // the container answers TAKEN by switching to the waiting page.
                    CSSpeedDatingFragment.setCurrentCallId(JsonUtils.getString("callID", jsonData))
                    CSSpeedDatingFragment.summonTag = CSSpeedDatingFragment.getCallId()

                    // Only the success path broadcasts; after any other callback the page stays on
                    // the input with the typed text kept.
                    LocalBroadcastManager.getInstance(context!!).sendBroadcast(Intent(CSSpeedDatingFragment.getTAKEN()))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onError(defaultMessage: String) {

                loadingDialog.dismiss()

            }

            override fun onNetworkError(defaultMessage: String) {

                loadingDialog.dismiss()

            }

            override fun onFailure(code: Int, msg: String) {

                loadingDialog.dismiss()

            }

            // onResponse runs the base handling first and then dismisses the loading dialog as
            // well.
            override fun onResponse(message: String?, code: Int, detail: String?, extra: String?) {
                super.onResponse(message, code, detail, extra)
                loadingDialog.dismiss()
            }
        })
    }

    override fun onJsonData(jsonObject: JSONObject) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
