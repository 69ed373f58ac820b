package com.obrenor.cert;

import com.obrenor.util.CertUtils;
import com.obrenor.util.DERUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Date;
import java.util.Stack;

import org.bouncycastle.asn1.DERTags;
import org.bouncycastle.asn1.DERUnknownTag;

/**
 * 轻量的X509 CRL解析类
 *
 */
public class ObrenorCRL implements DERTags{

    /**
     * 质数表
     */
    private static final int[] prime_list = {53, 97, 193, 389, 769, 1543, 3079, 6151, 12289, 24593, 49157, 98317, 196613, 393241, 786433, 1572869, 3145739, 6291469, 12582917, 25165843, 50331653, 100663319, 201326611, 402653189, 805306457, 1610612741};
    //调试模式
    private boolean debug = true;
    //更新时间
    private Date thisUpdate = null;
    //下一次的更新时间
    private Date nextUpdate = null;

    //版本
    private int version = 0x0;
    //当前解析位置
    private int pos = 0;

    //save buckets's index
    private int[] indexMap = null;
    //the revoked certificates' sequence number.
    private byte[] revokedCertSNs = null;
    //issuer DN
    private byte[] issuerDNBytes = null;

   //the number of revoked certificates, invocation revokedCount will return its value
    private int count = 0;


    /**
     * 通过输入流初始化X509CRL类
     * @param is 输入流
     * @throws IOException 如果读取失败
     */
    public ObrenorCRL(InputStream is) throws IOException {
        init(is);
    }

    /**
     * 获取被吊销的证书的个数
     * @return int
     */
    public int revokedCount() {
        return count;
    }
    /**
     * 判断证书是否被吊销
     * @param sn 序列号
     * @return true或false
     */
    public boolean isRevoked(BigInteger sn) {
        return findSerialNumber(sn);
    }
    /**
     *  判断证书是否被吊销
     * @param sn 序列号16进制串
     * @return true或false
     */
    public boolean isRevoked(String sn) {
        return this.isRevoked(DERUtils.HexStringToBigInteger(sn));
    }

    /**
     * 判断X509证书
     * @param cert X509证书
     * @return true或false
     */
    public boolean isRevoked(java.security.cert.X509Certificate cert){
            return isRevoked(cert.getSerialNumber());
    }

    /**
     * Get this crl's next update time.
     *
     * @see Date
     * @return java.util.Date
     */
    public Date getNextUpdate() {
        return nextUpdate;
    }
    /**
     * Get this crl's update time.
     *
     * @see Date
     * @return java.util.Date
     */
    public Date getThisUpdate() {
        return thisUpdate;
    }
    /**
     * Get this crl's issuer DN.
     *
     * @return String, or null
     */
    public String getIssuerDNString() {
        if (issuerDNBytes == null){
            return null;
        }
        // issuerDNBytes holds the Name's content only; put its SEQUENCE header back
        return CertUtils.getX509NameString(new DERUnknownTag(true, SEQUENCE, issuerDNBytes).getDEREncoded());
    }

    /**
     * Checks whether the crl use valid time now.
     * @return true or false.
     */

    public boolean isOnValidPeriod(){
        Date now = new Date();
        return now.before(thisUpdate) || (nextUpdate != null && now.after(nextUpdate)) ? false:true;
    }


