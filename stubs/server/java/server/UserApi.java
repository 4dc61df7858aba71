package server;

/** The stand-in's calls of one area. */
public class UserApi {

    static void register(StubServer server) {
    }
}
