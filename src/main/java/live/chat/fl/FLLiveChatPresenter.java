/*
 * Drives the live room's chat list. It inflates the chat layout into the fragment's chat
 * container, sizes it, and turns incoming live events into rows of a RecyclerView whose view type
 * is each event's message type. handleEvent filters and reshapes events before passing them to
 * addMessage or addMessages, using the eventAdapter, adapter and rootView that every method here
 * shares. decreasePoolSize seeds the list with a welcome line and, for viewers, the room
 * announcement, then shows the container. A lazily created LiveDownloader reports finished files
 * to onFileReady, which redraws the list.
 */
package live.chat.fl;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.MageApplication;
import syvelio.framework.adapter.template.AdapterForFragment;

import com.cyvaza.common.live.protocol.events.GiftEvent;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.msg.HWSecretaryMsgEvent;
import com.cyvaza.common.live.protocol.events.msg.LiveSystemEvent;
import com.cyvaza.common.live.protocol.events.msg.UserMsgEvent;
import com.cyvaza.common.live.protocol.events.user.userentrancee.UserEntranceEvent;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.viewholder.FLLiveChatGiftMessageHolder;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.viewholder.FLLiveChatSystemMessageHolder;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.viewholder.FLLiveChatUserEnterMessageHolder;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.viewholder.FLLiveChatUserMessageHolder;

