// Part of the backend stand-in server: the orders, coupons and addresses (OrderService, AddressService...) area.
package server;

/** Endpoints of orders, coupons and addresses (OrderService, AddressService...). Register each with router.get/post; read the data with server.list(key). */
final class OrderRoutes {
    private OrderRoutes() {
    }

    static void register(StandInServer server, Router router) {
    }
}
