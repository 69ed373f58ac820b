/*
 * Generates JCA key pairs and reports key sizes in bits for RSA, DSA and DH keys. One overload
 * takes JCA PublicKey objects and the other takes Bouncy Castle lightweight AsymmetricKeyParameter
 * objects. Any other key type raises CryptoException.
 */
package com.obrenor.cert.util;

import com.obrenor.cert.KeyPairType;
import com.obrenor.cryptorole.CryptoException;

import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.DSAKey;
import java.security.interfaces.RSAKey;
import java.text.MessageFormat;

import javax.crypto.interfaces.DHKey;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.params.DHKeyParameters;
import org.bouncycastle.crypto.params.DSAKeyParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;

public final class KeyPairUtils {
    private KeyPairUtils() {
    }


    public static KeyPair generateKeyPair(KeyPairType keyType, int keySize) throws CryptoException {
        try {
            // The enum constant's name is used as the JCA algorithm name, so it must match a
            // registered generator; keys are seeded from a SHA1PRNG SecureRandom.
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance(keyType.name());
            keyGen.initialize(keySize, SecureRandom.getInstance("SHA1PRNG"));
            return keyGen.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(MessageFormat.format(
                    "Could not generate " + keyType.name() + " key pair.", keyType), e);
        } catch (InvalidParameterException e) {
            throw new CryptoException(MessageFormat.format(
                    "Invalid parameter for a '" + keySize + "' key pair.", keyType), e);
        }
    }

    public static int getKeyLength(PublicKey publicKey) throws CryptoException {
        if (publicKey instanceof RSAKey) {
            // RSA size is the modulus bit length, so a 2048-bit modulus gives 2048.
            return ((RSAKey) publicKey).getModulus().bitLength();
        }
        if (publicKey instanceof DSAKey) {
            // For DSA and DH the size is the bit length of the prime p.
            return ((DSAKey) publicKey).getParams().getP().bitLength();
        }
        if (publicKey instanceof DHKey) {
            return ((DHKey) publicKey).getParams().getP().bitLength();
        }

        throw new CryptoException("Could not get public key size.");
    }

    public static int getKeyLength(AsymmetricKeyParameter publicKey)
            throws CryptoException {
        // Same measures as the JCA overload, applied to the lightweight parameter classes.
        if (publicKey instanceof RSAKeyParameters) {
            return ((RSAKeyParameters) publicKey).getModulus().bitLength();
        }
        if (publicKey instanceof DSAKeyParameters) {
            return ((DSAKeyParameters) publicKey).getParameters().getP().bitLength();
        }
        if (publicKey instanceof DHKeyParameters) {
            return ((DHKeyParameters) publicKey).getParameters().getP().bitLength();
        }

        throw new CryptoException("Could not get public key size.");
    }
}
