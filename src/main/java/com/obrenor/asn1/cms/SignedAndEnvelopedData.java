/*
 * Builds the DER form of a PKCS#7 signed-and-enveloped message from parts that are already
 * encoded. The constructor only stores the six parts. toASN1Object lays them out as one SEQUENCE
 * in the order of the ASN.1 definition, putting a fixed version number first. Certificates and
 * CRLs are written only when they are non-null.
 */
package com.obrenor.asn1.cms;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.cms.EncryptedContentInfo;

/**
 * PKCS#7 (RFC 2315, section 11) SignedAndEnvelopedData:
 * <pre>
 * SignedAndEnvelopedData ::= SEQUENCE {
 *   version Version,
 *   recipientInfos RecipientInfos,
 *   digestAlgorithms DigestAlgorithmIdentifiers,
 *   encryptedContentInfo EncryptedContentInfo,
 *   certificates [0] IMPLICIT ExtendedCertificatesAndCertificates OPTIONAL,
 *   crls [1] IMPLICIT CertificateRevocationLists OPTIONAL,
 *   signerInfos SignerInfos }
 * </pre>
 */
public class SignedAndEnvelopedData extends ASN1Encodable
{
    private ASN1Set recipientInfos;
    private ASN1Set digestAlgorithms;
    private EncryptedContentInfo encryptedContentInfo;
    private ASN1Set certificates;
    private ASN1Set crls;
    private ASN1Set signerInfos;

    public SignedAndEnvelopedData(ASN1Set recipientInfos, ASN1Set digestAlgorithms,
        EncryptedContentInfo encryptedContentInfo, ASN1Set certificates, ASN1Set crls,
        ASN1Set signerInfos)
    {
        this.recipientInfos = recipientInfos;
        this.digestAlgorithms = digestAlgorithms;
        this.encryptedContentInfo = encryptedContentInfo;
        this.certificates = certificates;
        this.crls = crls;
        this.signerInfos = signerInfos;
    }

    public DERObject toASN1Object()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();
        // The version is always 1, the value RFC 2315 sets for this type; it is not kept as a
        // field.
        v.add(new DERInteger(1));
        v.add(recipientInfos);
        v.add(digestAlgorithms);
        v.add(encryptedContentInfo);
        if (certificates != null)
        {
            // The false flag makes the tag implicit, so [0] replaces the SET tag instead of
            // wrapping it; [1] for the CRLs below works the same way.
            v.add(new DERTaggedObject(false, 0, certificates));
        }
        if (crls != null)
        {
            v.add(new DERTaggedObject(false, 1, crls));
        }
        // The fields have no names in the encoding, so decoders read them by position; signerInfos
        // must stay last, after the optional tagged fields.
        v.add(signerInfos);
        return new DERSequence(v);
    }
}
