/*
 * Card wrapper whose text accessors read and write the entity's txtCont directly, with no changed
 * flag or JSON step.
 */
package chat.bean.wrapper;

import syvelio.chat.bean.fields.EntityBaseMessage;

/**
 * 这是一个包装类，提供文本内容的读写
 */

public class TextMessage<T extends EntityBaseMessage> extends CardMessage<T> {

    public TextMessage(T message) {
        super(message);
    }

    public String getTxtCont2() {
        return getMessage().getTxtCont();
    }

    public void setTxtCont2(String txtCont) {
        getMessage().setTxtCont(txtCont);
    }

    /** The text content (txtCont), as the chat holders read it. */
    public String getText() {
        return getTxtCont2();
    }

    /**
     * Changes the entity at once, like setTxtCont2.
     */
    public void setText(String text) {
        setTxtCont2(text);
    }

}
