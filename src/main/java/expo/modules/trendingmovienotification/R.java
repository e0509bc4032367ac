package expo.modules.trendingmovienotification;

public final class R {
    private R() {
    }
}
