/*
 * Backs the personal-info form. It finds the field views in contentView, makes itself their click
 * listener, and asks HuacongApi for the current user's info with itself as the callback, so
 * onSuccess fills every label through bindUserInfo and keeps the result in userInfo. onClick
 * routes a tap by view id to the name/intro screen, to a toast for gender, or to one of the wheel
 * pickers. Each picker sends a map holding uid and the changed fields through modifyUserInfo, and
 * only on success updates the label, the userInfo field and UserInfoCache. userInfo is the shared
 * state: pickers read their defaults from it, and it stays null until a load or a cache read fills
 * it.
 */
package app.profile.edit

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import syvelio.app.base.activities.ABActivity
import com.cyvaza.live.flowers.framework.dialog.FSOneListWheelDialog
import com.cyvaza.live.flowers.framework.dialog.FlowersBaseDialog
import com.cyvaza.live.flowers.framework.dialog.common.FlowersCommonDoubleBtnDialog
import com.cyvaza.live.flowers.framework.widget.photoview.FSUserPhotoView
import com.cyvaza.live.flowers.resource.widget.wheelwidget.FlowersThreeWheelDialog
import mage.core.lifecycle.ActivityStateListener
import app.batch.factory.CmdJump
import app.core.log.Logger2
import app.ui.util.ToastUtils
import app.util.ActivityUtils
import app.xml.SocialDictionaryManager
import app.live.util2.AreaFormatter
import app.live.util2.WheelDialogHelper
import f.l.c.c.g.k.callback.ModifyUserInfoCallback
import f.l.c.c.g.k.callback.UserInfoCallback
import f.l.c.c.g.k.api.HuacongApi
import flower.dialog.options.SettingsBuilder
import live.userinfo.bean.UserInfo
import live.userinfo.cache.UserInfoCache

/**
 * 完善个人信息弹框的数据绑定和页面事件的绑定层
 *
 */
