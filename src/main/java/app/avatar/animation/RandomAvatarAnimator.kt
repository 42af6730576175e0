/*
 * Plays a looping avatar intro inside a view: bindViews finds the bubble and avatar views, builds
 * the animator sets, requests avatar URLs and starts an endless bubble pulse. When the URLs
 * arrive, startAnimations loads three neighbouring random URLs with Glide and slides the three
 * avatars in from the left with staggered delays. The end of the first avatar's slide starts the
 * fade-out. The fade-out's end clears the running lock and posts a Handler message that calls
 * startAnimations again, so the cycle repeats with new avatars. The running flag and the Activity
 * lifecycle listener gate this loop, and release cancels the sets and drops queued messages.
 */
package app.avatar.animation

import android.os.Handler
import android.os.Message
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import mage.core.lifecycle.ActivityStateListener
import app.network.ApiClient
import app.network.callback.JsonResponseHandler
import app.util.ActivityUtils
import app.util.JsonUtils
import syvelio.app.base.template.universal.ABUniversalActivity
import com.nineoldandroids.animation.Animator
import com.nineoldandroids.animation.AnimatorSet
import com.nineoldandroids.animation.ObjectAnimator
import com.bumptech.glide.Glide
import org.json.JSONException
import org.json.JSONObject
import java.util.Random

/**
 * 随机头像动画播放器
 */
class RandomAvatarAnimator(mActivity: ABUniversalActivity) {

    // 气泡和装饰元素视图
    var bubbleView: View? = null
    var rotatingView: View? = null
    var sparkleView: View? = null

    // 三个头像视图（占位图均为 rc_game_img_online_user_avatar）
    var avatarImageOne: ImageView? = null
    var avatarImageTwo: ImageView? = null
    var avatarImageThree: ImageView? = null

    // 动画 Set
    var rotateSet: AnimatorSet? = null
    var scaleSet: AnimatorSet? = null
    var slideInSet: AnimatorSet? = null
    var fadeInSetTwo: AnimatorSet? = null
    var fadeInSetThree: AnimatorSet? = null
    var fadeOutSet: AnimatorSet? = null

    // 动画播放中锁，防止重复启动
    private var running = false


    /**
     * Only the request's success callback fills this list, by appending. If the request fails or
     * returns no avatars the list stays empty, and startAnimations then returns early, so the
     * avatar loop never starts.
     */
    var avatarUrls: ArrayList<String> = ArrayList()

    // 持有 Activity 引用，用于网络请求上下文和生命周期绑定
    var activity: ABUniversalActivity

