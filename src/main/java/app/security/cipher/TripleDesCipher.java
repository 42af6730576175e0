/*
 * Encrypts and decrypts with Triple DES in CBC mode with PKCS5 padding, building the key from the
 * key string's bytes and the IV through IvBuilder.build on every call. The string methods wrap the
 * byte methods, converting text through ByteCodec and default-charset String bytes, and the byte
 * methods return null when any step throws.
 */
package app.security.cipher;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TripleDesCipher {
    /**
     * Read by each Cipher.getInstance call, so reassigning it changes the algorithm for all later
     * calls.
     */
    public static String transformation = "DESede/CBC/PKCS5Padding";

    // Returns null when decoding or decryption fails.
    public static String decryptHex(String key,String message, String iv){
        String dec = null;
        try{
            byte[] messageData = decryptBytes(key,ByteCodec.decode(message),iv);
            // Uses the platform default charset, matching message.getBytes() in encryptHex.
            dec = new String(messageData);
        }catch (Exception e){

        }
        return dec;
    }

    public static byte[] decryptBytes(String key,byte[] message, String iv) {
        byte[] plainTextBytes = null;
        try{
            SecretKeySpec sks = new SecretKeySpec(key.getBytes(), "DESede");
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, sks, new IvParameterSpec(IvBuilder.build(cipher, iv)));
            // A wrong key or IV usually fails here while removing padding, giving null.
            plainTextBytes = cipher.doFinal(message);
        }catch (Exception e){

        }
        return plainTextBytes;
    }

    // Returns null when encryption or encoding fails.
    public static String encryptHex(String key,String message, String iv){
        String enc = null;
        try{
            enc  = ByteCodec.encode(encryptBytes(key,message.getBytes(),iv));
        }catch (Exception e){

        }
        return enc;
    }

    public static byte[] encryptBytes(String key, byte[] message, String iv) {
        byte[] cipherText = null;
        try{
            SecretKeySpec sks = new SecretKeySpec(key.getBytes(), "DESede");
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, sks, new IvParameterSpec(IvBuilder.build(cipher, iv)));
            // Output is rounded up to whole 8-byte blocks, adding a full block when already
            // aligned: 5 bytes gives 8, 16 gives 24.
            cipherText = cipher.doFinal(message);
        }catch (Exception e){

        }
        return cipherText;
    }
}
