/*
 * Adds nothing to MEIZUPushReceiver; it only gives that receiver a class in this package.
 */
package com.cyvaza.courtship;

import com.cyvaza.common.live.push.pushplatform.MEIZUPushReceiver;

public class CSMEIZUPushReceiver extends MEIZUPushReceiver {

}
