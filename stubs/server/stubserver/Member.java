// Part of the stub back-end (see StubServer): membership tiers, member orders and the team.
package stubserver;

final class Member {
    private Member() {
    }

    static void install(StubServer s) {
    }
}
