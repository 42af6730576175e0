package com.cyvaza.live.flowers;

import android.os.Bundle;

import org.json.JSONObject;

import syvelio.app.base.template.universal.ABUniversalActivity;

import app.batch.factory.CmdJump;
import app.batch.factory.ModuleJump;
import app.token.TokenStore;

/**
 * The flowers app's entry page (opened e.g. by a push click, FSXiaomiPush): with a stored login it
 * goes on to the main module "Flowers_Main", otherwise to the phone login page, and closes itself.
 */
public class MainActivity extends ABUniversalActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
