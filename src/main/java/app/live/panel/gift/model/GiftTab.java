/*
 * Describes one tab of gifts: its id, name, title, description, link, an optional gift, a user
 * list, a count and a limit. Position and enabled state are changed only through setters. It is a
 * plain holder with no logic. The two constructors fill the same fields, except that only the
 * longer one sets count.
 */
package app.live.panel.gift.model;

import com.cyvaza.common.live.protocol.model.LiveUser;

import java.util.ArrayList;

/**
 * 展示礼物的Tab
 */
public class GiftTab {

    /**
     * Tab的ID编号
     */
    private int tabId;

    /**
     * 显示的名称
     */
    private String name;

    /**
     * 是否可用
     */
    private boolean enabled;

    /**
     * 当前第几个Tab
     */
    private int position;

    /**
     * 标题
     */
    private String title;

    /**
     * 数量
     */
    private int count;

    /**
     * 地址
     */
    private String url;

    /**
     * 描述
     */
    private String description;

    /**
     * 用户列表
     */
    private ArrayList<LiveUser> users;

    /**
     * 这个Tab对应的礼物
     */
    private GiftProp gift;

    /**
     * 限制数量
     */
    private int limit;

    /**
     * Leaves count at 0. Like the other constructor, it leaves position at 0 and enabled false
     * until their setters run.
     */
    public GiftTab(int tabId, String name, String description, ArrayList<LiveUser> users, GiftProp gift, String title, String url, int limit) {
        this.tabId = tabId;
        this.name = name;
        this.description = description;
        this.users = users;
        this.gift = gift;
        this.title = title;
        this.url = url;
        this.limit = limit;
    }

    /**
     * Same as the eight-argument form, but it also takes count, which sits between title and url.
     * The users list is stored by reference, so later changes to it show through getUsers.
     */
    public GiftTab(int tabId, String name, String description, ArrayList<LiveUser> users, GiftProp gift, String title, int count, String url, int limit) {
        this.tabId = tabId;
        this.name = name;
        this.description = description;
        this.users = users;
        this.gift = gift;
        this.title = title;
        this.count = count;
        this.url = url;
        this.limit = limit;
    }

    public GiftProp getGift() {
        return gift;
    }

    public int getLimit() {
        return limit;
    }

    public int getPosition() {
        return position;
    }

    public int getTabId() {
        return tabId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Neither constructor sets this, so a new tab reports isEnabled false until this is called
     * with true.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setGift(GiftProp gift) {
        this.gift = gift;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Neither constructor sets this, so getPosition returns 0 until a caller assigns the tab's
     * place.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<LiveUser> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<LiveUser> users) {
        this.users = users;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