class ImprovePersonalInfoPresenter(
    activity: ABActivity?,
    private val contentView: View
) : View.OnClickListener, UserInfoCallback {

    /**
     * Nullable host, also used as the context for the first user-info query. Every dialog, picker
     * and jump below is skipped while it is null.
     */
    val activity = activity
    /**
     * Last known profile, set by bindUserInfo and by the cache reread in the lifecycle listener.
     * The success handlers change it in place and save it back, so while it is null they change no
     * fields and pass null to UserInfoCache.save.
     */
    private var userInfo: UserInfo? = null


    /**
     * Created by initModel. While it is null, every modifyUserInfo call is skipped through
     * model?.run and nothing is sent.
     */
    var model: HuacongApi? = null
    var photoView: FSUserPhotoView? = null
    var nicknameView: TextView? = null
    var remarkView: TextView? = null
    var genderView: TextView? = null
    var birthdayView: TextView? = null
    var areaView: TextView? = null
    var bodyView: TextView? = null
    var occupationView: TextView? = null
    var incomeView: TextView? = null
    var goalView: TextView? = null
    var expectationView: TextView? = null

    init {
        // bindViews runs before initModel, so the views exist and have this presenter as click
        // listener before the query callback can write to them.
        bindViews(contentView)
        initModel()
        // Only state 1 is handled: userInfo is replaced by UserInfoCache.load(), and the nickname
        // and remark labels are rewritten from it. The other labels keep their text, and any other
        // state is ignored.
        activity?.addLifecycleListener(object : ActivityStateListener {
            override fun onStateChanged(curState: Int) {
                when (curState) {
                    1 -> {
                        userInfo = UserInfoCache.getInstance().load()
                        remarkView?.text = userInfo?.remark
                        nicknameView?.text = userInfo?.nickName
                    }

                }
            }
        })
    }

    /**
     * Opens a three-wheel date dialog preset to birthday. Picking a date sends it at once, and the
     * dialog is dismissed after either reply, so it stays open while the request is in flight.
     */
    private fun showBirthdayPicker(content: ABActivity, birthday: String?) {
        val dialog = FlowersThreeWheelDialog(content, birthday)
        dialog.setOnDateSelectedListener(object : FlowersThreeWheelDialog.OnDateSelectedListener {
            override fun onDateSelected(date: String, year: String, month: String, day: String) {
                // Joins the parts with dashes in the order given, e.g. year "1995", month "06" and
                // day "12" give "1995-06-12". The wheel's own date string is not used.
                val formatBirthday = String.format(
                    "%1\$s-%2\$s-%3\$s",
                    year,
                    month,
                    day
                )

                val params = HashMap<String, String>()
                // uid is taken from UserInfoCache at request time, not from the userInfo field.
                params["uid"] = UserInfoCache.getInstance().load().uid
                params["birthday"] = formatBirthday
                model?.run {
                    modifyUserInfo(content, params, object : ModifyUserInfoCallback {
                        override fun onSuccess() {
                            // The birthday label changes only once the server has kept the date.
                            if (!ActivityUtils.hasValue(birthdayView)) {
                                birthdayView!!.text = formatBirthday
                            }
                            // The field is changed in place and the whole object is saved back, so
                            // the cache keeps every other field from the last load.
                            userInfo?.birthday = formatBirthday
                            UserInfoCache.getInstance().save(userInfo)
                            dialog.dismiss()
                        }

                        // A failed save only closes the dialog; the label, userInfo and cache keep
                        // the old date.
                        override fun onError(msg: String?) {
                            dialog.dismiss()
                        }
                    })
                }
            }
        })
        // Closing through the close control dismisses the dialog without sending anything.
        dialog.setCloseListener(View.OnClickListener { dialog.dismiss() })
        dialog.setTitle("请选择生日", "")
        dialog.show()
    }

    /**
     * Opens the linked province/city wheel preset to the stored names. It falls back to fixed
     * defaults when userInfo is null or a name is empty.
     */
    private fun showAreaPicker(context: ABActivity) {
        var defaultProvince = "北京"
        var defaultCity = "朝阳"
        val u = userInfo
        if (u != null) {
            if (!TextUtils.isEmpty(u.cityName)) {
                defaultCity = u.cityName
            }
            if (!TextUtils.isEmpty(u.provinceName)) {
                defaultProvince = u.provinceName
            }
        }

        WheelDialogHelper.showDoubleLinkageWheel(
            context,
            "所在地区",
            defaultCity,
            defaultProvince,
            object : WheelDialogHelper.OnDoubleWheelSelectedListener {
                override fun onDoubleItemSelected(provinceChn: String?, cityChn: String?) {
                    Logger2.log(
                        "ImprovePersonalInfoPresenter",
                        "onAreaChange -->provinceChn==${provinceChn}  cityChn==${cityChn}"
                    )
                    // "0" is sent for any side the wheel returns empty. Otherwise each name is
                    // mapped to its key through SocialDictionaryManager, each side with its own
                    // dictionary number.
                    var provinceCode = "0"
                    var cityCode = "0"
                    if (!TextUtils.isEmpty(provinceChn)) {
                        provinceCode = SocialDictionaryManager.getInstance()
                            .getKeyByStringValue(100, provinceChn)
                    }
                    if (!TextUtils.isEmpty(cityChn)) {
                        cityCode = SocialDictionaryManager.getInstance()
                            .getKeyByStringValue(101, cityChn)
                    }

                    // The request always carries uid, province_code and city_code, even when one
                    // side is "0".
                    val params = HashMap<String, String>()
                    params["uid"] = UserInfoCache.getInstance().load().uid
                    params["province_code"] = provinceCode
                    params["city_code"] = cityCode
                    model?.run {
                        modifyUserInfo(context, params, object : ModifyUserInfoCallback {
                            // The label is rebuilt with AreaFormatter from the chosen names.
                            // userInfo keeps both names and codes, so later pickers and
                            // bindUserInfo see the new area.
                            override fun onSuccess() {
                                areaView?.text = AreaFormatter.format(provinceChn, cityChn)
                                userInfo?.provinceName = provinceChn
                                userInfo?.provinceCode = provinceCode
                                userInfo?.cityName = cityChn
                                userInfo?.cityCode = cityCode
                                UserInfoCache.getInstance().save(userInfo)
                            }

                            // On failure nothing changes and no message is shown.
                            override fun onError(msg: String?) {

                            }
                        })
                    }
                }
            })
    }


    /**
     * Same flow as the other one-list pickers: the wheel is preset from remarkOther or a fixed
     * default, the choice is sent as remark_other, and the label, userInfo and cache change only
     * on success.
     */
    private fun showExpectationPicker(activity: ABActivity) {
        var defaultExpectation = "高颜值"
        val info = userInfo
        if (info != null && !TextUtils.isEmpty(info.remarkOther)) {
            defaultExpectation = info.remarkOther
        }
        WheelDialogHelper.showOneListWheel(
            activity,
            FSOneListWheelDialog.OneListWheelDialogType.EXPECTATION,
            "期望对方",
            defaultExpectation,
            object : WheelDialogHelper.OnCenterWheelSelectedListener {
                override fun onCenterItemSelected(expectation: String?) {
                    Logger2.log(
                        "ImprovePersonalInfoPresenter",
                        "onExpectationChange -->expectation=${expectation}"
                    )
                    val params = HashMap<String, String>()
                    params["uid"] = UserInfoCache.getInstance().load().uid
                    // The listener must hand back a non-null value; a null throws here before any
                    // request is built.
                    params["remark_other"] = expectation!!
                    model?.run {
                        modifyUserInfo(activity, params, object : ModifyUserInfoCallback {
                            override fun onSuccess() {
                                expectationView?.text = expectation
                                userInfo?.remarkOther = expectation
                                UserInfoCache.getInstance().save(userInfo)
                            }
                            override fun onError(msg: String?) {

                            }
                        })
                    }
                }
            }
        )
    }

    /**
     * The wheel is preset from objective, falling back to a fixed default when userInfo is null or
     * objective is empty. The choice is sent as "objective".
     */
    private fun showGoalPicker(activity: ABActivity) {
        var defaultGoal = "聊天"
        val info = userInfo
        if (info != null && !TextUtils.isEmpty(info.objective)) {
            defaultGoal = info.objective
        }
        WheelDialogHelper.showOneListWheel(
            activity,
            FSOneListWheelDialog.OneListWheelDialogType.GOAL,
            "目的",
            defaultGoal,
            object : WheelDialogHelper.OnCenterWheelSelectedListener {
                override fun onCenterItemSelected(goal: String?) {
                    Logger2.log(
                        "ImprovePersonalInfoPresenter",
                        "onGoalChange -->goal=${goal}"
                    )
                    val params = HashMap<String, String>()
                    params["uid"] = UserInfoCache.getInstance().load().uid
                    // Same non-null rule as the expectation picker: a null goal throws before
                    // anything is sent.
                    params["objective"] = goal!!

                    model?.run {
                        modifyUserInfo(activity, params, object : ModifyUserInfoCallback {
                            override fun onSuccess() {
                                goalView?.text = goal
                                userInfo?.objective = goal
                                UserInfoCache.getInstance().save(userInfo)
                            }
                            override fun onError(msg: String?) {

                            }
                        })
                    }
                }
            }
        )
    }

    /**
     * Presets the wheels as "<n>cm" and "<n>kg" from userInfo. It keeps the 165cm/50kg defaults
     * for any stored value of 0 or less.
     */
    private fun showBodyPicker(activity: ABActivity) {
        var defaultHeight = "165cm"
        var defaultWeight = "50kg"
        if (userInfo != null) {
            if (userInfo!!.height > 0) {
                defaultHeight = userInfo!!.height.toString() + "cm"
            }
            if (userInfo!!.weight > 0) {
                defaultWeight = userInfo!!.weight.toString() + "kg"
            }
        }

        WheelDialogHelper.showHeightWeightWheel(
            activity,
            defaultHeight,
            defaultWeight,
            object : WheelDialogHelper.OnDoubleWheelSelectedListener {
                override fun onDoubleItemSelected(height: String?, weight: String?) {
                    Logger2.log(
                        "ImprovePersonalInfoPresenter",
                        "onBodyChange -->height=${height}   weight==${weight}"
                    )

                    // Units are stripped for the request, e.g. "170cm" and "60kg" become "170" and
                    // "60". Both must be non-null, or the !! below throws.
                    var heightValue = height?.replace("cm", "")
                    var weightValue = weight?.replace("kg", "")

                    val params = HashMap<String, String>()
                    params["uid"] = UserInfoCache.getInstance().load().uid
                    params["height"] = heightValue!!
                    params["weight"] = weightValue!!

                    model?.run {
                        modifyUserInfo(activity, params, object : ModifyUserInfoCallback {
                            override fun onSuccess() {
                                // The label keeps the units as picked, giving "170cm/60kg", while
                                // userInfo stores the numbers 170 and 60. toInt throws if the
                                // stripped text is not a plain integer.
                                bodyView?.text = height + "/" + weight
                                userInfo?.height = heightValue!!.toInt()
                                userInfo?.weight = weightValue!!.toInt()
                                UserInfoCache.getInstance().save(userInfo)
                            }

                            override fun onError(msg: String?) {

                            }
                        })
                    }
                }
            })
    }

    /**
     * Opened directly when income is already filled in, otherwise only after consent in
     * checkIncomeThenEdit. The choice is sent as "income" and stored as the picked text.
     */
    private fun showIncomePicker(activity: ABActivity) {

        var defaultIncome = "6000-10000"
        val info = userInfo
        if (info != null && !TextUtils.isEmpty(info.income)) {
            defaultIncome = info.income
        }
        WheelDialogHelper.showOneListWheel(
            activity,
            FSOneListWheelDialog.OneListWheelDialogType.INCOME,
            "收入",
            defaultIncome,
            object : WheelDialogHelper.OnCenterWheelSelectedListener {
                override fun onCenterItemSelected(income: String?) {
                    Logger2.log(
                        "ImprovePersonalInfoPresenter",
                        "onIncomeChange -->income=${income}"
                    )
                    val params = HashMap<String, String>()
                    params["uid"] = UserInfoCache.getInstance().load().uid
                    params["income"] = income!!
                    model?.run {
                        modifyUserInfo(activity, params, object : ModifyUserInfoCallback {
                            override fun onSuccess() {
                                incomeView?.text = income
                                userInfo?.income = income
                                UserInfoCache.getInstance().save(userInfo)
                            }

                            override fun onError(msg: String?) {

                            }
                        })
                    }
                }
            }
        )
    }


    /**
     * Unlike the other one-list pickers, the request carries a dictionary code instead of the
     * picked name. The name is what the label and occupationName receive.
     */
    private fun showOccupationPicker(activity: ABActivity) {
        var defaultOccupation = "影视/娱乐"

        val info = userInfo
        if (info != null && !TextUtils.isEmpty(info.occupationName)) {
            defaultOccupation = info.occupationName
        }

        WheelDialogHelper.showOneListWheel(
            activity,
            FSOneListWheelDialog.OneListWheelDialogType.WORK,
            "职业",
            defaultOccupation,
            object : WheelDialogHelper.OnCenterWheelSelectedListener {
                override fun onCenterItemSelected(occupation: String?) {
                    Logger2.log(
                        "ImprovePersonalInfoPresenter",
                        "onWorkChange -->work=${occupation}"
                    )

                    // "1001" is sent when the picked name is empty; otherwise the code is looked
                    // up for the name.
                    var occupationCode = "1001"
                    if (!TextUtils.isEmpty(occupation)) {
                        occupationCode = SocialDictionaryManager.getInstance()
                            .getKeyByStringValue(9001, occupation)
                    }
                    val params = HashMap<String, String>()
                    params["uid"] = UserInfoCache.getInstance().load().uid
                    params["occupationCode"] = occupationCode
                    model?.run {
                        modifyUserInfo(activity, params, object : ModifyUserInfoCallback {
                            override fun onSuccess() {
                                occupationView?.text = occupation
                                userInfo?.occupationName = occupation
                                // The code is stored as an Int, so the dictionary key must parse
                                // as an integer, or toInt throws inside the success callback.
                                userInfo?.occupationCode = occupationCode.toInt()
                                UserInfoCache.getInstance().save(userInfo)
                            }

                            override fun onError(msg: String?) {

                            }
                        })
                    }
                }
            }
        )
    }


    /**
     * 月收入未填写时先弹框征得用户同意，再打开收入选择；已填写则直接打开
     */
    private fun checkIncomeThenEdit() {
        // Does nothing while userInfo is null, so a tap on income before the first load is
        // ignored.
        userInfo?.run {
            // An empty income shows the consent dialog first. The right button dismisses it and
            // opens the picker; the left button only dismisses it.
            if (TextUtils.isEmpty(userInfo!!.income)) {
                val settings = SettingsBuilder().apply {
                    cancelable = true
                    title = "用户须知"
                    showCloseIcon = true
                    setMessage("月收入为敏感个人信息，是否同意花丛记录您的月收入范围？我们承诺严格确保您的信息安全，仅用于为您匹配优质用户。")
                    negativeText = "取消"
                    setPositiveText("同意并继续")
                }

                val mDialog = FlowersCommonDoubleBtnDialog(activity, settings, object : FlowersCommonDoubleBtnDialog.DoubleBtnClickListener {
                    override fun onRightButtonClick(dlg: FlowersBaseDialog?) {
                        dlg?.dismiss()
                        activity?.run{
                            showIncomePicker(this)
                        }
                    }
                    override fun onLeftButtonClick(dlg: FlowersBaseDialog?) {
                        dlg?.dismiss()
                    }
                })

                mDialog.show()
            } else {
                activity?.run {
                    showIncomePicker(this)
                }

            }
        }
    }

    /**
     * Creates HuacongApi only when none exists yet, then queries the current user's info with this
     * presenter as UserInfoCallback. Its onSuccess binds the result.
     */
    private fun initModel() {
        if (model == null) {
            model = HuacongApi()
        }
        model?.run {
            // A null cached user passes a null uid to the query.
            queryUserInfoDefault(activity, UserInfoCache.getInstance().load()?.uid, this@ImprovePersonalInfoPresenter)
        }
    }

    /**
     * Writes every field into its label, showing "请选择" for empty values. A null info leaves the
     * labels as they are but still sets userInfo to null at the end.
     */
    private fun bindUserInfo(info: UserInfo?) {
        if (info != null) {
            photoView?.updatePhotos()
            nicknameView?.text = info.nickName
            if (TextUtils.isEmpty(info.remark)) {
                remarkView?.text = ""
            } else {
                remarkView?.text = info.remark
            }
            // Gender "1" shows 女; any other value, null included, shows 男.
            if ("1" == info.gender) {
                genderView?.text = "女"
            } else {
                genderView?.text = "男"
            }
            if (TextUtils.isEmpty(info.birthday)) {
                birthdayView?.text = "请选择"
            } else {
                birthdayView?.text = info.birthday
            }
            //地区信息
            if (TextUtils.isEmpty(info.provinceName) && TextUtils.isEmpty(info.cityName)) {
                areaView?.text = "请选择"
            } else {
                areaView?.text = AreaFormatter.format(info.provinceName, info.cityName)
            }
            //"身高/体重"
            var height = ""
            // Values of 0 or less count as unset, and the placeholder is shown only when both are
            // unset. For example, 170 and 60 give "170cm/60kg".
            var weight = ""
            if (info.height > 0) {
                height = info.height.toString()
            }
            if (info.weight > 0) {
                weight = info.weight.toString()
            }
            if (TextUtils.isEmpty(height) && TextUtils.isEmpty(weight)) {
                bodyView?.text = "请选择"
            } else {
                bodyView?.text = height + "cm/" + weight + "kg"
            }
            //职业
            if (TextUtils.isEmpty(info.occupationName)) {
                occupationView?.text = "请选择"
            } else {
                occupationView?.text = info.occupationName
            }
            //收入
            if (TextUtils.isEmpty(info.income)) {
                incomeView?.text = "请选择"
            } else {
                incomeView?.text = info.income
            }
            //目的
            if (TextUtils.isEmpty(info.objective)) {
                goalView?.text = "请选择"
            } else {
                goalView?.text = info.objective
            }
            //期望对象
            if (TextUtils.isEmpty(info.remarkOther)) {
                expectationView?.text = "请选择"
            } else {
                expectationView?.text = info.remarkOther
            }
        }
        // Assigned after binding, even when info is null, so the pickers read the same object the
        // labels show.
        userInfo = info
    }

    /**
     * Looks up each field by id and casts it. A missing id gives null, and that field then gets no
     * text and no click listener through the ?. calls.
     */
    private fun bindViews(contentView: View?) {
        contentView?.run {
            photoView = findViewById(R.id.photoView) as FSUserPhotoView?
            nicknameView = findViewById(R.id.profile_nickname_et) as TextView?
            remarkView = findViewById(R.id.profile_intro_et) as TextView?
            genderView = findViewById(R.id.profile_gender_et) as TextView?
            birthdayView = findViewById(R.id.profile_birthday_et) as TextView?
            areaView = findViewById(R.id.profile_area_et) as TextView?
            bodyView = findViewById(R.id.profile_body_et) as TextView?
            occupationView = findViewById(R.id.profile_occupation_et) as TextView?
            incomeView = findViewById(R.id.profile_monthly_income_et) as TextView?
            goalView = findViewById(R.id.profile_purpose_et) as TextView?
            expectationView = findViewById(R.id.profile_expectation_et) as TextView?
        }

        // All ten text fields share this presenter as listener, and onClick tells them apart by
        // id. photoView gets no listener here.
        nicknameView?.setOnClickListener(this)
        remarkView?.setOnClickListener(this)
        genderView?.setOnClickListener(this)
        birthdayView?.setOnClickListener(this)
        areaView?.setOnClickListener(this)
        bodyView?.setOnClickListener(this)
        occupationView?.setOnClickListener(this)
        incomeView?.setOnClickListener(this)
        goalView?.setOnClickListener(this)
        expectationView?.setOnClickListener(this)
    }

    /**
     * Reply to the query started in initModel; the result goes straight to bindUserInfo.
     */
    override fun onSuccess(userInfo: UserInfo?) {
        bindUserInfo(userInfo)
    }

    /**
     * A failed load leaves the labels and userInfo untouched and shows nothing.
     */
    override fun onError(msg: String?) {

    }

    /**
     * Routes a tap by view id; any id not listed falls through with no action.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.profile_nickname_et -> {
                activity?.run {
                    var content = ""
                    val info = userInfo
                    if (info != null) {
                        content = info.nickName
                    }
                    // Nickname and intro open the same screen, told apart by the
                    // "ImprovePersonalInfoType" extra. The current value is passed as "content",
                    // which is empty when userInfo is null.
                    CmdJump.createJumpFromCmd("FSModifyNameOrDescActivity")
                            .putExtra("ImprovePersonalInfoType", "nickName")
                            .putExtra("content", content)
                            .start(this)
                }
            }
            R.id.profile_intro_et -> {
                activity?.run {
                    var content = ""
                    val info = userInfo
                    if (info != null) {
                        content = info.remark
                    }
                    CmdJump.createJumpFromCmd("FSModifyNameOrDescActivity")
                            .putExtra("ImprovePersonalInfoType", "personalIntroduction")
                            .putExtra("content", content)
                            .start(this)
                }
            }
            // Gender cannot be edited here; a tap only shows a toast.
            R.id.profile_gender_et -> {
                ToastUtils.showShortToast(activity,"性别不可修改")
            }
            R.id.profile_birthday_et -> {
                // The picker starts at "2000-01-01" unless the label holds a value. The "请选择"
                // placeholder set by bindUserInfo is excluded, so it never reaches the date
                // dialog.
                var birthday = "2000-01-01"
                if (!ActivityUtils.hasValue(birthdayView) && "请选择" != birthdayView?.text.toString()) {
                    birthday = birthdayView?.text.toString()
                }
                activity?.run {
                    showBirthdayPicker(this, birthday)
                }
            }
            R.id.profile_area_et -> {
                activity?.run {
                    showAreaPicker(this)
                }
            }
            R.id.profile_body_et -> {
                activity?.run {
                    showBodyPicker(this)
                }
            }
            R.id.profile_occupation_et -> {
                activity?.run {
                    showOccupationPicker(this)
                }
            }
            // Income goes through the consent check instead of opening the picker directly.
            R.id.profile_monthly_income_et -> {
                checkIncomeThenEdit()
            }
            R.id.profile_purpose_et -> {
                activity?.run {
                    showGoalPicker(this)
                }
            }
            R.id.profile_expectation_et -> {
                activity?.run {
                    showExpectationPicker(this)
                }
            }
        }
    }

}
