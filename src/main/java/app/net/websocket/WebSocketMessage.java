/*
 * Holds one decoded or outgoing text payload, plus a raw flag that tells the WebSocket encoder to
 * send the content without a frame header.
 */
package app.net.websocket;

public class WebSocketMessage {
    private String content;
    //标记此数据是否为原始未加工数据，用于后续的编码器进行处理
    private boolean raw = false;

    public String getContent() {
        return content;
    }

    public boolean isRaw() {
        return raw;
    }

    public void setContent(String content) {

        this.content = content;
    }

    public void setRaw(boolean raw) {
        this.raw = raw;
    }

    @Override
    public String toString() {
        // The output leaves out the raw flag.
        return "MinaBean [content=" + content + "]";
    }
}