    /**
     * Every message, whatever its what code, calls startAnimations. Messages come from the
     * fade-out end listener and from lifecycle state 1. The no-argument Handler constructor binds
     * it to the Looper of the thread that creates this object.
     */
    var handler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            startAnimations()
        }
    }

    init {
        this.activity = mActivity
    }

    /**
     * 随机选取三个头像 URL 加载到头像视图
     */
    private fun showRandomAvatars() {
        val urls = avatarUrls ?: return
        // At least seven URLs are needed. With six or fewer the image views are not reloaded, but
        // startAnimations still plays the slide-in over whatever they already show.
        if (urls.size <= 6) return

        val randomIndex = Random().nextInt(urls.size)
        val relatedIndex1: Int
        val relatedIndex2: Int
        // Takes the two following indices when they fit, else the two before. With 80 URLs, index
        // 10 gives 11 and 12, and index 77 gives 76 and 75. The else branch only sees indices of
        // at least size-3, which is at least 4, so subtracting 2 stays non-negative.
        if (randomIndex < urls.size - 3) {
            relatedIndex1 = randomIndex + 1
            relatedIndex2 = randomIndex + 2
        } else {
            relatedIndex1 = randomIndex - 1
            relatedIndex2 = randomIndex - 2
        }

        // dontAnimate turns off Glide's own transition, leaving visibility changes to the alpha
        // animators.
        avatarImageOne?.let {
            Glide.with(it).load(urls[randomIndex]).placeholder(R.drawable.rc_game_img_online_user_avatar).dontAnimate().into(it)
        }
        avatarImageTwo?.let {
            Glide.with(it).load(urls[relatedIndex1]).placeholder(R.drawable.rc_game_img_online_user_avatar).dontAnimate().into(it)
        }
        avatarImageThree?.let {
            Glide.with(it).load(urls[relatedIndex2]).placeholder(R.drawable.rc_game_img_online_user_avatar).dontAnimate().into(it)
        }
    }

    private fun loadRandomAvatars() {
        if (ActivityUtils.isNullOrPlatformActivityDestroyed(activity)) return

        // Asks for 80 avatars, well above the seven that showRandomAvatars requires.
        ApiClient.postRequest("server-center/base-user/api/source/ai/avatar")
            .bind(activity)
            .setRequestDesc("匹配邀请引导——获取随机头像(引导使用)")
            .addParam("count", "80")
            .prepare()
            .send(object : JsonResponseHandler() {
                override fun onSuccess(retCode: Int, message: String, dataJson: JSONObject, originJson: JSONObject) {
                    // A missing or empty avatars array starts nothing. The error callbacks below
                    // are empty, so failures leave no trace.
                    if (!dataJson.has("avatars")) {
                        return
                    }

                    try {
                        val avatarsArray = JsonUtils.getJsonArray(dataJson, "avatars")
                        if (avatarsArray != null && avatarsArray.length() > 0) {
                            val size = avatarsArray.length()
                            for (i in 0 until size) {
                                avatarUrls?.add(avatarsArray[i] as String)
                            }

                            // Starts the first cycle. Later cycles come from the fade-out listener
                            // through the Handler.
                            startAnimations()
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                override fun onNetworkError(defaultMessage: String) {

                }

                override fun onUnknownError(defaultMessage: String) {
                }

                override fun onOtherResponse(retCode: Int, message: String, originJson: JSONObject) {
                }

                override fun onRequestError(defaultMessage: String) {

                }

            })
    }

    // ══════════════════════════════════════════════
    // 头像三列动画初始化
    // ══════════════════════════════════════════════

    private fun setupSlideAnimations() {
        // 每个头像动画设计：透明度 0→0.1→1（前段快速出现）+ 左滑 -400/-380/-360
        // 延迟错开产生错落感，时长 1600ms 慢悠悠从左飘到目标位置
        val animOneAlpha = ObjectAnimator.ofFloat(avatarImageOne, "alpha", 0f, 0.1f, 1f)
        // Offsets are in pixels. The three avatars start 400, 380 and 360 px left of their layout
        // position and end at zero.
        val animOneTranslateX = ObjectAnimator.ofFloat(avatarImageOne, "translationX", -400f, 0f)

        // The three alpha values are spread evenly over the run. Alpha is therefore only 0.1 at
        // the 800 ms midpoint, and most of the brightening happens in the second half.
        val animTwoAlpha = ObjectAnimator.ofFloat(avatarImageTwo, "alpha", 0f, 0.1f, 1f)
        val animTwoTranslateX = ObjectAnimator.ofFloat(avatarImageTwo, "translationX", -380f, 0f)

        val animThreeAlpha = ObjectAnimator.ofFloat(avatarImageThree, "alpha", 0f, 0.1f, 1f)
        val animThreeTranslateX = ObjectAnimator.ofFloat(avatarImageThree, "translationX", -360f, 0f)

        // These animate the same views, so after the fade-out all three avatars stay at alpha 0
        // until the next slide-in resets them.
        val fadeOneAnim = ObjectAnimator.ofFloat(avatarImageOne, "alpha", 1f, 0f)
        val fadeTwoAnim = ObjectAnimator.ofFloat(avatarImageTwo, "alpha", 1f, 0f)
        val fadeThreeAnim = ObjectAnimator.ofFloat(avatarImageThree, "alpha", 1f, 0f)
        fadeOutSet = AnimatorSet().apply {
            // Each after() makes fadeOneAnim wait for that animator. fadeTwoAnim and fadeThreeAnim
            // therefore run together and fadeOneAnim runs afterwards. Each child lasts 200 ms, so
            // the whole fade takes about 400 ms.
            play(fadeOneAnim).after(fadeTwoAnim).after(fadeThreeAnim)
            duration = 200L
        }

        // In one cycle avatar three starts at 0 ms, two at 200 ms and one at 400 ms, and each runs
        // 1600 ms. This set ends last, at about 2000 ms, and only its end listener carries the
        // cycle on.
        slideInSet = AnimatorSet().apply {
            play(animOneAlpha).with(animOneTranslateX)
            duration = 1600L
            startDelay = 400L
        }

        fadeInSetTwo = AnimatorSet().apply {
            play(animTwoAlpha).with(animTwoTranslateX)
            duration = 1600L
            startDelay = 200L
        }

        fadeInSetThree = AnimatorSet().apply {
            play(animThreeAlpha).with(animThreeTranslateX)
            duration = 1600L
        }

        fadeOutSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                avatarImageOne?.visibility = View.VISIBLE
            }

            // The lock is cleared before posting because startAnimations ignores calls while
            // running is true.
            override fun onAnimationEnd(animation: Animator?) {
                running = false
                handler?.sendEmptyMessage(0)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
        slideInSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                avatarImageOne?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator?) {
                fadeOutSet?.start()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
        fadeInSetTwo?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                avatarImageTwo?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
        fadeInSetThree?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                avatarImageThree?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
    }

    /**
     * 三个头像错开从左飘入
     */
    private fun startAnimations() {
        // Lifecycle state 1 posts a message, and while no URLs are loaded that message does
        // nothing here.
        if (avatarUrls == null || avatarUrls.size == 0) return
        if (running) return  // 如果有动画正在播放，直接忽略
        // Stays true until fadeOutSet ends or lifecycle state 2 clears it, so a second call in
        // mid-cycle is dropped.
        running = true
        showRandomAvatars()
        // Start order does not set the timing. The stagger comes only from each set's startDelay.
        fadeInSetTwo?.start()
        slideInSet?.start()
        fadeInSetThree?.start()
    }

    // ══════════════════════════════════════════════
    // 气泡 / 装饰弹跳动画初始化
    // ══════════════════════════════════════════════

    /**
     * 气泡缩放动画 + 装饰旋转动画（两者交替循环）
     */
    private fun setupPulseAnimations() {
        // 气泡缩放：0.9→1.1→0.9→1.1→0.9，总时长 1s
        val scaleXAnim = ObjectAnimator.ofFloat(bubbleView, "scaleX", 0.9f, 1.1f, 0.9f, 1.1f, 0.9f)
        val scaleYAnim = ObjectAnimator.ofFloat(bubbleView, "scaleY", 0.9f, 1.1f, 0.9f, 1.1f, 0.9f)

        // 装饰旋转：0→15→0，配合轻微缩放，650ms 完成一次，循环
        val rotatingScaleXAnim = ObjectAnimator.ofFloat(rotatingView, "scaleX", 0.9f, 1.1f, 0.9f)
        val rotatingScaleYAnim = ObjectAnimator.ofFloat(rotatingView, "scaleY", 0.9f, 1.1f, 0.9f)
        // Scale and rotation share the 650 ms run, so the 15-degree tilt peaks together with the
        // 1.1 scale at the midpoint.
        val rotateAnim = ObjectAnimator.ofFloat(rotatingView, "rotation", 0f, 15f, 0f)

        scaleSet = AnimatorSet().apply {
            play(scaleXAnim).with(scaleYAnim)
            duration = 1000L
            setInterpolator(AccelerateDecelerateInterpolator())
        }

        rotateSet = AnimatorSet().apply {
            play(rotatingScaleXAnim).with(rotatingScaleYAnim).with(rotateAnim)
            duration = 650L
            setInterpolator(AccelerateDecelerateInterpolator())
        }
        // Starting before the listener is attached still works, because the listener is added in
        // the same call, long before the 1000 ms run ends.
        scaleSet?.start()

        // The two sets restart each other on end, giving an endless alternation of a 1000 ms pulse
        // and a 650 ms tilt. In this class only release stops it.
        scaleSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                rotateSet?.start()
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        rotateSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                scaleSet?.start()
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
    }

    // ══════════════════════════════════════════════
    // 资源释放
    // ══════════════════════════════════════════════
    fun release() {
        // Listeners are removed before cancel because cancelling a running set calls
        // onAnimationEnd. With listeners still attached, that would start fadeOutSet or post a new
        // cycle.
        fadeOutSet?.let {
            it.removeAllListeners()
            it.cancel()
        }
        fadeOutSet = null

        slideInSet?.let {
            it.removeAllListeners()
            it.cancel()
        }
        slideInSet = null

        fadeInSetThree?.let {
            it.removeAllListeners()
            it.cancel()
        }
        fadeInSetThree = null

        fadeInSetTwo?.let {
            it.removeAllListeners()
            it.cancel()
        }
        fadeInSetTwo = null

        rotateSet?.let {
            it.cancel()
            it.removeAllListeners()
        }
        rotateSet = null

        scaleSet?.let {
            it.cancel()
            it.removeAllListeners()
        }
        scaleSet = null

        // After this, later end or lifecycle callbacks reach a null handler and post nothing.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    fun isRunning(): Boolean {
        return running
    }

    /**
     * Clearing the lock in mid-cycle lets startAnimations begin another cycle before the current
     * one ends.
     */
    fun setRunning(running: Boolean) {
        this.running = running
    }

    fun bindViews(v: View) {
        bubbleView = v.findViewById(R.id.bubble_decoration_view)
        rotatingView = v.findViewById(R.id.bubble_rotating_view)
        sparkleView = v.findViewById(R.id.bubble_sparkle_view)

        avatarImageOne = v.findViewById(R.id.iv_avatar_one)
        avatarImageTwo = v.findViewById(R.id.iv_avatar_two)
        avatarImageThree = v.findViewById(R.id.iv_avatar_three)

        activity.addLifecycleListener(object : ActivityStateListener {
            override fun onStateChanged(stateCode: Int) {
                // 状态 1 时继续播放，状态 2 时清除待处理消息并解除播放锁
                when (stateCode) {
                    // The message reaches startAnimations, which drops it while a cycle runs or
                    // before URLs load.
                    1 -> {
                        handler?.sendEmptyMessage(0)
                    }

                    // Sets that are playing are not cancelled here. Clearing the lock lets the
                    // next state 1 message start a cycle.
                    2 -> {
                        handler?.removeCallbacksAndMessages(null)
                        running = false
                    }
                }

            }
        })

        // The avatar sets are built before the request so the success callback's startAnimations
        // finds them. The pulse loop starts at once, independent of the request.
        setupSlideAnimations()
        loadRandomAvatars()
        setupPulseAnimations()

    }
}
