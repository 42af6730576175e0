package app.charge;

import android.app.Activity;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ChargeLayers {

    public static final String chargeLayerId = "charge_layer_1000";

    private static ArrayList<String> chargeLayerIds = new ArrayList<>();

    private static HashMap<String, AppCompatDialog> dialogs = new HashMap<>();

    private static void registerDefaults() {
        chargeLayerIds.add(chargeLayerId);
    }

    public static boolean isChargeLayer(String id) {
        if (chargeLayerIds.size() == 0) {
            registerDefaults();
        }
        for (String inId : chargeLayerIds) {
            if (id.equals(inId)) {
                return true;
            }
        }
        return false;
    }

    public static void showLayer(Activity activity, String id, JSONObject jsonInput) {
    }

    public static void showLayerFragment(Fragment fragment, String id, JSONObject jsonInput) {
    }
}
