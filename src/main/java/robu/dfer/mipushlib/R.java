package robu.dfer.mipushlib;

public final class R {
    private R() {
    }
}
