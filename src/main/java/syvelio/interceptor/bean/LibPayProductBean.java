/*
 * Serializable description of one purchasable product: display text, an icon, a price, a quantity,
 * a status, a note, a link and the payment types it accepts. Values are only stored and returned
 * through plain accessors; nothing is checked or derived.
 */
package syvelio.interceptor.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LibPayProductBean implements Serializable {

    private String name;                 // 商品名称

    private String subtitle;             // 副标题

    /**
     * The icon is kept as a URL string, separate from the url field.
     */
    private String icon;                 // URL

    private String description;          // 描述

    //价格
    private String price;

    /**
     * label and tag are separate string fields with independent accessors.
     */
    private String label;

    //数量
    private int amount;

    //标签
    private String tag;

    /**
     * No status values are defined in this class; their meaning comes from whoever sets them.
     */
    private int status;

    //备注
    private String note;

    /**
     * url has a setter and a getter like the other fields.
     */
    private String url;

    //支持的支付方式
    private List<LibPayTypeBean> types = new ArrayList<>();


    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Quantity is an int while the price is a String, so any price arithmetic needs parsing
     * outside this class.
     */
    public int getAmount() {
        return amount;
    }

    public String getPrice() {
        return price;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the stored list itself, so adding to it changes this product. It starts empty, but
     * setTypes can replace it, even with null.
     */
    public List<LibPayTypeBean> getTypes() {
        return types;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getNote() {
        return note;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The given list is stored as is, so later changes to it by the caller show here.
     */
    public void setTypes(List<LibPayTypeBean> types) {
        this.types = types;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
