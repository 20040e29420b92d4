// Stand-in for androidx.lifecycle.MutableLiveData (obfuscated as a.m.l); values are set synchronously.
package a.m;

public class l<T> {
    private volatile T value;

    public T d() {
        return value;
    }

    public void i(T v) {
        value = v;
    }
}
