/*
 * Part of the mall server stand-in (stubs/mall-server): the list of areas. Each area adds ONE line here
 * (its own slot below, so that parallel additions do not touch the same line).
 */
package mallserver;

public class Areas {
    static Area[] all() {
        return new Area[]{
                new CoreArea(), // issue 5: start-up and sign-in

                new HomeSearchArea(), // issue 6 home, categories, search

                // issue 7 goods detail
                new GoodsArea(),

                // issue 8 shop
                new ShopArea(),

                // issue 9 accounts
                new AccountsArea(),

                // issue 10 cart, checkout, pay
                new CartArea(),

                // issue 11 orders
                new OrdersArea(),

                // issue 12 after-sale
                new AfterSaleArea(),

                // issue 13 mine
                new MineArea(),

                // issue 14 start

                // issue 15 remaining
        };
    }
}