    //Read the DER stream, and parse data in memory.
    private void init(InputStream in) throws IOException {
        int len = 0;
        int nseq = 0;
        int totalLength = 0; //The total length of the revoked certificates, include tag 0x30(sequence) and length, but exclude itself.
        int subLength = 0;   //The each revoked certificate length, include tag 0x30(sequence) and length, but exclude itself.

        int startPos = 0; //the end position of the structure being parsed.
        int byteNum = 0; //the number of update times that have been read.

        int elementSize = 0; //hash table / buckets length
        int collion = 0; //hash collision number
        int snPos = 0x0; //the position of the serial number to be stored.

        Stack stack = new Stack();

        boolean notInited = true;

        pos = 0; //clear for multi-definitions.

        for(; pos <= startPos; ){
            int tag = in.read();

            if ( ++pos==0 && tag != 0x30){
                throw new IOException("CRL format error, should be DER binary");
            }

            len = readLength(in);

            if (len < 0) {
                throw new IOException("CRL format error, indefinite length is not allowed in DER");
            }
            if (!stack.isEmpty() && len > startPos - pos) {
                throw new IOException("CRL format error, length exceeds enclosing structure");
            }

            if ( tag==0x30 ){ //SEQUENCE

                nseq++;

                if ( nseq == 4 ){

                    issuerDNBytes = readContent(in, len);
                    pos += len;

                }else if ( nseq == 5 ){//start to parse the first revoked certificate
                    startPos = pos  + len;
                    stack.push(new Integer(startPos));
                    totalLength = len; //the total length of the revoked certificates.

                }else if ( nseq == 6 ){//from 0 to first revoked certificate
                    startPos = pos  + len;
                    stack.push(new Integer(startPos));
                    subLength = len; //the each length of the revoked certificate that its sn is only one byte.
                }else{
                    startPos = pos  + len;
                    stack.push( new Integer(startPos));
                }

            }else if (tag == 0x31){
                startPos = pos  + len;
                stack.push(new Integer(startPos));
            }else{ //to read other tag's content.

                if ( tag == 0x02){ //INTEGER

                    byte[] nbuf = readContent(in, len);
                    pos += len;

                    if ( len==1 && nseq==2){// this is version

                        version = (int) nbuf[0];

                    }else{ //each revoked certificate
                        if (len == 0) {
                            throw new IOException("CRL format error, empty serial number");
                        }
                        if ( revokedCertSNs==null && notInited ){//first revoked certificate
                            if (subLength < len + 2) {
                                throw new IOException("CRL format error, invalid revoked certificate entry");
                            }
                            int itemNum = 0x00;
                            if (nbuf[0]==0){
                                itemNum = totalLength/(subLength-1);
                                revokedCertSNs = new byte[ (len+1)*itemNum ];
                            }else{
                                itemNum = totalLength/subLength;
                                revokedCertSNs = new byte[ (len+2)*itemNum ];
                            }

                            itemNum = DERUtils.lower_bound(prime_list, itemNum<<1);
                            elementSize = itemNum;
                            indexMap = new int[elementSize];

                            for (int k = 0; k < indexMap.length; k ++ ) {
                                indexMap[k] = -1;
                            }
                            notInited = false;
                        }

                        //Need to reInit the sn array
                        if ( revokedCertSNs.length < snPos + len + 1 ){
                            int snlen = revokedCertSNs.length;
                            byte[] ucs = new byte[Math.max(snlen * 6 / 5, snPos + len + 1)];
                            System.arraycopy(revokedCertSNs, 0, ucs, 0, snlen);
                            revokedCertSNs = ucs;
                        }

                        revokedCertSNs[snPos] = (byte)len;

                        System.arraycopy(nbuf, 0, revokedCertSNs, snPos+1, len);

                        int idx = new BigInteger(nbuf).mod(DERUtils.HexStringToBigInteger(Integer.toHexString(elementSize))).intValue();

                        // Hash solve collision problem.
                        if (indexMap[idx] != -1){//Collision occurs.
                            for(int step = 1; step <= 20; step ++){

                                collion ++;
                                //the probe offset grows by one on each step.
                                idx = idx + (step<<0) % elementSize ;

                                if (idx >= elementSize)
                                    idx = idx - elementSize ;

                                if (indexMap[idx] == -1){ //check this array's idx is available.
                                    indexMap[idx] = snPos;
                                    break;
                                }else if ( isSerialNumberExist(nbuf, indexMap[idx]) ){
                                    break;
                                }
                            }
                        }else{
                            indexMap[idx] = snPos;
                        }


                        snPos += (len+1);
                        count ++;
                    }

                }else { //其他标签，读取内容
                    byte[] dbuf = readContent(in, len);
                    pos += len;

                    if ( tag == 0x17 || tag == 0x18 ){ //UTCTIME and GENERALIZEDTIME

                        if (byteNum == 0x00){
                            thisUpdate = DERUtils.StringToDate(new String(dbuf), tag);
                            byteNum ++;
                        }else if (byteNum == 0x01){
                            nextUpdate = DERUtils.StringToDate(new String(dbuf), tag);
                            byteNum ++;
                        }

                    }
                }

            }


            if ( pos == startPos && stack.size() > 0){ //this will stop parsing.

                boolean flag = true;

                while (flag){
                    if (stack.size() == 0){
                        flag = true;
                        break;
                    }

                    int p1 = pos;
                    startPos = ((Integer) stack.pop()).intValue();

                    if (p1 == startPos){
                        flag = true;
                    }else{
                        flag = false;
                        break;
                    }
                }
                if (flag){
                    //end to parse.
                    break;
                }else{
                    stack.push(Integer.valueOf(startPos));
                }
            }
        }
        //DEBUG will output the information as following:
        if (debug){
            int t = 0;
            int arrayNum = 0;
            // the number of buckets.
            if ( indexMap != null) {
                arrayNum = indexMap.length;
                for (int k = 0; k < indexMap.length; k ++ ) {
                    if (indexMap[k] != -1) {
                        t ++;
                    }
                }
            }


            System.out.println(
                "Array:数组大小="+arrayNum+", 吊销证书="+count+", 占用位置="+t+", 少了="+ (count - t)+", 冲突次数=" + collion );

            if (revokedCertSNs == null){
                return;
            }

            System.out.println("序列号存储空间=" + revokedCertSNs.length);

            int s = revokedCertSNs[0x00];
            for (int k = 0; k < revokedCertSNs.length; ){
                if (s != 0) {
                    byte[] tv = new byte[s];
                    System.arraycopy(revokedCertSNs, k + 0x01, tv, 0, s);
                    s++;
                    k += s;
                } else {
                    break; //提前结束
                }

                if (k < revokedCertSNs.length){
                    s = revokedCertSNs[k];
                }else{
                    break;
                }
            }

        }
    }

