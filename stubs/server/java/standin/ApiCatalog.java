/*
 * Stand-in for the app's API server (not part of the app): the content it serves. It reads its one
 * data file, standin/api-data.json, and computes each answer from it and the request (id,
 * category, keyword, page, version, clock). JSON keys are the field names of the app's beans in
 * com.dalsaria.haqu.provider.net.http.model. Image URLs point at the server's own address.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class ApiCatalog {

    /** Thrown for a request that names something the data does not hold. */
    static final class NotFound extends RuntimeException {
        NotFound(String what) {
            super(what);
        }
    }

    private final JsonObject data;
    private final int pageSize;
    private final Map<String, JsonObject> videos = new LinkedHashMap<>();
    private final Map<String, JsonObject> categories = new LinkedHashMap<>();
    private final Map<String, JsonObject> channels = new LinkedHashMap<>();
    private final Map<String, JsonObject> topics = new LinkedHashMap<>();
    private final Random random = new Random();

    ApiCatalog() {
        try (Reader reader = new InputStreamReader(
                ApiCatalog.class.getResourceAsStream("api-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read standin/api-data.json", e);
        }
        pageSize = data.get("pageSize").getAsInt();
        index("videos", videos);
        index("categories", categories);
        index("channels", channels);
        index("topics", topics);
    }

    private void index(String key, Map<String, JsonObject> into) {
        for (JsonElement e : data.getAsJsonArray(key)) {
            into.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
    }

    /** Answers one API path; base is the server's own address, used for image and media URLs. */
    JsonObject answer(String path, Map<String, String> p, String base) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        JsonObject out = new JsonObject();
        switch (name) {
            case "gettime":
                out.addProperty("time", System.currentTimeMillis() / 1000);
                return out;
            case "gameinfo":
                return gameInfo();
            case "check":
                return update(p.get("vcode"), base);
            case "bootad":
                JsonObject splash = data.getAsJsonObject("splash");
                out.addProperty("pic", image(base, "splash", "ad"));
                JsonObject cd = new JsonObject();
                cd.add("on", splash.get("countDownOn"));
                cd.add("time", splash.get("countDownTime"));
                out.add("cdInfo", cd);
                return out;
            case "selection1":
                return firstScreen(base);
            case "selection2":
                return secondScreen(base);
            case "hotchannel":
                out.add("hotChannel", hotChannels(base));
                return out;
            case "catelist":
                return menu(base);
            case "cate":
                return category(p.get("id"), page(p), base);
            case "follow":
                out.add("follow", randomLook(p.containsKey("id") ? p.get("id") : p.get("cate"), base));
                return out;
            case "video":
                return videoList(p.get("id"), page(p), base);
            case "searchkey":
                JsonArray words = new JsonArray();
                for (JsonElement w : data.getAsJsonArray("searchKeywords")) {
                    JsonObject word = new JsonObject();
                    word.add("name", w);
                    words.add(word);
                }
                out.add("data", words);
                return out;
            case "search":
                out.add("data", videoItems(page(search(p.get("wd")), page(p)), base));
                return out;
            case "mgserielist":
                JsonArray list = new JsonArray();
                for (JsonObject topic : page(new ArrayList<>(topics.values()), page(p))) {
                    JsonObject item = new JsonObject();
                    item.add("id", topic.get("id"));
                    item.add("title", topic.get("title"));
                    item.addProperty("pic", image(base, "topic", topic.get("id").getAsString()));
                    list.add(item);
                }
                out.add("mgserie", list);
                return out;
            case "mgserie":
                JsonObject topic = find(topics, p.get("id"), "topic");
                JsonObject mgserie = new JsonObject();
                mgserie.addProperty("bgpic", image(base, "bg", topic.get("id").getAsString()));
                mgserie.add("items", videoItems(videosOf(topic), base));
                out.add("mgserie", mgserie);
                return out;
            case "channellist":
                JsonArray channelList = new JsonArray();
                for (JsonObject channel : page(new ArrayList<>(channels.values()), page(p))) {
                    channelList.add(channel(channel, base));
                }
                out.add("channel", channelList);
                return out;
            case "channel":
                JsonObject channel = find(channels, p.get("id"), "channel");
                JsonObject bean = channel(channel, base);
                bean.add("items", videoItems(page(videosOf(channel), page(p)), base));
                out.add("channel", bean);
                return out;
            case "vstitems":
                out.add("data", data.getAsJsonArray("newsCategories"));
                return out;
            case "vst":
                JsonArray news = new JsonArray();
                for (JsonObject item : page(newsOf(p.get("cateId")), page(p))) {
                    JsonObject bean2 = new JsonObject();
                    bean2.add("title", item.get("title"));
                    bean2.add("site", item.get("site"));
                    bean2.addProperty("url", base + "/media/" + item.get("id").getAsString() + ".mp4");
                    news.add(bean2);
                }
                out.add("data", news);
                return out;
            case "xsp":
                out.add("smallVideoList", smallVideos(page(p), base));
                return out;
            default:
                throw new NotFound(path);
        }
    }

    // ---- the answers ----

    private JsonObject update(String sentCode, String base) {
        JsonObject version = data.getAsJsonObject("version");
        int sent = sentCode == null ? 0 : Integer.parseInt(sentCode.trim());
        JsonObject out = new JsonObject();
        out.addProperty("update", sent < version.get("code").getAsInt() ? 1 : 0);
        out.addProperty("appurl", base + version.get("apk").getAsString());
        return out;
    }

    /** The next game start of the day's schedule, by the server's clock. */
    private JsonObject gameInfo() {
        JsonObject game = data.getAsJsonObject("game");
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of(game.get("zone").getAsString()));
        ZonedDateTime next = null;
        for (int day = 0; day < 2 && next == null; day++) {
            LocalDate date = now.toLocalDate().plusDays(day);
            for (JsonElement start : game.getAsJsonArray("dailyStarts")) {
                ZonedDateTime at = ZonedDateTime.of(date, LocalTime.parse(start.getAsString()), now.getZone());
                if (at.isAfter(now)) {
                    next = at;
                    break;
                }
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("gameStartTime", next.toInstant().toEpochMilli());
        JsonObject out = new JsonObject();
        out.addProperty("nowTime", now.toInstant().toEpochMilli());
        out.add("gameInfo", info);
        return out;
    }

    private JsonObject firstScreen(String base) {
        JsonObject home = data.getAsJsonObject("home");
        JsonObject out = new JsonObject();
        JsonArray roll = new JsonArray();
        for (JsonElement id : home.getAsJsonArray("roll")) {
            JsonObject video = videos.get(id.getAsString());
            JsonObject item = new JsonObject();
            item.add("id", id);
            if (video != null) {
                item.add("title", video.get("title"));
                item.addProperty("pic", image(base, "video", id.getAsString()));
                item.addProperty("ctype", "video");
                item.add("updateTime", video.get("updated"));
            } else {
                JsonObject topic = find(topics, id.getAsString(), "topic");
                item.add("title", topic.get("title"));
                item.addProperty("pic", image(base, "topic", id.getAsString()));
                item.addProperty("ctype", "mgserie");
            }
            item.addProperty("icopic", image(base, "icon", id.getAsString()));
            roll.add(item);
        }
        out.add("roll", roll);
        out.add("play", videoItems(videosById(home.getAsJsonArray("play")), base));
        // 今日头条: the newest story of each news category
        JsonArray todayNews = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("newsCategories")) {
            String cateId = c.getAsJsonObject().get("id").getAsString();
            List<JsonObject> stories = newsOf(cateId);
            if (!stories.isEmpty()) {
                JsonObject item = new JsonObject();
                item.addProperty("newsId", cateId);
                item.add("title", stories.get(0).get("title"));
                todayNews.add(item);
            }
        }
        out.add("todaynews", todayNews);
        out.add("hotserie", topicTiles(base));
        out.add("rec", videoItems(videosById(home.getAsJsonArray("rec")), base));
        out.add("title1", home.getAsJsonObject("titles").get("title1"));
        return out;
    }

    private JsonObject secondScreen(String base) {
        JsonObject home = data.getAsJsonObject("home");
        JsonObject out = new JsonObject();
        List<JsonObject> hot = new ArrayList<>(videos.values());
        hot.sort(byPlays());
        out.add("hot", videoItems(hot.subList(0, Math.min(10, hot.size())), base));
        out.add("hotchannel", hotChannels(base));
        JsonArray cate = new JsonArray();
        for (JsonObject category : categories.values()) {
            cate.add(tag(category, base));
        }
        out.add("cate", cate);
        JsonObject sections = home.getAsJsonObject("sections");
        for (Map.Entry<String, JsonElement> section : sections.entrySet()) {
            JsonArray tiles = new JsonArray();
            for (JsonObject video : videosOfCategory(section.getValue().getAsString())) {
                JsonObject tile = new JsonObject();
                tile.add("id", video.get("id"));
                tile.addProperty("pic", image(base, "video", video.get("id").getAsString()));
                tiles.add(tile);
            }
            out.add(section.getKey(), tiles);
        }
        out.add("topic", topicTiles(base));
        out.add("xsp", smallVideos(1, base));
        for (Map.Entry<String, JsonElement> title : home.getAsJsonObject("titles").entrySet()) {
            if (!"title1".equals(title.getKey())) {
                out.add(title.getKey(), title.getValue());
            }
        }
        return out;
    }

    /** Every topic as a tile (热门专题 of the first screen, 一周热点 of the second). */
    private JsonArray topicTiles(String base) {
        JsonArray tiles = new JsonArray();
        for (String id : topics.keySet()) {
            JsonObject tile = new JsonObject();
            tile.addProperty("id", id);
            tile.addProperty("pic", image(base, "topic", id));
            tile.addProperty("ctype", "mgserie");
            tiles.add(tile);
        }
        return tiles;
    }

    private JsonArray hotChannels(String base) {
        JsonArray list = new JsonArray();
        for (JsonElement id : data.getAsJsonObject("home").getAsJsonArray("hotChannels")) {
            JsonObject channel = find(channels, id.getAsString(), "channel");
            JsonObject item = new JsonObject();
            item.add("id", channel.get("id"));
            item.add("title", channel.get("title"));
            item.addProperty("logo", image(base, "logo", channel.get("id").getAsString()));
            list.add(item);
        }
        return list;
    }

    private JsonObject menu(String base) {
        JsonArray cate = new JsonArray();
        JsonArray pics = new JsonArray();
        for (JsonObject category : categories.values()) {
            cate.add(tag(category, base));
            JsonObject pic = new JsonObject();
            pic.addProperty("pic", image(base, "tag", category.get("id").getAsString()));
            pics.add(pic);
        }
        for (JsonElement extra : data.getAsJsonArray("menuOnly")) {
            cate.add(extra);
        }
        JsonObject out = new JsonObject();
        out.add("cate", cate);
        out.add("pic", pics);
        return out;
    }

    /** One page of a category; the newest and hottest rows come with the first page only. */
    private JsonObject category(String id, int page, String base) {
        find(categories, id, "category");
        List<JsonObject> all = videosOfCategory(id);
        JsonObject out = new JsonObject();
        out.add("items", videoItems(page(all, page), base));
        if (page == 1) {
            List<JsonObject> newest = new ArrayList<>(all);
            newest.sort(Comparator.comparing((JsonObject v) -> v.get("updated").getAsString()).reversed());
            // 最新 and 最热 fill a grid of 4 columns of 2 (the category page shows item i over i + 4)
            out.add("news", videoItems(newest.subList(0, Math.min(8, newest.size())), base));
            List<JsonObject> hottest = new ArrayList<>(all);
            hottest.sort(byPlays());
            out.add("hot", videoItems(hottest.subList(0, Math.min(8, hottest.size())), base));
        }
        return out;
    }

    /** 随便看看: a random pick from the category, or from everything when none is named. */
    private JsonArray randomLook(String categoryId, String base) {
        List<JsonObject> pool = categoryId == null || categoryId.isEmpty()
                ? new ArrayList<>(videos.values()) : videosOfCategory(categoryId);
        Collections.shuffle(pool, random);
        return videoItems(pool.subList(0, Math.min(pageSize, pool.size())), base);
    }

    /**
     * A video and one page of what plays after it. The id may name a video (then its category's
     * other videos follow), or a channel, topic or category (then its videos, the first one as the
     * video, paged as the channel's own pages are: page 1 holds the video and the rest of the first
     * page, so the small-video page goes on from a channel's loaded pages with the next one).
     */
    private JsonObject videoList(String id, int page, String base) {
        JsonObject video;
        List<JsonObject> rest;
        if (videos.containsKey(id)) {
            video = videos.get(id);
            rest = videosOfCategory(video.get("cate").getAsString());
            rest.remove(video);
        } else {
            List<JsonObject> all;
            if (channels.containsKey(id)) {
                all = videosOf(channels.get(id));
            } else if (topics.containsKey(id)) {
                all = videosOf(topics.get(id));
            } else {
                all = videosOfCategory(find(categories, id, "id").get("id").getAsString());
            }
            video = all.get(0);
            rest = all;
        }
        List<JsonObject> items = page(rest, page);
        items.remove(video);
        JsonObject out = new JsonObject();
        out.add("video", videoItem(video, base));
        out.add("items", videoItems(items, base));
        return out;
    }

    private List<JsonObject> search(String keyword) {
        List<JsonObject> found = new ArrayList<>();
        String wanted = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        for (JsonObject video : videos.values()) {
            // the keyword is a part of the title, or of its pinyin initials (what the TV keyboard types)
            if (!wanted.isEmpty() && (video.get("title").getAsString().toLowerCase(Locale.ROOT).contains(wanted)
                    || video.get("initials").getAsString().toLowerCase(Locale.ROOT).contains(wanted))) {
                found.add(video);
            }
        }
        return found;
    }

    private JsonArray smallVideos(int page, String base) {
        List<JsonObject> all = new ArrayList<>();
        data.getAsJsonArray("smallVideos").forEach(e -> all.add(e.getAsJsonObject()));
        JsonArray list = new JsonArray();
        for (JsonObject small : page(all, page)) {
            JsonObject video = find(videos, small.get("video").getAsString(), "video");
            JsonObject item = new JsonObject();
            item.add("title", video.get("title"));
            item.addProperty("pic", image(base, "video", video.get("id").getAsString()));
            item.addProperty("videourl", media(base, video));
            item.add("width", small.get("width"));
            item.add("height", small.get("height"));
            list.add(item);
        }
        return list;
    }

    // ---- building blocks ----

    private JsonObject channel(JsonObject channel, String base) {
        String id = channel.get("id").getAsString();
        JsonObject bean = new JsonObject();
        bean.add("id", channel.get("id"));
        bean.add("title", channel.get("title"));
        bean.add("description", channel.get("description"));
        bean.addProperty("logo", image(base, "logo", id));
        bean.addProperty("pic", image(base, "channel", id));
        bean.addProperty("num", String.valueOf(channel.getAsJsonArray("videos").size()));
        return bean;
    }

    private JsonObject tag(JsonObject category, String base) {
        JsonObject tag = new JsonObject();
        tag.add("id", category.get("id"));
        tag.add("name", category.get("name"));
        tag.addProperty("pic", image(base, "tag", category.get("id").getAsString()));
        return tag;
    }

    /** A video as VideoItemBean reads it. */
    private JsonObject videoItem(JsonObject video, String base) {
        String id = video.get("id").getAsString();
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.add("title", video.get("title"));
        item.addProperty("video", media(base, video));
        item.addProperty("ctype", "video");
        item.addProperty("pic", image(base, "video", id));
        item.add("cate", video.get("cate"));
        item.add("updateTime", video.get("updated"));
        item.add("duration", video.get("duration"));
        int plays = video.get("plays").getAsInt();
        item.addProperty("playNum", plays >= 10000 ? String.format(Locale.ROOT, "%.1f万", plays / 10000f) : String.valueOf(plays));
        return item;
    }

    private JsonArray videoItems(List<JsonObject> list, String base) {
        JsonArray array = new JsonArray();
        for (JsonObject video : list) {
            array.add(videoItem(video, base));
        }
        return array;
    }

    private List<JsonObject> videosOfCategory(String categoryId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject video : videos.values()) {
            if (video.get("cate").getAsString().equals(categoryId)) {
                list.add(video);
            }
        }
        return list;
    }

    private List<JsonObject> videosOf(JsonObject holder) {
        return videosById(holder.getAsJsonArray("videos"));
    }

    private List<JsonObject> videosById(JsonArray ids) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : ids) {
            list.add(find(videos, id.getAsString(), "video"));
        }
        return list;
    }

    private List<JsonObject> newsOf(String cateId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("news")) {
            if (e.getAsJsonObject().get("cate").getAsString().equals(cateId)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static Comparator<JsonObject> byPlays() {
        return Comparator.comparingInt((JsonObject v) -> v.get("plays").getAsInt()).reversed();
    }

    private static JsonObject find(Map<String, JsonObject> map, String id, String what) {
        JsonObject found = id == null ? null : map.get(id);
        if (found == null) {
            throw new NotFound(what + " " + id);
        }
        return found;
    }

    private static int page(Map<String, String> p) {
        String page = p.get("page");
        return page == null || page.isEmpty() ? 1 : Math.max(1, Integer.parseInt(page.trim()));
    }

    private <T> List<T> page(List<T> all, int page) {
        int from = Math.min((page - 1) * pageSize, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + pageSize, all.size())));
    }

    static String image(String base, String kind, String id) {
        return base + "/img/" + kind + "-" + id + ".png";
    }

    private static String media(String base, JsonObject video) {
        return base + "/media/" + video.get("id").getAsString() + ".mp4";
    }
}
