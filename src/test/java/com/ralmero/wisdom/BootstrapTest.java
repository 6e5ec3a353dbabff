/*
 * Checks that the running service hands out a usable RSA key: GET /info/publickey must return
 * Base64 X.509 text that decodes to a public key with a 1024-bit modulus.
 */
package com.ralmero.wisdom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import org.junit.jupiter.api.Test;

class BootstrapTest extends ApiTestBase {

    @Test
    void serviceStartsAndHandsOutAnRsaPublicKey() throws Exception {
        String key = rest.getForObject("/info/publickey", String.class);
        // The basic decoder rejects line breaks, so the key text must come unwrapped.
        RSAPublicKey publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key)));
        assertEquals(1024, publicKey.getModulus().bitLength());
    }
}
