package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;


/**
 * Stand-in for the server's home and news calls (data/news.json): ads, the doctor's counts (from the follow-ups of
 * {@link VisitApi} and the points of UserApi), columns, recommended items, articles and likes.
 */
public class NewsApi {

    /** Fields of an article that NEWS_LIST sends; NEWS_BODY sends the whole article. */
    private static final String[] LIST_FIELDS = {"newsId", "type", "title", "titlePic", "flagName", "likeNum",
            "publishDate", "source", "pics", "summary", "author"};


    private final StubServer server;
    public final JsonObject state;

    private NewsApi(StubServer server) {
        this.server = server;
        state = server.data("news.json");
    }

    static NewsApi register(StubServer server) {
        final NewsApi api = new NewsApi(server);
        server.open("ad_adlist", new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                JsonArray ads = new JsonArray();
                int num = request.getInt("num", 4);
                for (JsonElement ad : api.state.getAsJsonArray("ads")) {
                    if (ads.size() < num && ad.getAsJsonObject().get("categoryId").getAsInt() == request.getInt("categoryId", 0)) {
                        ads.add(ad);
                    }
                }
                return ads.size() == 0 ? StubServer.Reply.error(10601, "暂无广告") : StubServer.Reply.ok("list", api.out(ads));
            }
        });
        server.secured("users_stat", new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                int pending = 0, visiting = 0, urgent = 0;
                VisitApi visits = api.server.visits;
                for (JsonObject apply : visits.applicationsOf(request.doctor)) {
                    int status = apply.get("visitStatus").getAsInt();
                    pending += status == 1 ? 1 : 0;
                    visiting += status == 2 ? 1 : 0;
                    urgent += status == 2 && urgent(apply) ? 1 : 0;
                }
                JsonObject stat = new JsonObject();
                stat.addProperty("visitingCount", visiting);
                stat.addProperty("pendingCount", pending);
                stat.addProperty("urgentSickCount", urgent);
                stat.addProperty("templCount", visits.templatesOf(request.doctor).size());
                stat.addProperty("totalGrade", api.server.users.totalGrade(request.doctor));
                return StubServer.Reply.ok("stat", stat);
            }
        });
        server.open("news_cols", new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                JsonObject cols = new JsonObject();
                cols.add("list", api.state.getAsJsonArray("cols"));
                return StubServer.Reply.ok("newsCols", cols);
            }
        });
        server.open("news_isrecommend", new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                return StubServer.Reply.ok("list", api.out(api.column("recommend", request.getInt("colId", 0))));
            }
        });
        server.open("news_list", new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                JsonArray all = api.column("news", request.getInt("colId", 0));
                int cursor = request.getInt("newsId", -1);
                int from = 0;
                for (int i = 0; cursor >= 0 && i < all.size(); i++) {
                    if (all.get(i).getAsJsonObject().get("newsId").getAsInt() == cursor) {
                        from = i + 1;
                    }
                }
                if (cursor >= 0 && from == 0) {
                    from = all.size();
                }
                JsonArray page = new JsonArray();
                for (int i = from; i < all.size() && page.size() < request.getInt("pageNum", 20); i++) {
                    JsonObject item = new JsonObject();
                    for (String field : LIST_FIELDS) {
                        if (all.get(i).getAsJsonObject().has(field)) {
                            item.add(field, all.get(i).getAsJsonObject().get(field));
                        }
                    }
                    page.add(item);
                }
                JsonObject news = new JsonObject();
                news.add("list", api.out(page));
                return StubServer.Reply.ok("news", news);
            }
        });
        server.open("news_body", new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                JsonObject item = api.find(request.getInt("newsId", 0));
                if (item == null) {
                    return StubServer.Reply.error(2, "资讯不存在");
                }
                JsonObject body = api.out(item).getAsJsonObject();
                body.remove("colId");
                return StubServer.Reply.ok("body", body);
            }
        });
        server.open("news_likenum", new StubServer.Call() {
            public StubServer.Reply handle(StubServer.Request request) {
                JsonObject item = api.find(request.getInt("newsId", 0));
                if (item == null) {
                    return StubServer.Reply.error(2, "资讯不存在");
                }
                item.addProperty("likeNum", item.get("likeNum").getAsInt() + 1);
                return StubServer.Reply.ok("likeNum", item.get("likeNum").getAsInt());
            }
        });
        return api;
    }

    /** The article with this newsId, or null. */
    public JsonObject find(int newsId) {
        for (JsonElement item : state.getAsJsonArray("news")) {
            if (item.getAsJsonObject().get("newsId").getAsInt() == newsId) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** An application counts as urgent when a check value of one of its phases is at the danger level (6). */
    private static boolean urgent(JsonObject apply) {
        for (JsonElement phase : apply.has("phases") ? apply.getAsJsonArray("phases") : new JsonArray()) {
            JsonObject p = phase.getAsJsonObject();
            for (JsonElement item : p.has("checkItems") ? p.getAsJsonArray("checkItems") : new JsonArray()) {
                if (item.getAsJsonObject().has("warnLevel") && item.getAsJsonObject().get("warnLevel").getAsInt() == 6) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The entries of one column in a list of the data file, in the file's order (newest first). */
    private JsonArray column(String list, int colId) {
        JsonArray items = new JsonArray();
        for (JsonElement item : state.getAsJsonArray(list)) {
            if (item.getAsJsonObject().get("colId").getAsInt() == colId) {
                items.add(item);
            }
        }
        return items;
    }

    /** A copy to send, with the picture and page addresses put on this server's address. */
    private JsonElement out(JsonElement data) {
        return JsonParser.parseString(data.toString().replace("{base}", server.baseUrl()));
    }
}
