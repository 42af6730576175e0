/*
 * Turns SAX events for a plist into a tree of Dict, Array and String beans under a PListRoot.
 * startElement opens a dict or array and pushes it on a stack, characters gathers text, and
 * endElement either pops a container, records a key, or wraps the gathered text in a String bean.
 * attach puts each new value into the innermost open container. The first dict opened with nothing
 * open becomes the root, and startDocument resets all state so one handler can parse again.
 */
package com.cyvaza.live.flowers.framework.plist;

import com.cyvaza.live.flowers.framework.plist.bean.Array;
import com.cyvaza.live.flowers.framework.plist.bean.Dict;
import com.cyvaza.live.flowers.framework.plist.bean.PListObject;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayDeque;
import java.util.Deque;

import app.xml.plist.PListRoot;
import live.plist.PlistTags;

/**
 * SAX handler that builds a plist's tree: dicts (key order kept), arrays and scalar values. The
 * root holds the top dict; before (or without) a parse it is an empty dict, so lookups find
 * nothing instead of failing.
 */
public class PListXMLHandler extends DefaultHandler {

    /**
     * Each parse starts a fresh root, so a root fetched earlier keeps the previous result.
     */
    private PListRoot plistRoot = new PListRoot();
    /** Open dicts and arrays, innermost first. */
    private final Deque<PListObject> containers = new ArrayDeque<>();
    /** The key waiting for its value in the innermost dict. */
    private java.lang.String pendingKey;
    private final StringBuilder text = new StringBuilder();
    /**
     * Once set, a later top-level dict goes through attach, finds no container and belongs
     * nowhere, though it is still pushed so its children nest in it.
     */
    private boolean rootFound;

    public PListRoot getPlistRoot() {
        return plistRoot;
    }

    @Override
    public void startDocument() {
        plistRoot = new PListRoot();
        containers.clear();
        pendingKey = null;
        rootFound = false;
    }

    @Override
    public void startElement(java.lang.String uri, java.lang.String localName, java.lang.String qName, Attributes attributes) {
        java.lang.String tag = tagOf(localName, qName);
        // Cleared at every opening tag so whitespace between elements never ends up in a value.
        text.setLength(0);
        if (PlistTags.dictTag.equals(tag)) {
            Dict dict = new Dict();
            if (containers.isEmpty() && !rootFound) {
                plistRoot.setDict(dict);
                rootFound = true;
            } else {
                attach(dict);
            }
            containers.push(dict);
        } else if (PlistTags.arrayTag.equals(tag)) {
            Array array = new Array();
            // A top-level array has no parent and is attached nowhere, so the root stays an empty
            // dict.
            attach(array);
            containers.push(array);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may split one text node into several calls, so chunks are appended and read whole in
        // endElement.
        text.append(ch, start, length);
    }

    @Override
    public void endElement(java.lang.String uri, java.lang.String localName, java.lang.String qName) {
        java.lang.String tag = tagOf(localName, qName);
        // Trimmed, so a string element holding " a " yields "a".
        java.lang.String value = text.toString().trim();
        text.setLength(0);
        if (PlistTags.dictTag.equals(tag) || PlistTags.arrayTag.equals(tag)) {
            if (!containers.isEmpty()) {
                containers.pop();
            }
        } else if (PlistTags.keyTag.equals(tag)) {
            // A second key before any value replaces the first, whose entry is then lost.
            pendingKey = value;
        } else if (PlistTags.trueValue.equals(tag) || PlistTags.falseValue.equals(tag)) {
            // true and false hold no text, so the tag name itself is stored as both type and
            // value.
            attach(new com.cyvaza.live.flowers.framework.plist.bean.String(tag, tag));
        } else if (PlistTags.stringTag.equals(tag) || PlistTags.integerTag.equals(tag)
                || PlistTags.realTag.equals(tag) || PlistTags.dateTag.equals(tag)
                || PlistTags.dataTag.equals(tag)) {
            attach(new com.cyvaza.live.flowers.framework.plist.bean.String(tag, value));
        }
    }

    /** Puts a value into the innermost dict (under the pending key) or array. */
    private void attach(PListObject value) {
        PListObject parent = containers.peek();
        if (parent instanceof Dict) {
            // A value with no pending key is dropped; a repeated key overwrites the earlier entry
            // in the Dict's map.
            if (pendingKey != null) {
                ((Dict) parent).put(pendingKey, value);
                pendingKey = null;
            }
        } else if (parent instanceof Array) {
            ((Array) parent).add(value);
        }
    }

    private static java.lang.String tagOf(java.lang.String localName, java.lang.String qName) {
        // A parser that is not namespace-aware can give an empty localName, so the qualified name
        // is used then.
        return localName == null || localName.isEmpty() ? qName : localName;
    }
}
