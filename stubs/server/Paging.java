// Part of the backend stand-in server: paging as the app asks for it (page from 1, pageSize).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** One page of a list, as callers page: {@code page} counts from 1, {@code pageSize} rows a page. */
public final class Paging {
    private Paging() {
    }

    /** The rows of the page (empty past the end). */
    public static JsonArray slice(JsonArray all, int page, int pageSize) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (page - 1) * pageSize);
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /**
     * The page with its figures: list, page, pageSize, pageCount, listCount (rows on this page), totalCount,
     * and the jxa names currentPage and countTotal. Callers read the names they know.
     */
    public static JsonObject page(JsonArray all, int page, int pageSize) {
        JsonArray rows = slice(all, page, pageSize);
        JsonObject o = new JsonObject();
        o.add("list", rows);
        o.addProperty("page", page);
        o.addProperty("currentPage", page);
        o.addProperty("pageSize", pageSize);
        o.addProperty("pageCount", pageSize <= 0 ? 0 : (all.size() + pageSize - 1) / pageSize);
        o.addProperty("listCount", rows.size());
        o.addProperty("totalCount", all.size());
        o.addProperty("countTotal", all.size());
        return o;
    }

    /** The page of the request's {@code page} and {@code pageSize} params (defaults 1 and 10). */
    public static JsonObject page(JsonArray all, Call call) {
        return page(all, call.intParam("page", 1), call.intParam("pageSize", 10));
    }
}
