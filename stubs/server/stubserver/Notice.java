// Part of the stub back-end (see StubServer): notices, news, feedback, supervision and service points.
package stubserver;

final class Notice {
    private Notice() {
    }

    static void install(StubServer s) {
    }
}
