/*
 * Generic holder with Lombok accessors for a payload, a public key string and a token.
 */
package com.ralmero.wisdom.alarm.sharding.util;

import lombok.Data;

/**
 * 请求包装：RSA 加密的数据、加密所用的服务端公钥、token。
 */
@Data
public class RequestWrapper<T> {
    private T data;
    private String publicKey;
    private String token;
}
