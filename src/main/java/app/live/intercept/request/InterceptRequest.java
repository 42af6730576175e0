/*
 * Holds the data of a paying intercept layer, with a title, a product list, the inner and outer
 * sources and an h5 URL, on top of the display flags of the base class. It passes itself as the
 * base's type parameter, so chained base setters such as setHint return an InterceptRequest.
 */
package app.live.intercept.request;

import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.PayProductBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>类描述：拦截层请求数据</p>
 */
public class InterceptRequest extends InterceptRequestBase<InterceptRequest> {
    // 主标题
    private String title;
    // 商品列表
    private List<PayProductBean> products = new ArrayList<>();
    // 内部来源
    private String subject;
    // 外部来源
    private String source;
    // 跳转去h5的url
    private String url;

    public String getSubject() {
        return subject;
    }

    public String getSource() {
        return source;
    }

    /**
     * This returns the list held by the request itself, so callers that add to it change this
     * request.
     */
    public List<PayProductBean> getProducts() {
        return products;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setProducts(List<PayProductBean> products) {
        // This replaces the list reference rather than its contents, and passing null undoes the
        // empty list that is set by default.
        this.products = products;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
