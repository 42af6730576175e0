package app.framework.userinfo.loader

/** The user-info requests (queryUserInfo, HuacongApi) under the name the profile pages use. */
typealias UserInfoLoader = f.l.c.c.g.k.api.HuacongApi
