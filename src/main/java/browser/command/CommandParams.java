/*
 * Carries one command to CommandProcessor: the command code, its JSON parameter string, and
 * whichever of activity, fragment or context the sender had. It has plain getters and setters, and
 * nothing is checked here.
 */
package browser.command;

import android.content.Context;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;

/**
 * 命令参数
 */
public class CommandParams {

    /**
     * CommandProcessor's own send methods set only one of activity, fragment and context. The
     * executor tries the activity before the fragment.
     */
    private MageActivity activity;
    private MageFragment fragment;
    private Context context;
    private String cmd;
    private String params;

    /**
     * extraOne and extraTwo are stored, but CommandProcessor does not read them and toString does
     * not print them.
     */
    private String extraOne;

    private String extraTwo;

    public MageActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return context;
    }

    public String getCmd() {
        return cmd;
    }

    public MageFragment getFragment() {
        return fragment;
    }

    public String getExtraTwo() {
        return extraTwo;
    }

    public String getParams() {
        return params;
    }

    public String getExtraOne() {
        return extraOne;
    }

    public void setActivity(MageActivity activity) {
        this.activity = activity;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setFragment(MageFragment fragment) {
        this.fragment = fragment;
    }

    public void setExtraTwo(String extraTwo) {
        this.extraTwo = extraTwo;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setExtraOne(String extraOne) {
        this.extraOne = extraOne;
    }

    public void setTarget(String target) {
    }

    public void setAction(String action) {
    }

    @Override
    public String toString() {
        // Used in the log line of each executed command. The extras are left out, and the context
        // prints under the label appContext.
        return "-------JY_CmdParams---------" +
                "activity = " + activity + "\n" +
                "fragment = " + fragment + "\n" +
                "appContext = " + context + "\n" +
                "cmd = " + cmd + "\n" +
                "params = " + params + "\n";
    }
}
