/*
 * Joins the universal activity base with the browser host and item click host interfaces, adding
 * no members of its own.
 */
package com.cyvaza.common.live.web.browser;

import syvelio.app.base.template.universal.ABUniversalActivity;

import browser.click.ItemClickHost;
import browser.webview.BrowserHost;

public abstract class LiveWebBrowserCompat extends ABUniversalActivity implements BrowserHost, ItemClickHost {
}
