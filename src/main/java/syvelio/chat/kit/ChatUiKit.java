package syvelio.chat.kit;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A chat page as its panels and settings see it: the activity they work in.
 */
public interface ChatUiKit
{
    AppCompatActivity getAppCompatActivity();
}
