/*
 * Encrypts bytes with DES in CBC mode and returns Base64 text, and decrypts such text back to
 * bytes. The key and IV strings come from a subclass and are turned into UTF-8 bytes once, in the
 * constructor. Each call builds and initialises its own Cipher, so calls share only the key and
 * IV.
 */
package com.belrevan.plat.common.util.security;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES加解密基类(DES/CBC/PKCS5Padding)，子类提供密钥和向量，密文为Base64字符串
 */
public abstract class DesSecurity {

	private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";

	private SecretKey key;

	private IvParameterSpec iv;

	/**
	 * @throws Exception
	 *             密钥或向量不可用
	 */
	protected DesSecurity() throws Exception {
		// DESKeySpec只取密钥的前8个字节
		key = SecretKeyFactory.getInstance("DES").generateSecret(
				new DESKeySpec(getkey().getBytes("UTF-8")));
		// This runs inside the superclass constructor, before any subclass field is initialised,
		// so getkey and getIv must not depend on subclass instance fields. The IV must come to
		// exactly 8 UTF-8 bytes, and a multibyte character counts as more than one; a wrong length
		// is rejected by cipher.init.
		iv = new IvParameterSpec(getIv().getBytes("UTF-8"));
	}

	/**
	 * @return 8个字节的向量
	 */
	protected abstract String getIv();

	/**
	 * @return 至少8个字节的密钥
	 */
	protected abstract String getkey();

	/**
	 * 加密
	 * 
	 * @param data
	 *            原数据
	 * @return Base64密文
	 */
	public String encrypt(byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key, iv);
		return Base64.getEncoder().encodeToString(cipher.doFinal(data));
	}

	/**
	 * 解密
	 * 
	 * @param data
	 *            Base64密文
	 * @return 原数据
	 */
	public byte[] decrypt(String data) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key, iv);
		return cipher.doFinal(Base64.getDecoder().decode(data));
	}

}
