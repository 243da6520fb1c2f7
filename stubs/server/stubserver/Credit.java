// Part of the stub back-end (see StubServer): credit profile, score, report queries and the loan.
package stubserver;

final class Credit {
    private Credit() {
    }

    static void install(StubServer s) {
    }
}
