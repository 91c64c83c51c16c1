/*
 * Contract for encrypting a string and decrypting it back.
 */
package app.crypto;

public interface StringCipher {
    String encrypt(String cleartext);
    String decrypt(String cipherText);
}
