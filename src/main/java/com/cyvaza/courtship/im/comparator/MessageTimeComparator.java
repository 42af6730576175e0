package com.cyvaza.courtship.im.comparator;

import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;

import java.util.Comparator;

/**
 * Orders chat messages by creation time, oldest first (history pages are sorted with it before they go in front of
 * the list).
 */
public class MessageTimeComparator implements Comparator<CSEntityMessage> {

    @Override
    public int compare(CSEntityMessage a, CSEntityMessage b) {
        long ta = a == null ? 0 : a.getCreateTime();
        long tb = b == null ? 0 : b.getCreateTime();
        return ta < tb ? -1 : (ta == tb ? 0 : 1);
    }
}
