// Stand-in for io.branch.referral.Branch (Branch SDK; no registry serves it in a usable form here).
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {
    private static Branch instance;

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    /**
     * The context is ignored and no Branch key is read, unlike the SDK, which reads it from the
     * manifest.
     */
    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder(activity);
    }

    public static class InitSessionBuilder {
        private final Activity activity;
        private BranchReferralInitListener callback;
        private Uri data;

        InitSessionBuilder(Activity activity) {
            this.activity = activity;
        }

        public InitSessionBuilder withCallback(BranchReferralInitListener callback) {
            this.callback = callback;
            return this;
        }

        public InitSessionBuilder withData(Uri data) {
            this.data = data;
            return this;
        }

        public void init() {
            finish(data);
        }

        public void reInit() {
            finish(activity.getIntent() != null ? activity.getIntent().getData() : null);
        }

        // The referring params are the opening link's query parameters; no link gives {}.
        private void finish(Uri link) {
            JSONObject params = new JSONObject();
            if (link != null && link.isHierarchical()) {
                try {
                    for (String name : link.getQueryParameterNames()) {
                        params.put(name, link.getQueryParameter(name));
                    }
                } catch (JSONException ignored) {
                }
            }
            // The callback runs at once with a null error, whereas the SDK answers after a server
            // round trip.
            if (callback != null) {
                callback.onInitFinished(params, null);
            }
        }
    }
}
