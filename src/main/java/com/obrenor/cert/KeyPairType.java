package com.obrenor.cert;

/**
 * Key pair algorithms; the name is the JCA algorithm name.
 */
public enum KeyPairType {
    RSA, DSA
}
