/* Backend stand-in: the routes of the core area (account, profile, messages, start). */
package stubserver;

final class CoreRoutes {
    private CoreRoutes() {}

    static void register(StubServer s) {
    }
}
