package calvitor.memo;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
