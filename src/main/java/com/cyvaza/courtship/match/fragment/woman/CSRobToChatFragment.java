/*
 * Shows a refreshable list of call rows the user can accept, with a rolling notification banner
 * and an auto-accept switch above it, and keeps every row in the shared robList that the adapter
 * renders. Each list result restarts a one-second countdown on timeoutHandler. When the countdown
 * runs out, loadRobList passes the top row's call id to robPresenter, and onRobListLoaded merges
 * the returned rows at the top; a pull-to-refresh replaces the list instead. An advert row with
 * chatStatus 1 is kept near the fourth position by sortAdvertItems. CSLiveEvent.3003 events queue
 * call infos that queueHandler removes from the list one at a time, and the banner reloads from
 * the server whenever it reaches its last child.
 */
package com.cyvaza.courtship.match.fragment.woman;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.base.activities.ABActivity;
import syvelio.app.base.listeners.SingleClickListener;
import syvelio.app.base.template.list.ABTRefreshLoadMoreFragment;
import syvelio.app.effect.expressions.widget.AEExpressionSpanTextView;
import syvelio.app.messageprotocol.richtextmessage.span.RichTextSpan;
import syvelio.app.messageprotocol.richtextmessage.render.RichTextRenderer;
import syvelio.framework.adapter.AdapterFactory;
import syvelio.framework.adapter.template.AdapterForFragment;
import syvelio.framework.adapter.template.ViewTypeResolver;
import syvelio.framework.layout.PageStatusLayout;
import syvelio.framework.refresh2.api.RefreshFooter;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.footer.DIYFooter;
import syvelio.mage.utils.ScreenUtils;
import syvelio.mage.utils.JsonUtils;
import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.listener.OnLiveEventListener;
import com.cyvaza.courtship.lib.framework.dialog.LoadingDialog;
import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.ApiPath;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.net.request.ApiRequest;
import com.cyvaza.courtship.lib.framework.im.bean.CSImCallInfo;
import com.cyvaza.courtship.lib.framework.im.event.CSSummonDeleteOrderHallEvent;
import com.cyvaza.courtship.lib.framework.summon.listener.OnSummonListener;
import com.cyvaza.courtship.lib.framework.summon.request.SummonRobRequester;
import com.cyvaza.courtship.lib.framework.summon.bean.CSRobToChatBean;
import com.cyvaza.courtship.lib.framework.summon.dialog.SummonDialog;
import com.cyvaza.courtship.lib.framework.widget.TimeoutHandler;
import com.cyvaza.courtship.match.R;
import com.cyvaza.courtship.match.listener.OnRobRefreshListener;
import com.cyvaza.courtship.match.data.RobDataList;
import com.cyvaza.courtship.match.presenter.RobPresenter;
import com.cyvaza.courtship.match.viewholder.CSRobToChatViewHolder;
import com.cyvaza.courtship.match.viewholder.LiveListAdvertViewHolder;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener, live-event receiver, summon listener and list-load listener, so
 * callbacks from the presenter, the requester, the timer and the event bus all land on this
 * instance and share its fields.
 */
