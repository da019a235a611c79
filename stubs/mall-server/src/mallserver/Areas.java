/*
 * Part of the mall server stand-in (stubs/mall-server): the list of areas.
 */
package mallserver;

public class Areas {
    static Area[] all() {
        return new Area[]{
                new CoreArea(), // start-up and sign-in
                new HomeSearchArea(), // home, categories, search
                new GoodsArea(), // goods detail
                new ShopArea(), // shop
                new AccountsArea(), // accounts
                new CartArea(), // cart, checkout, pay
                new OrdersArea(), // orders
                new AfterSaleArea(), // after-sale
                new MineArea(), // mine
        };
    }
}
