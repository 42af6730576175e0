package com.cyvaza.live.flowers;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import syvelio.app.base.template.universal.ABUniversalActivity;

import app.batch.factory.CmdJump;
import app.batch.factory.ModuleJump;
import app.kv.MmkvStore;
import app.live.flowers.actions.AppActivator;
import app.token.TokenStore;

import com.cyvaza.live.flowers.aggrement.FSAgreementActivity4Splash;

/**
 * The flowers app's entry page (opened e.g. by a push click, FSXiaomiPush): until the agreement is accepted it shows
 * the agreement page and waits for its AGREE_ACTION; then it activates the app (app_active, the launch event) and,
 * with a stored login, goes on to the main module "Flowers_Main", otherwise to the phone login page, and closes.
 */
public class MainActivity extends ABUniversalActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MmkvStore.getInstance().getInteger(FSAgreementActivity4Splash.SHOW_STATUS_KEY) <= 0) {
            registerLocalBroadcastActions(FSAgreementActivity4Splash.AGREE_ACTION);
            CmdJump.createJumpFromCmd("FSAgreementActivity4Splash").startActivity(this);
        } else {
            goOn();
        }
    }

    @Override
    public void onIntentResult(String action, Intent intent) {
        super.onIntentResult(action, intent);
        if (FSAgreementActivity4Splash.AGREE_ACTION.equals(action)) {
            goOn();
        }
    }

    private void goOn() {
        AppActivator activator = new AppActivator();
        activator.activate();
        activator.reportLaunch(this);
        if (!TokenStore.hasLongToken()) {
            CmdJump.createJumpFromCmd("FSPhoneLoginActivity").startActivity(this);
        } else {
            ModuleJump.createByModuleId("Flowers_Main").startActivity(this);
        }
        finish();
    }

    @Override
    public void onJsonData(JSONObject jsonObject) {
    }
}
