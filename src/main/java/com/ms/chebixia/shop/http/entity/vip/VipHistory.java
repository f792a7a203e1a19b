package com.ms.chebixia.shop.http.entity.vip;

import java.io.Serializable;

/**
 * The use history of a member card: the UserConsumes reply.
 */
public class VipHistory extends UserConsumes implements Serializable {

    private static final long serialVersionUID = 1L;
}
