package com.obrenor.cert;

/**
 * Certificate signature algorithms; the name is the JCA algorithm name.
 */
public enum SignatureType {
    SHA1withRSA, MD5withRSA, SHA256withRSA
}
