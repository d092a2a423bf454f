package com.brameria.library.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VerificationTest {

	@Test
	public void mobileIsElevenDigitsStartingWith1() {
		assertTrue(Verification.isMobile("13812345678"));
		assertFalse(Verification.isMobile("1381234567"));
		assertFalse(Verification.isMobile("138123456789"));
		assertFalse(Verification.isMobile("23812345678"));
		assertFalse(Verification.isMobile("1381234567a"));
		assertFalse(Verification.isMobile(null));
	}

	@Test
	public void passwordIsSixToTwentyFiveDigitsAndLetters() {
		assertTrue(Verification.isPasswordOk("abc123"));
		assertTrue(Verification.isPasswordOk("a1234567890123456789012bc"));
		assertFalse(Verification.isPasswordOk("abc12"));
		assertFalse(Verification.isPasswordOk("a12345678901234567890123bc"));
		assertFalse(Verification.isPasswordOk("123456"));
		assertFalse(Verification.isPasswordOk("abcdef"));
		assertFalse(Verification.isPasswordOk("abc 123"));
		assertFalse(Verification.isPasswordOk("abc_123"));
	}

	@Test
	public void mailNeedsNameAtDomainDotSuffix() {
		assertTrue(Verification.isEmailVerify("lawyer.li@firm.example.com"));
		assertFalse(Verification.isEmailVerify("lawyer.firm.com"));
		assertFalse(Verification.isEmailVerify("lawyer@firm"));
		assertFalse(Verification.isEmailVerify("@firm.com"));
		assertFalse(Verification.isEmailVerify(""));
	}
}
