package app.framework.userinfo.bean

/** The flowers user profile (live.userinfo.bean.UserInfo, the one UserInfoCache keeps) under the name the profile pages use. */
typealias UserInfo = live.userinfo.bean.UserInfo
