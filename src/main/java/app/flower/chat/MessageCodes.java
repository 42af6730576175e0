package app.flower.chat;

public class MessageCodes {


    /**
     * 底层消息类型定义
     * 底层实时传递过来的消息，需要翻译成对应业务相关的错误码
     *
     */


    //消息业务分组：1001 消息,2001礼物
    // 礼物相关业务
    public final static int CODE_2001 = 2001;//礼物-连送

    public final static int CODE_2002 = 2002;//礼物-赠送

    public final static int CODE_2003 = 2003;//礼物-点赞

    public final static int CODE_2004 = 2004;//礼物-系统告示

    public final static int CODE_2005 = 2005;//礼物-进场骑骏马

    //消息相关业务
    public final static int CODE_1001 = 1001;//消息-系统消息

    public final static int CODE_1002 = 1002;//消息-逗你玩抽奖礼物

    public final static int CODE_1003 = 1003;//消息-单观众点赞

    public final static int CODE_1004 = 1004;//消息-欢迎进入房间

    public final static int CODE_1005 = 1005;

    public final static int CODE_3000 = 3000;//系统-欢迎进入房间

    public final static int CODE_3001 = 3001;//系统-中创丑角值

    public final static int CODE_4001 = 4001;//系统-小助手



    /**
     * The type a message was sent with (ChatMessageSender: 1 text, 2 voice, 4 image, 6 gift) as the
     * chat page's type (2 text, 3 voice, 4 image, 5 gift); other types are the page's already.
     */
    public static int fromSentType(int type) {
        return type == 1 ? 2 : type == 2 ? 3 : type == 6 ? 5 : type;
    }

    /**
     * 转消息错误码
     *
     * @param type          消息类型
     * @param isCommonSuter 是否是普通用户
     * @return 消息错误码
     */
    public static int toMessageCode(int type, boolean isCommonSuter) {


        // Any type not listed below, including 0 and negatives, returns 2001, the same code a
        // common user gets for type 2.
        int code = CODE_2001;
        // Types 2, 3, 4, 5 and 11 split by audience: common users get the 200x gift code and
        // others the 100x message code, e.g. type 3 gives 2002 or 1002.
        switch (type) {


            case 2://系统消息转换不同错误码
                if (isCommonSuter) {
                    code = CODE_2001;
                } else {
                    code = CODE_1001;
                }

                break;
            case 11://进入房间骑骏马

                if (isCommonSuter) {
                    code = CODE_2005;
                } else {
                    code = CODE_1005;
                }

                break;
            case 3://逗你玩抽奖礼物

                if (isCommonSuter) {
                    code = CODE_2002;
                } else {
                    code = CODE_1002;
                }

                break;
            case 4://单点赞

                if (isCommonSuter) {
                    code = CODE_2003;
                } else {
                    code = CODE_1003;
                }

                break;

            case 5://欢迎进入房间

                if (isCommonSuter) {
                    code = CODE_2004;
                } else {
                    code = CODE_1004;
                }

                break;
            // Types 1, 10 and 99 ignore isCommonSuter and map straight to 3000, 3001 or 4001.
            case 1://系统消息-系统公告
                code = MessageCodes.CODE_3000;
                break;
            case 10://系统消息-中创丑角值
                code = MessageCodes.CODE_3001;
                break;
            case 99://小助手系统消息
                code = MessageCodes.CODE_4001;
                break;

        }

        return code;
    }
}
