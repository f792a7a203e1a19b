package com.ms.chebixia.shop.http.entity.product;

import java.io.Serializable;

/**
 * A list element whose properties no caller reads; kept so lists of it can be parsed and saved.
 */
public class ProductType implements Serializable {

    private static final long serialVersionUID = 1L;
}