public class CSRobToChatFragment extends ABTRefreshLoadMoreFragment
        implements View.OnClickListener, OnLiveEventListener, OnSummonListener, OnRobRefreshListener {

    private View topView;
    // 抢婚相关动作管理类
    private RobPresenter robPresenter;
    // 抢单列表数据
    private RobDataList robList = new RobDataList();
    // 计时器
    private TimeoutHandler timeoutHandler;
    // 倒计时消息的what值
    private final int countdownWhat = 20002;
    // 倒计时的总时间
    private final int countdownTotal = 15;
    // 倒计时的时间
    private int countdown = 15;
    //tv_rob_time
    private TextView robTimeView;
    // 开启接单图标
    private ImageView openCloseButton;

    // 是否为刷新
    private boolean refreshing;
    // 待移除的呼叫信息队列
    private ConcurrentLinkedQueue<CSImCallInfo> callInfoQueue = new ConcurrentLinkedQueue<>();
    // 是否正在处理队列
    private boolean processingQueue = false;
    /**
     * 逐条处理待移除的呼叫信息，每条之间间隔100毫秒
     */
    @SuppressLint("HandlerLeak")
    private Handler queueHandler = new Handler() {
        // Runs a three-message cycle. what 3 starts draining a non-empty queue and sets
        // processingQueue. what 1 removes the first row whose call id matches the carried info.
        // what 2 is posted 100 ms after each removal and either sends the next info or clears
        // processingQueue once the queue is empty. For example, three events arriving together are
        // removed at about 0, 100 and 200 ms, and each removal is followed by a full adapter
        // refresh.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 1) {
                    Bundle bundle = msg.getData();
                    if (bundle == null) {
                        return;
                    }
                    // The info travels in the message bundle under the callInfo key, set by the
                    // what 2 and what 3 branches below.
                    final CSImCallInfo info = (CSImCallInfo) bundle.getSerializable("callInfo");
                    if (info != null) {
                        // 移除对应的条目
                        for (int i = 0; i < CSRobToChatFragment.this.robList.size(); i++) {
                            // Rows with a null call id never match, and the loop stops at the
                            // first match, so two rows with the same id need two events.
                            if (CSRobToChatFragment.this.robList.get(i) != null
                                    && CSRobToChatFragment.this.robList.get(i).getCallId() != null
                                    && CSRobToChatFragment.this.robList.get(i).getCallId().equals(info.getCallId())) {
                                // Removes from the backing list directly. The adapter reads the
                                // same robList, so the notify below is what keeps the displayed
                                // positions in step with it.
                                CSRobToChatFragment.this.robList.getList().remove(i);
                                break;
                            }
                        }
                        // 移除后刷新数据
                        if (CSRobToChatFragment.this.adapter != null) {
                            CSRobToChatFragment.this.adapter.notifyDataSetChanged();
                        }
                    }
                    // 延时处理下一条
                    Message message = new Message();
                    message.what = 2;
                    // Scheduled even when info was null, so draining continues. The 100 ms gap
                    // spaces out consecutive removals and redraws.
                    queueHandler.sendMessageDelayed(message, 100);
                } else if (msg.what == 2) // 处理队列中的下一条
                {
                    if (callInfoQueue.size() > 0) {
                        CSImCallInfo info = CSRobToChatFragment.this.callInfoQueue.poll();
                        Message message = new Message();
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("callInfo", info);
                        message.setData(bundle);
                        queueHandler.sendMessage(message);
                    } else {
                        // Clearing the flag lets the next onLiveEvent start a new drain with what
                        // 3. While it is set, new events only join the queue and are picked up by
                        // this what 2 loop.
                        processingQueue = false;
                    }
                } else if (msg.what == 3) // 开始处理队列
                {
                    if (callInfoQueue.size() > 0) {
                        // Set before sending, so events that arrive during the drain only join the
                        // queue and do not post a second what 3 that would start a parallel chain.
                        processingQueue = true;
                        CSImCallInfo info = CSRobToChatFragment.this.callInfoQueue.poll();
                        Message message = new Message();
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("callInfo", info);
                        message.setData(bundle);
                        queueHandler.sendMessage(message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Handles only CSLiveEvent.3003, whose intent carries a CSSummonDeleteOrderHallEvent under the
     * LiveEvent extra. Its call info is queued, and a drain starts unless one is already running.
     * The subscription is made in onActivityCreated.
     */
    @Override
    public void onLiveEvent(String eventType, Intent intent) {
        if ("CSLiveEvent.3003".equals(eventType)) {
            final CSSummonDeleteOrderHallEvent event = (CSSummonDeleteOrderHallEvent) intent.getSerializableExtra("LiveEvent");
            callInfoQueue.offer(event.getCallInfo());
            if (!processingQueue) {
                Message message = new Message();
                message.what = 3;
                queueHandler.sendMessage(message);
            }
        }
    }
    /**
     * Built in createAdapter over robList. List changes in this class are followed by a full
     * notifyDataSetChanged instead of item-level notifications.
     */
    protected AdapterForFragment adapter;
    /**
     * Mirrors the last open value read from the server. onClick sends the opposite value.
     */
    private boolean autoAcceptOpen;
    /**
     * Created in onActivityCreated, and acceptRob depends on it, so rows must not be accepted
     * before then.
     */
    private SummonRobRequester summonRequester;
    private LoadingDialog loadingDialog;
    private ViewFlipper flipper;
    /**
     * Set in initFlipper and reused for every banner item. createRollingItem falls back to the
     * context's inflater when it is null.
     */
    private LayoutInflater rollingInflater;
    /**
     * Points only at the text view of the most recently created banner item.
     */
    private AEExpressionSpanTextView marqueeText;
    /**
     * Set by the merge path of onRobListLoaded when an incoming row replaced one with the same
     * call id, and reset at the start of each merge.
     */
    private boolean replacedExisting;

    @Override
    public void onCreateTopLayout(FrameLayout parent) {
        // Because a root is passed, inflate attaches the layout to parent and returns parent
        // itself, so topView is the container. The lookups below still find the newly added
        // children.
        topView = LayoutInflater.from(getContext()).inflate(R.layout.cs_match_rob_to_chat_fragment, parent);
        robTimeView = (TextView) topView.findViewById(R.id.tv_rob_time);
        openCloseButton = (ImageView) topView.findViewById(R.id.iv_open_close);
        flipper = (ViewFlipper) topView.findViewById(R.id.filpper);
        openCloseButton.setOnClickListener(this);
        initFlipper();
        //加载公告列表
        loadNotifications();

    }

    /**
     * Subscribes to the removal event, adds 8 dp side padding to the list and enables auto
     * load-more, then builds the helpers. robPresenter is kept if it already exists, but the
     * requester, the timer and the loading dialog are recreated on every call. The countdown does
     * not start here; it first starts when a list result reaches onRobListLoaded.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        subscribeLiveEvents(new String[]{"CSLiveEvent.3003"});
        // 添加部分 左右内边距
        getRecyclerView().setPadding(
                ScreenUtils.dpToPx(getActivity(), 8f),
                ScreenUtils.dpToPx(getActivity(), 0f),
                ScreenUtils.dpToPx(getActivity(), 8f),
                ScreenUtils.dpToPx(getActivity(), 0f)
        );


        getRefreshLayout().setEnableAutoLoadMore(true);
        setLoadMoreEnabled(true);
        // P层部分
        if (robPresenter == null) {
            robPresenter = new RobPresenter(getActivity(), this);
        }
        summonRequester = new SummonRobRequester(getActivity(), this);
        timeoutHandler = new TimeoutHandler(getActivity(), this);
        loadingDialog = new LoadingDialog(getActivity());
        // 加载自动接单状态接口
        loadAutoAcceptState();
    }

    /**
     * 初始化滚动公告
     */
    private void initFlipper() {
        // The flipper must already have an in-animation, since the listener is attached to it
        // directly.
        rollingInflater = LayoutInflater.from(getActivity());
        Animation in = flipper.getInAnimation();
        // currentIndex is the position of the incoming child inside the flipper. When that child
        // is the last one, flipping stops and loadNotifications appends a fresh batch, whose
        // callback restarts flipping. With five banners, for example, the reload starts as the
        // fifth begins to slide in.
        in.setAnimationListener(new Animation.AnimationListener() {
            private int currentIndex;

            @Override
            public void onAnimationStart(Animation animation) {
                View currentView = flipper.getCurrentView();
                currentIndex = ((ViewGroup) currentView.getParent()).indexOfChild(currentView);
                if (currentIndex == flipper.getChildCount() - 1) {
                    flipper.stopFlipping();
                    //已播放到最后一条，停止滚动并重新加载公告
                    loadNotifications();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //这个方法是循环的时候调用
            }
        });
    }
    /**滚动公告样式*/
    private View createRollingItem(LayoutInflater inflater, JSONArray rollMsgTxtInfoListDto) {
        try {
            if (rollMsgTxtInfoListDto.length() > 0) {
                JSONObject textObject = (JSONObject) rollMsgTxtInfoListDto.getJSONObject(0);
                String text = JsonUtils.getString("text", textObject);
                if (text.length() > 4) {
                    text = text.substring(0, 4) + "...";
                }
                textObject.put("text", text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        // Inflated without a parent so that loadNotifications can add it to the flipper with
        // addView.
        View view = inflater.inflate(R.layout.cs_match_rob_to_chat_rolling_item, null, false);
        marqueeText = (AEExpressionSpanTextView) view.findViewById(R.id.marquee_desc);
        try {
            // Span clicks are ignored. A render error is printed and the row is still returned,
            // possibly without text.
            marqueeText.setRichText(rollMsgTxtInfoListDto, new RichTextRenderer.OnSpanClickListener() {
                @Override
                public void onSpanClick(View clickedView, RichTextSpan span) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /**
     * Maps chatStatus 1 to view type 1, shown by LiveListAdvertViewHolder, and every other status
     * to type 0, shown by CSRobToChatViewHolder. robList is the data source, so positions must
     * agree with it at each notify.
     */
    @Override
    public RecyclerView.Adapter createAdapter() {
        adapter = AdapterFactory
                .create(this, new ViewTypeResolver() {
                    @Override
                    public int getViewType(int position) {
                        if (robList.get(position).getChatStatus() == 0) {
                            return 0;
                        } else if (robList.get(position).getChatStatus() == 1) {
                            return 1;
                        }
                        return 0;
                    }
                })
                .addViewHolder(0, CSRobToChatViewHolder.class)
                .addViewHolder(1, LiveListAdvertViewHolder.class)
                .setDataSource(robList)
                .build();
        return adapter;
    }

    /**请求抢婚接单列表*/
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // This is the pull-to-refresh path. Load-more stays off until onRobListLoaded turns it
        // back on. countdown is zero from the last tick until the timed load answers, so a pull in
        // that window only ends the gesture and does not send a second request.
        setLoadMoreEnabled(false);
        // 倒计时未归零时重新加载列表
        if (countdown != 0) {
            // refreshing makes loadRobList add the refresh key and makes onRobListLoaded replace
            // the list. The pending tick is removed so the timer cannot fire its own load
            // meanwhile.
            refreshing = true;
            resetCountdown();
            if (timeoutHandler != null) {
                timeoutHandler.removeMessages(countdownWhat);
            }
            loadRobList();
        } else {
            finishRefresh();
        }
    }

    /**
     * Sends one load through robPresenter with the page key robList holds. A refresh first adds an
     * empty key and a timed reload adds the top row's call id. A timed reload on an empty list
     * adds no key before the call.
     */
    private void loadRobList() {
        if (refreshing) {
            //刷新需要删除filter
            robList.addPageKey("");
        } else {
            if (robList.size() > 0) {
                //添加filter
                robList.addPageKey(robList.get(0).getCallId());
            }
        }

        robPresenter.load(robList.getPageKey());
    }

    @Override
    public View createErrorView(PageStatusLayout layout) {
        return null;
    }

    /**
     * Builds a dark empty page with fixed text. Tapping it returns to the content page and starts
     * the refresh layout's automatic refresh.
     */
    @Override
    public View createEmptyView(final PageStatusLayout layout) {
        /**设置空白界面*/
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.cs_match_default_error_layout, layout, false);
        RelativeLayout rl_view = (RelativeLayout) v.findViewById(R.id.rl_view);
        ImageView iv_no_data = (ImageView) v.findViewById(R.id.iv_no_data);
        TextView tv_no_desc = (TextView) v.findViewById(R.id.tv_no_desc);
        iv_no_data.setBackgroundResource(R.drawable.cs_speed_dating_recommended_iv_no_data);
        rl_view.setBackgroundColor(getResources().getColor(R.color.color_000000));
        tv_no_desc.setText("暂无内容");
        v.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                showContentPage();
                getRefreshLayout().autoRefresh();
            }
        });
        return v;
    }

    /**
     * Paints the container and the list black to match the empty page.
     */
    @Override
    public void onSetupContainer(FrameLayout parent) {
        super.onSetupContainer(parent);
        parent.setBackgroundColor(getResources().getColor(R.color.color_000000));
        getRecyclerView().setBackgroundColor(getResources().getColor(R.color.color_000000));
    }

    /**
     * Load-more does nothing here. New rows arrive through the countdown reload and are merged at
     * the top.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    /**
     * Restarts the countdown from 15 with the first tick one second away, ends the refresh gesture
     * and re-enables load-more before rebuilding or merging. A timed reload therefore follows
     * about 16 seconds after each result: fifteen ticks bring countdown from 15 to 0, and the
     * sixteenth calls loadRobList.
     */
    @Override
    public void onRobListLoaded(List<CSRobToChatBean> list) {
        try {
            resetCountdown();
            if (timeoutHandler != null) {
                timeoutHandler.sendEmptyMessageDelayed(countdownWhat, 1000);
            }
            finishRefresh();
            setLoadMoreEnabled(true);
            // Refresh path: the list is replaced, and one advert row is added only if at least one
            // row came back. With 5 rows it goes in at index 3, giving 6 rows; with 2 rows it is
            // appended at index 2.
            if (refreshing) {
                robList.clear();
                robList.addAll(list);
                //计算第几位显示广告位
                if (robList.size() > 3) {
                    //大于三条，显示在第四条
                    CSRobToChatBean advertBean = new CSRobToChatBean();
                    advertBean.setChatStatus(1);
                    //第四位置
                    robList.add(3, advertBean);
                } else if (robList.size() > 0) {
                    //不超过三条，显示在最后一位
                    CSRobToChatBean advertBean = new CSRobToChatBean();
                    advertBean.setChatStatus(1);
                    //最后一条
                    robList.add(advertBean);
                }
                refreshing = false;
            } else {
                // Merge path: each incoming row removes at most one existing row with the same
                // callInfo call id and is then inserted at index 0, so incoming A, B end up as B,
                // A at the top. Existing rows with a null callInfo are never matched. Each insert
                // pushes the advert down, and sortAdvertItems then moves it back.
                replacedExisting = false;
                Iterator<CSRobToChatBean> iterator = list.iterator();
                while (iterator.hasNext()) {
                    CSRobToChatBean next = iterator.next();
                    Iterator<CSRobToChatBean> it = robList.getList().iterator();
                    while (it.hasNext()) {
                        CSRobToChatBean existing = it.next();
                        if (existing != null
                                && existing.getCallInfo() != null
                                && next.getCallInfo().getCallId().equals(existing.getCallInfo().getCallId())) {
                            it.remove();
                            replacedExisting = true;
                            break;
                        }
                    }
                    robList.add(0, next);
                }
                //重新排列广告位置
                sortAdvertItems();
            }

            // The empty page is shown only when no rows remain, which includes the advert. After a
            // refresh, the advert exists only if at least one item came back. Rows that came after an
            // empty page show the list again.
            if (robList.size() == 0) {
                showEmptyPage();
            } else {
                showContentPage();
            }
            // One full notify covers the clears, inserts, removals and advert swaps above.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the gesture and resets countdown to 15 but cancels the pending tick, so no timed reload
     * follows until a later result reaches onRobListLoaded.
     */
    @Override
    public void onRobError(String message) {
        finishRefresh();
        resetCountdown();
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(countdownWhat);
        }

    }

    @Override
    public void onRobFailed(String message) {

    }

    @Override
    public void onRobLoaded(JSONObject data) {

    }

    @Override
    public RefreshFooter createRefreshFooter() {
        DIYFooter footer = new DIYFooter(getActivity());
        footer.noMoreText = "没有更多了";
        return footer;
    }

    /**
     * Sends the requested open value, 1 or 0 from onClick, and applies the server's reply, not the
     * requested value, to the label, the icon and autoAcceptOpen. Every outcome makes the switch
     * clickable again, so it stays disabled only while the request is pending.
     */
    public void setAutoAccept(String open) {
        ApiRequest request = (ApiRequest) ApiClient.create(this.getContext(), ApiPath.AUTO_ACCEPT_SWITCH)
                .withCommonParams().addParam("open", open).setRequestDesc("自动接单接口");
        request.send(new ApiCallback() {
            @Override
            public void onSuccess(HttpRequest httpRequest, String response) {

                openCloseButton.setClickable(true);
                try {
                    JSONObject object = new JSONObject(response);
                    int openVal = JsonUtils.getInt("open", object);
                    // Any open value other than 1 is shown as closed. A reply that is not valid
                    // JSON leaves the previous state on screen.
                    if (openVal == 1) {
                        robTimeView.setText("接单中");
                        autoAcceptOpen = true;
                        openCloseButton.setBackground(getResources().getDrawable(R.drawable.cs_match_rob_to_chat_open_icon));
                    } else {
                        robTimeView.setText("开启接单");
                        autoAcceptOpen = false;
                        openCloseButton.setBackground(getResources().getDrawable(R.drawable.cs_match_rob_to_chat_close_icon));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                openCloseButton.setClickable(true);
            }

            @Override
            public void onError(String message) {
                openCloseButton.setClickable(true);
            }

            @Override
            public void onCodeError(int code, String message) {
                openCloseButton.setClickable(true);
            }
        });
    }

    /**
     * Reads the current switch state once during setup, using the same mapping as setAutoAccept.
     * On failure the header keeps its layout defaults and autoAcceptOpen stays false, so the first
     * tap sends 1.
     */
    public void loadAutoAcceptState() {
        ApiRequest request = (ApiRequest) ApiClient.create(this.getContext(), ApiPath.AUTO_ACCEPT_STATE)
                .withCommonParams().setRequestDesc("获取自动接单状态");
        request.send(new ApiCallback() {
            @Override
            public void onSuccess(HttpRequest httpRequest, String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int openVal = JsonUtils.getInt("open", object);
                    if (openVal == 1) {
                        robTimeView.setText("接单中");
                        autoAcceptOpen = true;
                        openCloseButton.setBackground(getResources().getDrawable(R.drawable.cs_match_rob_to_chat_open_icon));
                    } else {
                        robTimeView.setText("开启接单");
                        autoAcceptOpen = false;
                        openCloseButton.setBackground(getResources().getDrawable(R.drawable.cs_match_rob_to_chat_close_icon));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void onCodeError(int code, String message) {
            }
        });
    }

    @Override
    public void onTimeout(Message message) {
        // Each tick re-posts itself one second later and decrements countdown while it is above
        // zero. The tick that finds zero posts nothing and starts a timed load, and the countdown
        // restarts only when that load answers.
        if (message.what == countdownWhat) {
            if (countdown > 0) {
                if (timeoutHandler != null) {
                    timeoutHandler.sendEmptyMessageDelayed(countdownWhat, 1000);
                }
                countdown--;
            } else {
                loadRobList();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The switch is disabled before the request so repeated taps cannot send overlapping
        // toggles; the value sent is the opposite of autoAcceptOpen.
        if (v.getId() == R.id.iv_open_close) {
            openCloseButton.setClickable(false);
            if (autoAcceptOpen) {
                setAutoAccept("0");
            } else {
                setAutoAccept("1");
            }
        }
    }

    private void resetCountdown() {
        countdown = countdownTotal;
    }

    /**
     * Cancels the pending tick and drops timeoutHandler, so the null checks in the refresh, load
     * and timeout paths skip any later countdown work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(countdownWhat);
            timeoutHandler = null;
        }
        robList.clear();
    }

    /**
     * Removes the row at index and redraws the list. An index at or beyond size is ignored, and a
     * negative index throws inside the try, where the exception is only printed.
     */
    public void removeItem(int index) {
        try {
            if (robList.getList() != null && robList.size() > index) {
                robList.getList().remove(index);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //抢婚玩法状态下,点击item
    public void acceptRob(CSRobToChatBean bean, int index) {
        // Remembers the tapped row so showSummonDialog can show it and later remove it by call id.
        this.selectedBean = bean;
        summonRequester.accept(bean.getCallId(), "0", bean.getMessage());
    }

    /**
     * The last row passed to acceptRob. showSummonDialog does nothing while it is null.
     */
    private CSRobToChatBean selectedBean;

    /**
     * Shows the dialog for the selected row. When the dialog reports data, the row with the same
     * call id is removed, the advert is moved back toward the fourth slot and the list is redrawn.
     * Rows with a null call id are skipped in the search.
     */
    @Override
    public void showSummonDialog() {
        if (selectedBean != null) {
            SummonDialog dialog = new SummonDialog(
                    (ABActivity) getActivity(),
                    selectedBean,
                    new SummonDialog.OnResultListener() {
                        @Override
                        public void onResult(boolean hasData) {
                            if (hasData) {
                                try {
                                    for (int i = 0; i < robList.size(); i++) {
                                        if (robList.get(i).getCallId() != null
                                                && selectedBean.getCallId().equals(robList.get(i).getCallId())) {
                                            robList.remove(i);
                                            break;
                                        }
                                    }
                                    sortAdvertItems();
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
            dialog.show();
        }
    }

    //关闭或者删除重新计算广告位置
    private void sortAdvertItems() {
        try {
            // Finds the first chatStatus 1 row and moves it toward index 3. From index 0 to 2 it
            // swaps one step down unless it is the last row; at index 3 it stays; from index 4 on
            // it swaps straight into index 3. After a deletion above it in a six-row list, the
            // advert at 2 moves back to 3; after two merged rows it sits at 5 and trades places
            // with the row at 3.
            int position = -1;
            for (int index = 0; index < robList.size(); index++) {
                if (robList.get(index).getChatStatus() == 1) {
                    position = index;
                    break;
                }
            }
            if (robList.size() > 1) {
                if (position < 4 && position != -1 && position != robList.size() - 1) {
                    if (position != 3) {
                        //广告位后移一位
                        Collections.swap(robList.getList(), position, position + 1);
                    }
                } else if (position >= 4) {
                    Collections.swap(robList.getList(), position, 3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the banner list and appends one view for each notification, built from its content
     * array. Once the flipper holds more than 200 children it is emptied first, so its size stays
     * near 200 plus one batch. Flipping starts after the last view is added, so an empty array or
     * a failed request leaves a flipper stopped at its last child idle.
     */
    public void loadNotifications() {
        ApiRequest request = (ApiRequest) ApiClient.create(this.getContext(), ApiPath.BROADCAST_TEXT_LIST)
                .withCommonParams().setRequestDesc("返回广播文案列表");
        request.send(new ApiCallback() {
            @Override
            public void onSuccess(HttpRequest httpRequest, String response) {
                try {
                    //走马灯滚动播放
                    if (flipper.getChildCount() > 200) {
                        flipper.removeAllViews();
                    }
                    JSONObject objectroot = new JSONObject(response);
                    JSONArray obj = JsonUtils.getJSONArray(objectroot, "notification");
                    for (int i = 0; i < obj.length(); i++) {
                        JSONObject object = (JSONObject) obj.get(i);
                        JSONArray array = JsonUtils.getJSONArray(object, "content");
                        flipper.addView(createRollingItem(rollingInflater, array));
                        if (i == obj.length() - 1) {
                            flipper.startFlipping();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void onCodeError(int code, String message) {
            }
        });
    }


    /**
     * Pauses the banner while the fragment is hidden and resumes it when shown again, even if a
     * reload had stopped it at the last child.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (flipper != null) {
                flipper.stopFlipping();
            }
        } else {
            if (flipper != null) {
                flipper.startFlipping();
            }
        }

    }
}
