// Stand-in for androidx.lifecycle.MutableLiveData (no registry serves it in a usable form here); values are set synchronously.
package androidx.lifecycle;

public class MutableLiveData<T> {
    private volatile T value;

    public T getValue() {
        return value;
    }

    public void setValue(T v) {
        value = v;
    }
}
