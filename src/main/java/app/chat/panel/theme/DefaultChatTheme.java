/*
 * Default chat theme; it keeps ChatThemeConfig's background color unchanged.
 */
package app.chat.panel.theme;

import app.chat.panel.ChatThemeConfig;

public class DefaultChatTheme extends ChatThemeConfig
{

}
