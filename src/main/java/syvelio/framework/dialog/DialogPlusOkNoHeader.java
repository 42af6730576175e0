package syvelio.framework.dialog;

import android.content.Context;

import app.dialog.builder.MessageDialogBuilder;

/**
 * A message dialog without a header (no title): a message and its buttons (DialogFactory's
 * message dialog under the name the chat pages use).
 */
public class DialogPlusOkNoHeader extends MessageDialogBuilder {

    public DialogPlusOkNoHeader(Context context) {
        super(context);
    }

    public static DialogPlusOkNoHeader create(Context context) {
        return new DialogPlusOkNoHeader(context);
    }
}
