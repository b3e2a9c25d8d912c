// Part of the backend stand-in server: the orders, coupons and addresses (OrderService, CouponsService, AddressService) area.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Endpoints of orders, coupons and addresses. The data keeps "orders", "coupons" and "addresses" with the owner's
 * "userId"; every call serves only the caller's own rows. Billing stands in as unpaid: nothing here marks an order
 * paid (status "0" unpaid, "1" paid, "2" closed by hand, "3" closed on timeout).
 */
final class OrderRoutes {
    private static final String K = "/kaoyanProd/api";
    private static final String ADDR = "/kaoyanProd/v1/netem/address";

    private OrderRoutes() {
    }

    static void register(StandInServer server, Router router) {
        // an order the data gives without createdAt was placed as the server starts
        for (JsonElement e : server.list("orders")) {
            if (!e.getAsJsonObject().has("createdAt")) {
                e.getAsJsonObject().addProperty("createdAt", String.valueOf(System.currentTimeMillis()));
            }
        }
        // ?status&page&pageSize: the user's orders, newest first, of one status or all
        router.get(K + "/order/list", call -> {
            int userId = userId(call);
            String status = call.param("status");
            JsonArray rows = new JsonArray();
            for (JsonObject o : owned(server, "orders", userId)) {
                if (!deleted(o) && (status == null || status.equals(o.get("status").getAsString()))) {
                    rows.add(withServerTime(o));
                }
            }
            return Envelope.ok(Paging.page(rows, call));
        });
        // ?orderId
        router.get(K + "/order/find", call -> Envelope.ok(withServerTime(order(server, call))));
        // form orderId: the order leaves the lists
        router.post(K + "/order/deleteOrderById", call -> {
            order(server, call).addProperty("isDeleted", 1);
            return Envelope.ok();
        });
        // form orderId, addressId: the order ships to another of the user's addresses, until it is closed
        router.post(K + "/order/updateAddress", call -> {
            JsonObject order = order(server, call);
            String status = order.get("status").getAsString();
            if ("2".equals(status) || "3".equals(status)) {
                throw new Reject(Envelope.BAD_REQUEST, "订单已关闭");
            }
            JsonObject address = address(server, call, call.required("addressId"));
            order.addProperty("addressId", address.get("id").getAsString());
            order.addProperty("addressInfoStr", text(address, "province") + text(address, "detailAddress") + "-"
                    + text(address, "phoneNumber") + "-" + text(address, "name"));
            return Envelope.ok();
        });
        router.get(K + "/info/getServiceTeacher", call -> {
            call.user();
            return Envelope.ok(server.data().get("serviceTeacher"));
        });

        // all the user's coupons; the app sorts them into usable, used and expired
        router.get("/kaoyanProd/v1/netem/coupons/getMyCoupons", call -> {
            JsonArray rows = new JsonArray();
            for (JsonObject c : owned(server, "coupons", userId(call))) {
                rows.add(c);
            }
            return Envelope.ok(rows);
        });

        // the user's addresses, the default one first
        router.get(ADDR + "/getMyAddresses", call -> {
            JsonArray rows = new JsonArray();
            for (int pass = 1; pass >= 0; pass--) {
                for (JsonObject a : owned(server, "addresses", userId(call))) {
                    if (!deleted(a) && a.get("isdefault").getAsInt() == pass) {
                        rows.add(a);
                    }
                }
            }
            return Envelope.ok(rows);
        });
        // body RequestAddAddress {name, phoneNumber, province, detailAddress, isdefault}
        router.post(ADDR + "/createAddress", call -> {
            int userId = userId(call);
            JsonObject a = new JsonObject();
            a.addProperty("id", server.nextId("addresses"));
            a.addProperty("userId", userId);
            a.addProperty("isDeleted", 0);
            a.addProperty("createdAt", String.valueOf(System.currentTimeMillis()));
            fill(server, call, a, userId);
            server.list("addresses").add(a);
            // CreateAddressResult reads the flags as booleans
            JsonObject out = a.deepCopy();
            out.addProperty("isDeleted", false);
            out.addProperty("isdefault", a.get("isdefault").getAsInt() == 1);
            return Envelope.ok(out);
        });
        // body RequestChangeAddress {id, name, phoneNumber, province, detailAddress, isdefault}
        router.post(ADDR + "/updateAddress", call -> {
            int userId = userId(call);
            fill(server, call, address(server, call, call.required("id")), userId);
            return Envelope.ok();
        });
        // ?addressId
        router.get(ADDR + "/deleteAddress", call -> {
            address(server, call, call.required("addressId")).addProperty("isDeleted", 1);
            return Envelope.ok();
        });
    }

