package app.core2;

@SuppressWarnings("all")
public final class Constants {
    public static final int zero = 0;
}