import app.adapter.AdapterFactory;
import app.live.manager.LiveRoomManager;
import app.live.message.LiveMessages;
import app.recycler.source.ItemProvider;
import app.ui.util.LiveDownloader;
import app.ui.util.Md5Util;
import app.util.DensityUtils;
import app.util.FileUtils;
import app.util.DeviceUtil;
import app.util.StringUtils;
import app.live.sdk.core.room.ui.event.LiveEventPresenter;
import app.live.sdk.core.room.ui.event.adapter.LiveEventAdapter;
import live.room.presenter.LiveRoomPresenter;
import live.ui.LiveUiSdk;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FLLiveChatPresenter extends LiveEventPresenter<LiveRoomPresenter> implements LiveDownloader.DownloadListener {
    @Override
    public void getPoolSize() {

    }

    /**
     * Null until the first getDownloader call, which creates it with this presenter as its
     * listener.
     */
    private LiveDownloader downloader;

    public FLLiveChatPresenter(LiveRoomPresenter presenter) {
        super(presenter);
    }


    /**
     * 调整布局宽度
     */
    private void adjustLayoutWidth() {
        // createContainer and getRecyclerView look inside rootView and return null until it is
        // inflated, so sizing is skipped until every needed view exists.
        if (rootView == null || createContainer() == null || getView() == null || getView().getFragment().getActivity() == null) {
            return;
        }
        int screenWidth = DeviceUtil.getScreenWidth(MageApplication.appContext);

        ViewGroup.LayoutParams params = createContainer().getLayoutParams();
        if (screenWidth > 0) {
            // The container takes 540/750 of the screen width with integer division; for example,
            // a 1080 px screen gives 540*1080/750 = 777 px.
            params.width = 540 * screenWidth / 750;
        } else {
            // Reached only when the reported width is zero or negative; 100 dp is then subtracted
            // from that value.
            params.width = screenWidth - DensityUtils.dipToPx(MageApplication.appContext, 100.0F);
        }
        createContainer().setLayoutParams(params);
        // setup() is called after resizing, and in this class it does nothing.
        setup();
    }

    @Override
    public void setup() {

    }




    /**
     * These static accessors are used by the item provider in createAdapter and by the delayed
     * refresh in onFileReady.
     */
    public static LiveEventAdapter getMessageModel(FLLiveChatPresenter presenter) {
        return presenter.eventAdapter;
    }

    public static AdapterForFragment getChatAdapter(FLLiveChatPresenter presenter) {
        return presenter.adapter;
    }

    public LiveDownloader getDownloader() {
        if (downloader == null) {
            downloader = new LiveDownloader();
            downloader.setListener(this);
        }
        return downloader;
    }


    public LiveEvent buildAnnouncementEvent() {
        // No announcement is built for the anchor or when the cover text is missing or empty;
        // decreasePoolSize passes the null result straight to addMessage.
        if (LiveRoomManager.getInstance().getPackagingGroup() == null || LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo() == null || TextUtils.isEmpty(LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getCover()) || LiveRoomManager.getInstance().isSelfAnchor()) {
            return null;
        }
        LiveSystemEvent liveSystemEvent = new LiveSystemEvent();
        liveSystemEvent.setMsgType(1002);
        try {
            // Rich text is a JSON array of segments; this one holds a single type 1 text segment
            // that carries the cover text and the same color string as the welcome line.
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", 1);
            jsonObject.put("text", LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getCover());
            jsonObject.put("color", "#b3ffffff");
            jsonArray.put(jsonObject);
            liveSystemEvent.setRichText(jsonArray.toString());
        } catch (Exception e) {
            // If building the JSON fails, the event is still returned, just without rich text.
            Log.d("FLLiveChatPresenter", e.getMessage());
        }
        return liveSystemEvent;
    }

    @Override
    public LiveRoomPresenter getView() {
        return presenter;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    /**
     * 上报小秘书消息的曝光事件
     */
    public void handleSecretaryMessage(LiveEvent event) {
        // Events of any other class are ignored. The value of getImgUrl() must be non-empty; it is
        // appended to "live_1001_" to form the tracked event name, and only the value "22" gets a
        // label.
        if (event instanceof HWSecretaryMsgEvent) {
            HWSecretaryMsgEvent hwSecretaryMsgEvent = (HWSecretaryMsgEvent) event;
            if (StringUtils.isEmptyOrNull(hwSecretaryMsgEvent.getImgUrl())) {
                return;
            }
            if (LiveUiSdk.getInstance().getPageListener() == null)
                return;
            String text = "";
            if ("22".equals(hwSecretaryMsgEvent.getImgUrl())) {
                text = "公平分享提示曝光";
            }

            LiveUiSdk.getInstance().getPageListener().trackEvent(this.presenter.getFragment().getContext(), "live_1001_" + hwSecretaryMsgEvent.getImgUrl(), text, "");
        }
    }

    /**
     * rootView is added to the fragment's chat container; if the presenter or the fragment is
     * missing, the list is never attached.
     */
    @Override
    public void initViews() {
        // 将该列表显示在屏幕中
        if (getView() != null && getView().getFragment() != null)
            getView().getFragment().getChatContainer().addView(rootView);
    }

    @Override
    public void onFileReady(File file, LiveEvent evt) {
        // The file and event arguments are not used; the whole list is redrawn 60 ms later through
        // the RecyclerView's post queue.
        if (adapter == null || getRecyclerView() == null) {
            return;
        }
        getRecyclerView().postDelayed(new Runnable() {
            @Override
            public void run() {
                getChatAdapter(FLLiveChatPresenter.this).notifyDataSetChanged();
            }
        }, 60L);
    }

    @Override
    public void init() {
        super.init();
        // adjustLayoutWidth needs rootView and its container, so it has no effect unless
        // super.init() has left them in place.
        adjustLayoutWidth();
    }

    /**
     * 添加系统消息
     */
    @Override
    public void decreasePoolSize() {
        // The welcome line is added before the announcement; when no announcement exists (anchor,
        // or no cover), null is passed to addMessage as it stands.
        addMessage(buildWelcomeEvent());
        addMessage(buildAnnouncementEvent());
        // The chat container is made visible only after the seed messages are added.
        FrameLayout chatView = this.presenter.getFragment().getChatContainer();
        if (chatView == null) {
            return;
        }
        chatView.setVisibility(View.VISIBLE);
    }

    /**
     * 不处理的消息需要返回false
     * 处理的消息返回true
     */
    @Override
    public boolean handleEvent(LiveEvent event) {

        // Each branch casts to the event class that matches its type, so an event whose class does
        // not fit its type throws ClassCastException.
        if (event.getMsgType() == 1000) {
            UserMsgEvent evt = (UserMsgEvent) event;
            addMessage(evt);
            evt.getIsDanmaku();
            return true;
        } else if (event.getMsgType() == 1002) {
            LiveSystemEvent systemEvent = (LiveSystemEvent) event;
            // System events whose trigger is 1 are consumed without being shown.
            if (systemEvent.getTrigger() != 1) {
                addMessage(event);
            }
            return true;
        } else if (event.getMsgType() == 4003) {
            // No holder is registered for 4003. The secretary's content and button are rich text
            // arrays like a system line's, so they are shown together as a 1002 line.
            HWSecretaryMsgEvent secretaryEvent = (HWSecretaryMsgEvent) event;
            LiveSystemEvent systemEvent = new LiveSystemEvent();
            systemEvent.setMsgType(1002);
            try {
                // The content must be a JSON array, and the button segments are appended after it;
                // for example, two content segments plus one button give a three-segment line. If
                // parsing fails, the line is still added, without rich text.
                JSONArray richText = new JSONArray(secretaryEvent.getContent());
                JSONArray btn = StringUtils.isEmptyOrNull(secretaryEvent.getBtn()) ? new JSONArray() : new JSONArray(secretaryEvent.getBtn());
                for (int i = 0; i < btn.length(); i++) {
                    richText.put(btn.get(i));
                }
                systemEvent.setRichText(richText.toString());
            } catch (Exception e) {
                Log.d("FLLiveChatPresenter", e.getMessage());
            }
            addMessage(systemEvent);
            // Tracking runs after the row is added and uses the original secretary event.
            handleSecretaryMessage(event);
            return true;
        } else if (event.getMsgType() == 1001) {
            UserEntranceEvent entranceEvent = (UserEntranceEvent) event;
            // Entrants for whom hasService22() is true are not shown.
            if (entranceEvent.entrant.hasService22()) {
                return false;
            }


            if (LiveRoomManager.getInstance().getPackagingGroup() == null || LiveRoomManager.getInstance().getPackagingGroup().getAnchorInfo() == null) {
                return false;
            }

            // If the anchor is not in the room's user list, every entrance is shown; otherwise
            // only entrants with role 1 are shown. Every 1001 path returns false and skips
            // super.handleEvent.
            if (LiveRoomManager.getInstance().findUser(LiveRoomManager.getInstance().getPackagingGroup().getAnchorInfo().getUserId()) == null) {
                addMessage(entranceEvent);
            } else {
                if (entranceEvent.entrant.getRole() == 1) {
                    addMessage(entranceEvent);
                }
            }
            return false;
        } else if (event.getMsgType() == 1004) {
            GiftEvent giftEvent = (GiftEvent) event;
            // With no print text, the gift is split per receiver: each receiver gets a rebuilt
            // message with the same gift, sender and app source, parsed back into a GiftEvent, and
            // only copies that carry print text are shown. For example, three receivers give at
            // most three rows.
            if (StringUtils.isEmptyOrNull(giftEvent.getPrintText())) {

                // 先拆分出送礼物聊天布局
                for (int i = 0; i < giftEvent.receivers.size(); i++) {

                    ArrayList receivers = new ArrayList<>();
                    receivers.add(giftEvent.receivers.get(i));

                    // A receiver whose rebuilt message fails to parse is skipped silently.
                    try {
                        GiftEvent splitEvent = new GiftEvent(new JSONObject(LiveMessages.buildGiftMessageWithSex(giftEvent.giftInfo, giftEvent.sender, receivers, giftEvent.getFromApp())));

                        // 若打印字段不为空，则展示送礼物信息
                        if (!StringUtils.isEmptyOrNull(splitEvent.getPrintText())) {
                            addMessage(splitEvent);
                        }
                    } catch (Exception e) {
                    }
                }

            } else {
                addMessage(event);
            }

            // The rows from splitGiftEvent are added for every 1004 event, after the print-text
            // rows.
            addMessages(LiveMessages.splitGiftEvent(giftEvent));
            return true;
        } else if (event.getMsgType() == 1033) {
            // A 1033 gift adds only the split rows and, unlike 1004, also falls through to
            // super.handleEvent.
            GiftEvent giftEvent = (GiftEvent) event;
            addMessages(LiveMessages.splitGiftEvent(giftEvent));
        }

        // Types not matched above, plus 1033, are handed to the base presenter.
        return super.handleEvent(event);
    }

    @Override
    public void reset() {
        super.reset();
        // restoreDefaults runs only when both adapters exist, and the list is redrawn afterwards.
        if (eventAdapter != null && adapter != null) {
            eventAdapter.restoreDefaults();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public AdapterForFragment createAdapter() {
        // Each row's view type is its event's message type. Types 1004 and 1033 share one gift
        // holder, and handleEvent adds 4003 secretary events as 1002 rows.
        return AdapterFactory.createFragmentAdapter(getView().getFragment(), new ItemProvider() {
            @Override
            public int getItemType(int position) {
                return getMessageModel(FLLiveChatPresenter.this).getItem(position).getMsgType();
            }
        }).registerSimpleItemType(1002, FLLiveChatSystemMessageHolder.class)
                .registerSimpleItemType(1000, FLLiveChatUserMessageHolder.class)
                .registerSimpleItemType(1001, FLLiveChatUserEnterMessageHolder.class)
                .registerSimpleItemType(1004, FLLiveChatGiftMessageHolder.class)
                .registerSimpleItemType(1033, FLLiveChatGiftMessageHolder.class)
                .setItemListener(eventAdapter)
                .reset();
    }

    @Override
    public LiveEventAdapter createEventAdapter() {
        return new LiveEventAdapter();
    }

    @Override
    public View createDefaultConfig() {
        // 加载聊天列表布局
        if (getView().getFragment().getChatContainer() == null) return null;
        // The layout is inflated with attachToRoot false so that initViews can attach it; null is
        // returned when there is no chat container.
        return LayoutInflater.from(getView().getFragment().getContext()).inflate(R.layout.jy_live_layout_chat_container, getView().getFragment().getChatContainer(), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After rootView is cleared, getRecyclerView, createContainer and getContentView all
        // return null.
        rootView = null;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getView().getFragment().getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public RecyclerView getRecyclerView() {
        if (rootView == null) return null;
        return (RecyclerView) rootView.findViewById(R.id.jy_id_live_chat_list_view);
    }

    @Override
    public FrameLayout createContainer() {
        if (rootView == null) return null;
        return (FrameLayout) rootView.findViewById(R.id.jy_id_live_chat_list_container);
    }

    @Override
    public void getBufferSize() {
    }

    public void downloadResourceIfMissing(String url) {
        // The cache file name is the MD5 of the URL plus LiveDownloader.fileSuffix. A download
        // starts only when that file is absent, and it reports to this presenter through
        // getDownloader's listener.
        if (!FileUtils.isExists(new File(LiveDownloader.getCachePath(Md5Util.md5(url) + LiveDownloader.fileSuffix)))) {
            getDownloader().downloadForFragment(url, getView().getFragment(), null);
        }
    }

    public LiveEvent buildWelcomeEvent() {
        // Unlike the announcement, the welcome line is always built, for the anchor as well, and
        // always carries the same fixed text.
        LiveSystemEvent liveSystemEvent = new LiveSystemEvent();
        liveSystemEvent.setMsgType(1002);
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", 1);
            String text = "系统提示：欢迎来到直播间！官方严禁未成年人开播，禁止主播诱导未成年人消费；直播间严禁出现违法违规、低俗色情、吸烟酗酒、人身伤害等内容；禁止主播在直播中以不正当方式诱导打赏、私下交易；如有发现请及时举报。请提高警惕、注意安全，谨防网络诈骗、人身和财产损失。";
            jsonObject.put("text", text);
            jsonObject.put("color", "#b3ffffff");
            jsonArray.put(jsonObject);
            liveSystemEvent.setRichText(jsonArray.toString());
        } catch (Exception e) {
            Log.d("FLLiveChatPresenter", e.getMessage());
        }
        return liveSystemEvent;
    }
}