    private static int userId(Call call) {
        return call.user().get("id").getAsInt();
    }

    /** The rows of list(key) that belong to the user, newest (highest id) first for orders. */
    private static List<JsonObject> owned(StandInServer server, String key, int userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("userId") && o.get("userId").getAsInt() == userId) {
                rows.add(o);
            }
        }
        if ("orders".equals(key)) {
            rows.forEach(OrderRoutes::closeIfTimedOut);
            rows.sort((a, b) -> Long.compare(Long.parseLong(text(b, "createdAt")), Long.parseLong(text(a, "createdAt"))));
        }
        return rows;
    }

    /** An unpaid order closes on timeout ("3") once orderCloseTime seconds have passed since it was placed. */
    private static void closeIfTimedOut(JsonObject order) {
        long closesAt = Long.parseLong(text(order, "createdAt")) + order.get("orderCloseTime").getAsLong() * 1000L;
        if ("0".equals(text(order, "status")) && closesAt <= System.currentTimeMillis()) {
            order.addProperty("status", "3");
        }
    }

    private static boolean deleted(JsonObject o) {
        return o.has("isDeleted") && o.get("isDeleted").getAsInt() == 1;
    }

    /** The caller's order of param orderId, else refused. */
    private static JsonObject order(StandInServer server, Call call) {
        JsonObject order = server.find("orders", "id", call.required("orderId"));
        if (order != null) {
            closeIfTimedOut(order);
        }
        if (order == null || deleted(order) || order.get("userId").getAsInt() != userId(call)) {
            throw new Reject(Envelope.BAD_REQUEST, "订单不存在");
        }
        return order;
    }

    /** The caller's address of the id, else refused. */
    private static JsonObject address(StandInServer server, Call call, String id) {
        JsonObject a = server.find("addresses", "id", id);
        if (a == null || deleted(a) || a.get("userId").getAsInt() != userId(call)) {
            throw new Reject(Envelope.BAD_REQUEST, "地址不存在");
        }
        return a;
    }

    /** An order as served: the server's clock rides along for the close countdown. */
    private static JsonObject withServerTime(JsonObject order) {
        JsonObject o = order.deepCopy();
        o.addProperty("serverUnixTime", System.currentTimeMillis());
        return o;
    }

    /** Takes the posted fields into the address; one default per user. */
    private static void fill(StandInServer server, Call call, JsonObject a, int userId) {
        String name = call.param("name");
        String province = call.param("province");
        String detail = call.param("detailAddress");
        if (name == null || name.trim().isEmpty() || province == null || province.trim().isEmpty()
                || detail == null || detail.trim().isEmpty()) {
            throw new Reject(Envelope.BAD_REQUEST, "请填写完整的收货信息");
        }
        a.addProperty("name", name);
        a.addProperty("phoneNumber", AccountRoutes.phone(call.param("phoneNumber")));
        a.addProperty("province", province);
        a.addProperty("detailAddress", detail);
        int isDefault = call.intParam("isdefault", 0) == 1 ? 1 : 0;
        if (isDefault == 1) {
            for (JsonObject other : owned(server, "addresses", userId)) {
                other.addProperty("isdefault", 0);
            }
        }
        a.addProperty("isdefault", isDefault);
        a.addProperty("updatedAt", String.valueOf(System.currentTimeMillis()));
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
