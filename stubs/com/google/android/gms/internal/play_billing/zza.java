// Stand-in for com.google.android.gms.internal.play_billing.zza (Play Billing logging and bundle helpers).
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import b.a.a.a.f;
import java.util.ArrayList;

public final class zza {
    private zza() {
    }

    public static void zza(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void zzb(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static Bundle zza(f params, boolean pendingPurchases, boolean pendingSupported, String version) {
        Bundle extras = new Bundle();
        extras.putString("playBillingLibraryVersion", version);
        if (params.f != 0) {
            extras.putInt("prorationMode", params.f);
        }
        if (!TextUtils.isEmpty(params.b)) {
            extras.putString("accountId", params.b);
        }
        if (!TextUtils.isEmpty(params.e)) {
            extras.putString("obfuscatedProfileId", params.e);
        }
        if (params.h) {
            extras.putBoolean("vr", true);
        }
        if (!TextUtils.isEmpty(params.c)) {
            ArrayList<String> skus = new ArrayList<>();
            skus.add(params.c);
            extras.putStringArrayList("skusToReplace", skus);
        }
        if (!TextUtils.isEmpty(params.d)) {
            extras.putString("oldSkuPurchaseToken", params.d);
        }
        if (pendingPurchases && pendingSupported) {
            extras.putBoolean("enablePendingPurchases", true);
        }
        return extras;
    }

    public static int zza(Bundle bundle, String tag) {
        if (bundle == null) {
            zzb(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            return 0;
        }
        if (code instanceof Integer || code instanceof Long) {
            return ((Number) code).intValue();
        }
        zzb(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return 6;
    }

    public static String zzb(Bundle bundle, String tag) {
        if (bundle == null) {
            return "";
        }
        Object msg = bundle.get("DEBUG_MESSAGE");
        return msg instanceof String ? (String) msg : "";
    }
}
