// Stand-in for the store's billing service (Google Play's), for Robolectric runs. Billing is
// supported and the catalogue lists only what a test's own addProduct puts in it; nothing is ever
// owned, and every purchase ends unpaid, as if the user cancelled it.
package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreService extends IInAppBillingService.Stub {
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Map<String, String> catalogue = new HashMap<String, String>();

    /**
     * Puts a new store where bindService of the billing intent and the package manager find it.
     */
    public static StoreService install() {
        StoreService store = new StoreService();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        bind.setPackage("com.android.vending");
        ComponentName name = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, store);
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = name.getPackageName();
        info.serviceInfo.name = name.getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        return store;
    }

    public void addProduct(String id, String price) {
        catalogue.put(id, price);
    }

    private static Bundle answer(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return RESULT_OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        for (String id : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (catalogue.containsKey(id)) {
                try {
                    // Each entry holds only productId, type and price; Play's entries also carry
                    // title, description, price in micros and currency code.
                    details.add(new JSONObject().put("productId", id).put("type", type)
                            .put("price", catalogue.get(id)).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Bundle bundle = answer(RESULT_OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = answer(RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return bundle;
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        return getPurchases(apiVersion, packageName, type, continuationToken);
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        // Play gives OK with a BUY_INTENT to launch and reports a cancel only in that activity's
        // result; this stub gives the cancel at once, with no intent.
        return answer(RESULT_USER_CANCELED);
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
        return answer(RESULT_USER_CANCELED);
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload) {
        return answer(RESULT_USER_CANCELED);
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        // Play gives 8 only for a token it does not know; here every token gives 8.
        return RESULT_ITEM_NOT_OWNED;
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }
}
