// Stand-in for a class of the Shanyan one-key login SDK that the code names under a scrambled name
// (com.chuanglan.shanyan_sdk.a_2): a() gives the instance, c() closes the authorization page. Hands on to the
// OneKeyLoginManager stand-in.
package com.chuanglan.shanyan_sdk;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public void c() {
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }
}
