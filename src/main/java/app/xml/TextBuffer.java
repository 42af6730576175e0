/*
 * Keeps one reusable StringBuilder so repeated string building, such as log tags, does not
 * allocate a new builder each time. It also reads a whole UTF-8 stream into a new buffer.
 */
package app.xml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * 这是一个字符串辅助类
 * 它的作用是缓存常用的字符串缓冲实例StringBuilder，减少内存垃圾
 */
public class TextBuffer {
    /**
     * 继承的实例，里面常驻一个StringBuilder实例，用它来减免垃圾实例的产生
     */
    private StringBuilder buffer;

    /**
     * 无参构造方法
     */
    public TextBuffer() {
        buffer = new StringBuilder();
    }

    /**
     * 有参构造方法，被调用者需传递一个值，用来初始化StringBuilder的初值
     *
     * @param str StringBuilder的初值
     */
    public TextBuffer(String str) {
        buffer = new StringBuilder(str);
    }

    /**
     * 获得内部的StringBuilder
     */
    public StringBuilder getBuffer() {
        return buffer;
    }

    /**
     * 重置buffer
     */
    public StringBuilder resetBuffer() {

        // 将StringBuilder的长度置为0，达到重置的作用。
        buffer.setLength(0);
        // Length 0 keeps the allocated capacity, and the same builder is returned so callers can
        // append at once.
        return buffer;
    }

    /**
     * 读取一个InputStream流的内容到StringBuilder里面
     */
    public static TextBuffer read(InputStream is) throws IOException {

        Reader read = null;
        TextBuffer textBuffer = new TextBuffer();

        // A null stream returns an empty buffer without throwing.
        if (is != null)
            try {
                char[] b = new char[1024];
                read = new BufferedReader(new InputStreamReader(is,
                        "UTF-8"));
                int readSize = 0;

                // Reads in chunks of up to 1024 chars; for example, 2500 chars arrive as 1024,
                // 1024 and 452.
                while ((readSize = read.read(b)) != -1) {
                    textBuffer.getBuffer().append(b, 0, readSize);
                }

            } finally {
                // The stream is closed even when reading throws, and the IOException still reaches
                // the caller.
                is.close();
            }
        return textBuffer;
    }
}
