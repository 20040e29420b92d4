// Stand-in for Play Billing's purchase-history timeout (obfuscated b.a.a.a.e0).
package b.a.a.a;

public class e0 implements Runnable {
    private final i listener;

    public e0(i listener) {
        this.listener = listener;
    }

    public void run() {
        listener.a(u.o, null);
    }
}
