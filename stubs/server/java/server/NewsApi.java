package server;

/** The stand-in's calls of one area. */
public class NewsApi {

    static void register(StubServer server) {
    }
}
