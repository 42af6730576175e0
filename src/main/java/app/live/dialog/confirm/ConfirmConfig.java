package app.live.dialog.confirm;

import app.live.sdk.core.ui.base.module.config.dialog.HwLiveManageConfirmConfig;

/**
 * The settings of a live confirm dialog (HwLiveManageConfirmDialog), under the name the room code uses.
 */
public class ConfirmConfig extends HwLiveManageConfirmConfig {
}
