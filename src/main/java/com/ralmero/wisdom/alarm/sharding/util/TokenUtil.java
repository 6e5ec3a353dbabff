/*
 * Issues and checks JWTs with jjwt. createJwtToken stamps the issue time and an expiry TTL_MILLIS
 * later and signs with SECRET. parseJWT verifies the signature and expiry with the same bytes,
 * throwing on either failure, and returns the claims.
 */
package com.ralmero.wisdom.alarm.sharding.util;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * JWT：jti 为用户名，HS256 签名。
 */
public class TokenUtil {

    private static final byte[] SECRET = "alarm-sharding-jwt-secret".getBytes(StandardCharsets.UTF_8);
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long TTL_MILLIS = 24 * 60 * 60 * 1000L;

    public static String createJwtToken(String userName) {
        long now = System.currentTimeMillis();
        return Jwts.builder()
                .setId(userName)
                .setIssuedAt(new Date(now))
                .setExpiration(new Date(now + TTL_MILLIS))
                .signWith(SignatureAlgorithm.HS256, SECRET)
                .compact();
    }

    public static Claims parseJWT(String token) {
        return Jwts.parser().setSigningKey(SECRET).parseClaimsJws(token).getBody();
    }
}
