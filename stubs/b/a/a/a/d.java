// Stand-in for Play Billing's BillingClientImpl (obfuscated b.a.a.a.d), talking to the bound store service.
package b.a.a.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import com.android.vending.billing.StandInStore;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class d implements c_2 {
    public volatile int a;
    public final String b_4 = "3.0.3";
    public final x d_3;
    public final Context e;
    public final Context f;
    public volatile StandInStore g;
    public a_2 h;
    public boolean i, j, l, m, p, q;
    public ExecutorService r;

    public d(boolean enablePendingPurchases, Context context, j listener) {
        // enablePendingPurchases is ignored, unlike Play Billing.
        Context app = context.getApplicationContext();
        e = app != null ? app : context;
        f = e;
        d_3 = new x(e, listener);
        r = Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, "PlayBillingStandIn");
            thread.setDaemon(true);
            return thread;
        });
    }

    static void ui(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    public boolean b() {
        return a == 2 && g != null && h != null;
    }

    public Future<?> d(Callable<?> task, long timeout, Runnable onTimeout) {
        ExecutorService executor = r;
        if (executor == null) {
            return null;
        }
        Future<?> future;
        try {
            future = executor.submit(task);
        } catch (RejectedExecutionException ex) {
            return null;
        }
        if (onTimeout != null) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (!future.isDone()) {
                    future.cancel(true);
                    onTimeout.run();
                }
            }, timeout);
        }
        return future;
    }

    public g f() {
        return a == 0 || a == 3 ? u.n : new g(6, "Billing client is not ready.");
    }

    public void c(g result) {
        ui(() -> d_3.b.a.c(result, null));
    }

    public void a(b.a.a.a.a_2 params, b_2 listener) {
        if (!b()) {
            listener.a(u.n);
            return;
        }
        // Play Billing rejects an empty token with a developer error first; this sends it to the
        // store.
        String token = params.a;
        Future<?> future = d(() -> {
            int code = g.acknowledge(token);
            ui(() -> listener.a(code == 0 ? u.m : new g(code, "Item not owned.")));
            return null;
        }, 30000L, () -> listener.a(u.o));
        if (future == null) {
            listener.a(f());
        }
    }

    public class a_2 implements ServiceConnection {
        public final Object a = new Object();
        public e c;
        public boolean b_4;

        public a_2(e listener, Object unused) {
            c = listener;
        }

        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Sets every feature flag and reports setup at once, without Play Billing's support
            // checks.
            g = binder instanceof StandInStore ? (StandInStore) binder : null;
            if (g != null) {
                i = j = l = m = p = q = true;
                d.this.a = 2;
            } else {
                d.this.a = 0;
            }
            tell(g != null ? u.m : u.c);
        }

        public void onServiceDisconnected(ComponentName name) {
            // Play Billing calls onBillingServiceDisconnected; here the setup callback gets a
            // disconnected result.
            g = null;
            d.this.a = 0;
            tell(u.n);
        }

        private void tell(g result) {
            ui(() -> {
                e listener;
                synchronized (a) {
                    listener = b_4 ? null : c;
                }
                if (listener != null) {
                    listener.a(result);
                }
            });
        }
    }
}
