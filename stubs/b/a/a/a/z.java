// Stand-in for Play Billing's SKU-details timeout (obfuscated b.a.a.a.z).
package b.a.a.a;

public class z implements Runnable {
    private final k listener;

    public z(k listener) {
        this.listener = listener;
    }

    public void run() {
        listener.a(u.o, null);
    }
}
