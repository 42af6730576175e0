/*
 * Holds the parsed content of a payment page: titles, introduction entries and products, filled in
 * by PayPageParser. It inherits ShareRequestBuilder's request handling, so calling share stamps
 * the id that getLayerTag returns; before that the tag is null.
 */
package app.pay.model;

import syvelio.interceptor.bean.LibPayIntroductionBean;
import syvelio.interceptor.bean.LibPayProductBean;

import java.util.ArrayList;
import java.util.List;

public class PayPageData extends ShareRequestBuilder<PayPageData> {
    private String pageTitle;
    private String buttonTitle;
    /**
     * Both lists start empty, and the getters hand out the live lists, so the parser appends to
     * them in place; the setters replace the list itself.
     */
    private List<LibPayIntroductionBean> introductions = new ArrayList<>();
    private List<LibPayProductBean> products = new ArrayList<>();

    public String getButtonTitle() {
        return buttonTitle;
    }

    public List<LibPayIntroductionBean> getIntroductions() {
        return introductions;
    }

    public List<LibPayProductBean> getProducts() {
        return products;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void setIntroductions(List<LibPayIntroductionBean> introductions) {
        this.introductions = introductions;
    }

    public void setProducts(List<LibPayProductBean> products) {
        this.products = products;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }



    /** The tag of the pay layer showing this page: the request id it was shared under. */
    public String getLayerTag() {
        return getTitle();
    }
}
