// Part of the stub back-end (see StubServer): wallet, bank cards, transfers, withdrawals and transaction records.
package stubserver;

final class Wallet {
    private Wallet() {
    }

    static void install(StubServer s) {
    }
}
