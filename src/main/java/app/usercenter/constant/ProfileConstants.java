/*
 * String constants for the profile center: two keys, a refresh action name, and the nickname and
 * introduction field names in both snake case and camel case.
 */
package app.usercenter.constant;

/**
 * 个人中心常量
 */
public class ProfileConstants {

    public static final String IMPROVE_TYPE = "ImprovePersonalInfoType";
    public static final String CONTENT_KEY = "content";
    public static final String REFRESH_ACTION = "br_operation_refresh_task_center_list";

    /**
     * The same two fields as ProfileJsonKeys, spelled in snake case.
     */
    public static class ProfileSnakeKeys {
        public static final String NICK_NAME_SNAKE = "nick_name";
        public static final String SELF_INTRO_SNAKE = "self_introduction";
    }

    public static class ProfileJsonKeys {
        public static final String NICK_NAME_KEY = "nickName";
        public static final String INTRODUCTION_KEY = "personalIntroduction";
    }

}
