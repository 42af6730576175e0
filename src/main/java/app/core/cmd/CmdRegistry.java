package app.core.cmd;

import java.util.HashMap;
import java.util.Map;

import app.core.cmd.model.CmdEntry;
import app.page.PageManager;
import syvelio.mage.pages.beans.Page;

/**
 * Command name -> page. The page table registers each page under its id and aliases; a command
 * not registered is looked up among the pages (which also resolves names from the program's other
 * route table), so a command is any name a page answers to.
 */
public class CmdRegistry {

    private static CmdRegistry instance;

    private final Map<String, CmdEntry> entries = new HashMap<>();

    private CmdRegistry() {
    }

    public static synchronized CmdRegistry getInstance() {
        if (instance == null) {
            instance = new CmdRegistry();
        }
        return instance;
    }

    public synchronized void register(String cmd, Page page) {
        if (cmd != null && cmd.length() > 0 && page != null && !entries.containsKey(cmd)) {
            entries.put(cmd, new CmdEntry(cmd, page));
        }
    }

    /** The entry for a command, or null when no page answers to it. */
    public synchronized CmdEntry getCmdEntry(String cmd) {
        if (cmd == null) {
            return null;
        }
        CmdEntry entry = entries.get(cmd);
        if (entry != null) {
            return entry;
        }
        Page page = PageManager.getInstance().findPageMatching(cmd);
        if (page == null) {
            return null;
        }
        entry = new CmdEntry(cmd, page);
        entries.put(cmd, entry);
        return entry;
    }
}
