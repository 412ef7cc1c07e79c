// Part of the server replacement in stubs/server, which stands in for the school's learning server.
package stubserver;

/** GET /files/** : the files of store.files() (no token needed, as image loaders send none). */
public final class FilesApi implements Api {
    @Override
    public void register(Router r, Store s) {
        r.open("GET", "/files/**", req -> s.files().serve(req.param("**")));
        r.open("HEAD", "/files/**", req -> s.files().serve(req.param("**")));
    }
}
