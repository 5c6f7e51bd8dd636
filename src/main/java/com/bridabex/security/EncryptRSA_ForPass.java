/*
 * Encrypts and decrypts bytes with RSA without padding, cutting plaintext into pieces of at most 9
 * bytes and ciphertext into blocks one modulus long. The public encrypt takes a Base64 X.509
 * public key and a UTF-8 string and returns Base64 bytes. The public decrypt takes a Base64 PKCS#8
 * private key and Base64 text and returns raw bytes. getPublicKeyBean produces a new 2048-bit
 * pair, both as key objects and as Base64 strings, and main uses that pair for a round trip.
 */
package com.bridabex.security;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.codec.binary.Base64;

public class EncryptRSA_ForPass {
     
    public static byte[] encrypt(String publicKey,String src) throws Exception{
        return Base64.encodeBase64(encrypt(getPublicKeyByString(publicKey),src.getBytes("utf-8")));
    }
    private static byte[] encrypt( PublicKey publicKey,byte[] obj )throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException{        
        // A null key makes this method return null rather than throw.
        if ( publicKey!=null ){
            Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding" );
            cipher.init( Cipher.ENCRYPT_MODE, publicKey );
            int inputLen = obj.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i=0;
            // 分段加密，每段最多9字节
            while ( inputLen-offSet>0 ){
                if ( inputLen-offSet>9 ){
                    cache = cipher.doFinal( obj, offSet,9 );
                }else{
                    cache = cipher.doFinal( obj, offSet,inputLen-offSet );
                }
                out.write( cache,0,cache.length );
                i++;
                // The offset is recomputed from the piece count instead of being advanced by the
                // piece length; the two agree because every piece except the last is exactly 9
                // bytes.
                offSet=i*9;                
            }
            byte[] encryptedData = out.toByteArray();
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
             
            return encryptedData;
        }
        return null;
    }
     
    public static byte[] decrypt(String privateKey,String base64Str) throws Exception{
        return decrypt(getPrivateKeyByString(privateKey),Base64.decodeBase64(base64Str.getBytes("utf-8")));
    }
    private static byte[] decrypt( PrivateKey privateKey,byte[] encrypted )throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException{        
        if ( privateKey!=null ){
            Cipher cipher = Cipher.getInstance( "RSA/ECB/NoPadding"  );
            cipher.init( Cipher.DECRYPT_MODE, privateKey );
            int inputLen = encrypted.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i=0;
            // Rounds the modulus bit length up to whole bytes: (2048 + 7) / 8 = 256. That is the
            // size of each block the encrypt side emits for the same key pair, so 768 input bytes
            // decrypt in three calls.
            int block = (((RSAPrivateKey) privateKey).getModulus().bitLength() + 7) / 8;
            // 分段解密，每段为密钥长度（字节），并去掉首尾空白
            while ( inputLen-offSet>0 ){
                if ( inputLen-offSet>block ){
                    cache = cipher.doFinal( encrypted, offSet,block );
                }else{
                    cache = cipher.doFinal( encrypted, offSet,inputLen-offSet );
                }
                // trim() removes leading and trailing characters up to U+0020, which includes zero
                // bytes in front of the recovered piece inside a full-size block. The String
                // conversion both ways uses the platform default charset.
                cache=new String(cache).trim().getBytes();
                out.write( cache,0,cache.length );
                i++;
                offSet=i*block;                
            }
            byte[] decryptedData = out.toByteArray();
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
             
            return decryptedData;
        }
        return null;
    }
     
    //通过字符获取公钥
    public static PublicKey getPublicKeyByString(String key) throws Exception{
        // The key must be Base64 of an X.509 SubjectPublicKeyInfo, which is the form getEncoded()
        // returns for the public key stored by getPublicKeyBean.
        byte[] keyBytes = Base64.decodeBase64(key.getBytes("utf-8"));
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance( "RSA" );
        return keyFactory.generatePublic( keySpec );
    }
     
    //通过字符获取私钥
    public static PrivateKey getPrivateKeyByString(String key) throws Exception{
        // Expects Base64 of a PKCS#8 encoding, the same form getPublicKeyBean stores as
        // private_key_base64.
        byte[] keyBytes = Base64.decodeBase64(key.getBytes("utf-8"));
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance( "RSA" );
        return keyFactory.generatePrivate( keySpec );
    }
     
  //1.生成秘钥
    public static RSA_Bean getPublicKeyBean(){
        RSA_Bean bean = new RSA_Bean();
        try {
            KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
            int keySize = 2048;//秘钥长度(Bit数),2048bit(256B)   
            keyPairGen.initialize(keySize);
            // Each call generates a new pair, so data encrypted with one bean's public key can
            // only be decrypted with that same bean's private key.
            KeyPair keyPair = keyPairGen.generateKeyPair();
            RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
            RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
            
            bean.setPrivateKey(privateKey);
            bean.setPublicKey(publicKey);
            
            bean.setPrivate_key_base64(new String(Base64.encodeBase64(privateKey.getEncoded())));
            bean.setPublic_key_base64(new String(Base64.encodeBase64(publicKey.getEncoded())));
        } catch (Exception e) {
             
        }
        // If any step throws, the exception is swallowed and the bean is returned holding only the
        // fields set before the failure, possibly none.
        return  bean;
    }
    
    /**
     * Round-trips a one-byte message through the private encrypt and decrypt overloads with a new
     * key pair, printing the Base64 ciphertext and the recovered text.
     */
    public static void main(String[] args) throws Exception {
        String msg = "1";

        RSA_Bean publicKeyBean = getPublicKeyBean();

        // java端分段加解密示例

        byte[] srcBytes = msg.getBytes();
        // 用公钥加密
        byte[] resultBytes = encrypt(publicKeyBean.getPublicKey(), srcBytes);
        System.out.println("\u9354\u72b2\u7611\u9353\u5d86\u69f8:" + msg);
        System.out.println(new String(
                Base64.encodeBase64(resultBytes)));
        // 用私钥解密
        byte[] decBytes = decrypt(publicKeyBean.getPrivateKey(), resultBytes);
        System.out.println("\u7459\uff45\u7611\u935a\u5ea2\u69f8:" + new String(decBytes));

    }
}
