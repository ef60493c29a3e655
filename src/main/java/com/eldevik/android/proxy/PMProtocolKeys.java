/*
 * String constants that name payment fields and game zone and role fields, for use as keys in
 * string-to-string maps.
 */
package com.eldevik.android.proxy;

public interface PMProtocolKeys {

    String PAY_PRODUCT_ID = "productId";
    String PAY_PRODUCT_NAME = "productName";
    String PAY_AMOUNT = "amount";
    String PAY_ORDER = "order";
    String PAY_PAYDES = "paydes";

    String GAME_ZONE_ID = "zoneId";
    String GAME_ZONE_NAME = "zoneName";
    String GAME_ROLE_ID = "roleId";
    String GAME_ROLE_NAME = "roleName";
    String GAME_ROLE_LEVEL = "roleLevel";
}
