/*
 * Holds a command name and the page it opens in two final fields. toString shows the page only by
 * its id, or null when the page is null.
 */
package app.core.cmd.model;

import syvelio.mage.pages.beans.Page;

/** A command name and the page it opens. */
public class CmdEntry {

    private final String cmd;
    private final Page page;

    public CmdEntry(String cmd, Page page) {
        this.cmd = cmd;
        this.page = page;
    }

    public String getCmd() {
        return cmd;
    }

    public Page getPage() {
        return page;
    }

    @Override
    public String toString() {
        return "CmdEntry{cmd=" + cmd + ", page=" + (page != null ? page.getPageId() : null) + "}";
    }
}
