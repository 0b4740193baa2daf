// The read-only data ApiServer serves, loaded from seed.json: area tree, banners, classes, news, info feed, products, local services, version; filtered and paged per request.
package com.lorvovel.cdz.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Catalog {

    final JsonObject seed;
    final int pageSize;
    /** Every node of the area tree by id, and the id of its county (grade 2). */
    private final Map<Integer, JsonObject> nodes = new HashMap<>();
    private final Map<Integer, Integer> countyOf = new HashMap<>();
    private final Map<Integer, String> infoCategoryNames = new HashMap<>();

    Catalog(JsonObject seed) {
        this.seed = seed;
        this.pageSize = seed.has("page_size") ? seed.get("page_size").getAsInt() : 5;
        for (JsonElement county : arr("areas")) index(county.getAsJsonObject(), null, null);
        for (JsonObject c : list("info_categories")) {
            infoCategoryNames.put(c.get("id").getAsInt(), c.get("name").getAsString());
        }
    }

    private void index(JsonObject node, JsonObject parent, Integer county) {
        int id = node.get("id").getAsInt();
        Integer c = county == null ? id : county;
        nodes.put(id, node);
        countyOf.put(id, c);
        // A village carries what a saved location needs: its own id as cunId and its county's name.
        boolean village = node.get("grade").getAsInt() == 4;
        if (village && !node.has("cunId")) node.addProperty("cunId", id + "");
        if (!node.has("p_name")) node.addProperty("p_name", parent == null ? "" : (village ? nodes.get(c) : parent).get("name").getAsString());
        if (!node.has("parent_id")) node.add("parent_id", new JsonArray());
        for (JsonElement child : node.getAsJsonArray("parent_id")) index(child.getAsJsonObject(), node, c);
    }

    /** Seed from system property cdz.server.seed, else stubs/server/seed.json in the working directory or a parent, else the class path. */
    static Catalog load() throws IOException {
        String prop = System.getProperty("cdz.server.seed");
        if (prop != null && !prop.trim().isEmpty()) return load(Paths.get(prop.trim()));
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path p = dir.resolve("stubs/server/seed.json");
            if (Files.isRegularFile(p)) return load(p);
        }
        for (String res : new String[]{"/seed.json", "/com/lorvovel/cdz/server/seed.json"}) {
            InputStream in = Catalog.class.getResourceAsStream(res);
            if (in != null) {
                try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return new Catalog(new JsonParser().parse(r).getAsJsonObject());
                }
            }
        }
        throw new IOException("seed.json not found: set -Dcdz.server.seed or run from the project folder");
    }

    static Catalog load(Path p) throws IOException {
        try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
            return new Catalog(new JsonParser().parse(r).getAsJsonObject());
        }
    }

    // ---- helpers ----

    JsonArray arr(String key) {
        return seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray();
    }

    List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(key)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The number in a request parameter, or null when missing, blank or not a number (which then matches nothing). */
    static Integer toInt(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean is(JsonObject o, String key, Integer v) {
        return v != null && o.has(key) && o.get(key).getAsInt() == v;
    }

    private static boolean contains(JsonObject o, String key, Integer v) {
        if (v == null || !o.has(key)) return false;
        for (JsonElement e : o.getAsJsonArray(key)) {
            if (e.getAsInt() == v) return true;
        }
        return false;
    }

    /** A copy of o without the given keys (the seed's internal filter fields). */
    private static JsonObject strip(JsonObject o, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) c.remove(k);
        return c;
    }

    /** County id for any node id of the tree (a county, town or village id), or null. */
    Integer county(String areaId) {
        Integer id = toInt(areaId);
        return id == null ? null : countyOf.get(id);
    }

    /** Id of a village (grade 4), or null. */
    Integer village(String villageId) {
        Integer id = toInt(villageId);
        JsonObject n = id == null ? null : nodes.get(id);
        return n != null && n.get("grade").getAsInt() == 4 ? id : null;
    }

    /** {total: number of pages, count: number of items, current_page, per_page, data: [items of that page]}. */
    JsonObject page(List<JsonObject> items, int page) {
        int pages = (items.size() + pageSize - 1) / pageSize;
        JsonArray data = new JsonArray();
        int from = (Math.max(page, 1) - 1) * pageSize;
        for (int i = from; i < Math.min(items.size(), from + pageSize); i++) data.add(items.get(i));
        return obj("total", pages, "count", items.size(), "current_page", Math.max(page, 1), "per_page", pageSize, "data", data);
    }

    private static JsonObject wrap(JsonArray data) {
        return obj("data", data);
    }

    /** {k1: v1, k2: v2, ...} with values JsonElement, Number, Boolean, String or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    // ---- endpoints' data ----

    JsonArray areaTree() {
        return arr("areas");
    }

    JsonObject banners(String areaId, int type) {
        Integer county = county(areaId);
        JsonArray out = new JsonArray();
        for (JsonObject b : list("banners")) {
            if (is(b, "area_id", county) && is(b, "type", type)) out.add(strip(b, "area_id", "type"));
        }
        return wrap(out);
    }

    JsonObject classes(String areaId, int type) {
        Integer county = county(areaId);
        JsonArray out = new JsonArray();
        for (JsonObject c : list("classes")) {
            if (is(c, "type", type) && contains(c, "area_ids", county)) out.add(strip(c, "area_ids", "type"));
        }
        return wrap(out);
    }

    JsonArray news(String areaId) {
        Integer county = county(areaId);
        JsonArray out = new JsonArray();
        for (JsonObject n : list("news")) {
            if (is(n, "area_id", county)) out.add(strip(n, "area_id"));
        }
        return out;
    }

    private List<JsonObject> infos(Integer county, Integer categoryId, boolean featured) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : list("infos")) {
            if (is(i, "area_id", county) && (featured ? i.has("featured") && i.get("featured").getAsBoolean()
                    : categoryId == null || is(i, "category_id", categoryId))) {
                JsonObject c = i.deepCopy();
                String name = infoCategoryNames.get(i.get("category_id").getAsInt());
                c.addProperty("canme", name == null ? "" : name);
                out.add(c);
            }
        }
        return out;
    }

    /** The six home sections: one per info category, with its item count and its first four items. */
    JsonObject sections(String areaId) {
        Integer county = county(areaId);
        JsonArray out = new JsonArray();
        if (county != null) {
            for (JsonObject cat : list("info_categories")) {
                List<JsonObject> items = infos(county, cat.get("id").getAsInt(), false);
                JsonArray inf = new JsonArray();
                for (int i = 0; i < Math.min(4, items.size()); i++) inf.add(items.get(i));
                out.add(obj("id", cat.get("id"), "name", cat.get("name"), "counts", items.size(), "informations", inf));
            }
        }
        return wrap(out);
    }

    /** featured "1" (or category 1, the app's own 精选 tab) gives the featured items, else the items of category_id (all when none). */
    JsonObject infoList(String areaId, String featured, String categoryId, int page) {
        Integer county = county(areaId);
        Integer cat = toInt(categoryId);
        boolean feat = "1".equals(featured == null ? null : featured.trim()) || (cat != null && cat == 1);
        boolean badCategory = categoryId != null && !categoryId.trim().isEmpty() && cat == null;
        List<JsonObject> items = county == null || (badCategory && !feat) ? new ArrayList<JsonObject>()
                : infos(county, cat, feat);
        JsonArray cats = new JsonArray();
        for (JsonObject c : list("info_categories")) cats.add(strip(c, "role"));
        return obj("categorie", cats, "info", page(items, page));
    }

    JsonObject productNotices(String villageId) {
        Integer v = village(villageId);
        JsonArray out = new JsonArray();
        for (JsonObject n : list("product_notices")) {
            if (contains(n, "village_ids", v)) out.add(strip(n, "village_ids"));
        }
        return wrap(out);
    }

    JsonArray productClasses() {
        return arr("product_categories");
    }

    /** is_character "1": the village's own specialties (any category); else the village's products of type_id (all when empty or 0). */
    JsonObject products(String typeId, String villageId, String isCharacter, int page) {
        Integer v = village(villageId);
        Integer type = toInt(typeId);
        boolean character = "1".equals(isCharacter == null ? null : isCharacter.trim());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : list("products")) {
            boolean match = character ? contains(p, "character_village_ids", v)
                    : contains(p, "village_ids", v) && (type == null || type == 0 || is(p, "category_id", type));
            if (match) out.add(strip(p, "village_ids", "character_village_ids"));
        }
        return page(out, page);
    }

    JsonObject productBySku(int sku) {
        for (JsonObject p : list("products")) {
            if (p.get("sku_id").getAsInt() == sku) return p;
        }
        return null;
    }

    JsonArray localSubclasses(String classId) {
        Integer c = toInt(classId);
        JsonArray out = new JsonArray();
        for (JsonObject s : list("local_subclasses")) {
            if (is(s, "class_id", c)) out.add(strip(s, "class_id"));
        }
        return out;
    }

    /** Local places of the county, of class_id (all when empty), of sub_id (all of the class when empty or 0). */
    JsonObject localList(String areaId, String classId, String subId, int page) {
        Integer county = county(areaId);
        Integer c = toInt(classId);
        Integer s = toInt(subId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : list("local_items")) {
            if (is(i, "area_id", county) && (c == null || c == 0 || is(i, "class_id", c))
                    && (s == null || s == 0 || is(i, "sub_id", s))) {
                out.add(i.deepCopy());
            }
        }
        return page(out, page);
    }

    JsonObject version() {
        return seed.getAsJsonObject("version");
    }
}
