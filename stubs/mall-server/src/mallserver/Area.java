/*
 * Part of the mall server stand-in (stubs/mall-server): one area of the app (start-up and sign-in, home,
 * goods, cart...), i.e. its routes and its seed file. Areas are listed in Areas.
 */
package mallserver;

public interface Area {
    /** This area's seed file in stubs/mall-server/data ({"table": [rows...], ...}), or null. */
    String seed();

    /** Registers this area's paths with server.get / server.post. */
    void routes(MallServer server);
}
