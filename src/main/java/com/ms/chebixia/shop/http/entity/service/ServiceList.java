package com.ms.chebixia.shop.http.entity.service;

import java.io.Serializable;

/**
 * A list element whose properties no caller reads; kept so lists of it can be parsed and saved.
 */
public class ServiceList implements Serializable {

    private static final long serialVersionUID = 1L;
}
