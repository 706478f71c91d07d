/*
 * Round-trips UTF-8 text with Chinese characters through TestSecurity, checking that the
 * ciphertext differs and that decryption restores the bytes.
 */
package com.belrevan.plat.common.util.security;

import static org.junit.Assert.*;

import org.junit.Test;

public class DesSecurityTest {

	@Test
	public void encryptThenDecrypt() throws Exception {
		byte[] plain = "王五test".getBytes("UTF-8");
		String enc = TestSecurity.getInstance().encrypt(plain);
		assertNotEquals("王五test", enc);
		assertArrayEquals(plain, TestSecurity.getInstance().decrypt(enc));
	}
}
