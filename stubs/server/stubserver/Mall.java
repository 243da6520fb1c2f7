// Part of the stub back-end (see StubServer): the mall: stores, goods, cart and orders.
package stubserver;

final class Mall {
    private Mall() {
    }

    static void install(StubServer s) {
    }
}
