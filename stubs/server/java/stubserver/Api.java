// Part of the server replacement in stubs/server, which stands in for the school's learning server.
package stubserver;

/**
 * One area of the API (auth, learn, board, ...). Each area is one class that registers its routes;
 * StubServer.areas() lists them all. Keep mutable state in a state class obtained with
 * {@code store.state(MyState.class)} (not in fields of the Api class), so that Store.reset() resets it.
 */
public interface Api {
    void register(Router r, Store s);
}
