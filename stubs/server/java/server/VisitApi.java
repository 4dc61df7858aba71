package server;

/** The stand-in's calls of one area. */
public class VisitApi {

    static void register(StubServer server) {
    }
}