    //read the content octets of a tag, growing the buffer only as data arrives.
    private byte[] readContent(InputStream in, int len) throws IOException {
        byte[] buf = new byte[Math.min(len, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(buf.length);
        int remaining = len;
        while (remaining > 0) {
            int n = in.read(buf, 0, Math.min(buf.length, remaining));
            if (n < 0) {
                throw new IOException("EOF found reading content");
            }
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    private boolean isSerialNumberExist(byte[] sn, int pos){
        int l = revokedCertSNs[pos];
        if (l != sn.length) return false;
        byte[] nbuf = new byte[l];
        System.arraycopy(revokedCertSNs, pos + 0x01, nbuf, 0, l);

        while ( l != 0x00){
            --l;
            if (sn[l] != nbuf[l])
                return false;
        }

        return true;
    }

    //read the length that follows a tag.
    private int readLength(InputStream in) throws IOException {

        int length = in.read();
        pos++;
        if (length < 0) {
            throw new IOException("EOF found when length expected");
        } else if (length == 0x80) {
            // indefinite length
            return -1;
        }else if (length > 127) { //long form
            length = length & 0x7f;
            if (length > 4){
                throw new IOException("DER length more than 4 bytes");
            }

            int size = 0;

            int i = 0;
            while (i < length) {
                int next = in.read();
                i++;
                pos++;
                if (next<0){
                    throw new IOException("EOF found reading length");
                }
                size = (size << 8) + next;
            }
            if (size < 0)
                throw new IOException("corrupted steam - negative length found");

            return size;
        }
        return length;
    }

    /**
     * 查找指定的序列号是否存在
     * @param sn 序列号
     * @return true 或false
     */
    private boolean findSerialNumber(BigInteger sn) {
        if (indexMap == null) {
            return false;
        }



        int fsize = indexMap.length;

        boolean flag = true;

        byte[] s = sn.toByteArray();

        int elementSize = this.indexMap.length;

        int idx = sn.mod(DERUtils.HexStringToBigInteger(Integer.toHexString(elementSize))).intValue();

        if (indexMap[idx] != -1) {
            if (!isSerialNumberExist(s, indexMap[idx])) {
                flag = false;
                for (int step = 1; step <= 20; step++) {

                    //the probe offset grows by one on each step.
                    idx = idx + (step << 0) % elementSize;

                    if (idx >= elementSize)
                        idx = idx - elementSize;

                    if (indexMap[idx] == -1) { //check this array's idx is available.
                        flag = false;
                        break;
                    } else if (isSerialNumberExist(s, indexMap[idx])) {
                        flag = true;
                        break;
                    }
                }
            }
            return flag;
        }
        return false;
    }

    public int getVersion(){
        return this.version + 0x01;
    }

}
