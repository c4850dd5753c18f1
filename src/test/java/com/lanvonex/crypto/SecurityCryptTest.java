/*
 * Round-trip tests for SecurityCrypt with a fixed 16-byte IV and key. They cover byte arrays
 * through Encrypt and Decrypt, a file's bytes through doEncrypt and doDecrypt, and null input or a
 * different key. Encrypt's output must start with the IV; withoutIv strips it so the decrypt
 * methods get the cipher text alone.
 */
package com.lanvonex.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SecurityCryptTest {

	/**
	 * Sixteen bytes each, the block size that the length checks below assume.
	 */
	private static final byte[] IV = "1111111111111111".getBytes();
	private static final byte[] KEY = "0123456789abcdef".getBytes();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[256];
		// read gives -1 at the end, and a short read writes only the n bytes it filled.
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** Encrypt puts the IV in front of the cipher text; Decrypt takes the cipher text alone. */
	private static byte[] withoutIv(byte[] encrypted) {
		assertArrayEquals(IV, Arrays.copyOf(encrypted, 16));
		return Arrays.copyOfRange(encrypted, 16, encrypted.length);
	}

	@Test
	public void encryptsBytesAndDecryptsThemBack() {
		SecurityCrypt crypt = new SecurityCrypt();
		// Init must return 0; the other tests use the two-argument constructor instead.
		assertEquals(0, crypt.Init(IV, KEY));
		for (String text : new String[] {"来来 coupon", "exactly16bytes!!", ""}) {
			byte[] plain = text.getBytes();
			byte[] encrypted = crypt.Encrypt(plain);
			// one block of padding at least, after the 16 bytes of IV
			assertEquals(16 + (plain.length / 16 + 1) * 16, encrypted.length);
			// The cipher must not begin with the plain text; the empty case is skipped, as there
			// is nothing to compare.
			assertFalse(plain.length > 0 && Arrays.equals(plain, Arrays.copyOfRange(encrypted, 16, 16 + plain.length)));
			assertArrayEquals(plain, crypt.Decrypt(withoutIv(encrypted)));
		}
	}

	@Test
	public void encryptsAFileAndDecryptsItBack() throws IOException {
		File file = folder.newFile("photo.jpg");
		byte[] content = new byte[5000];
		// The seed 7 gives the same 5000 bytes on every run, and 5000 is not a multiple of 16, so
		// the last block is padded.
		new java.util.Random(7).nextBytes(content);
		Files.write(file.toPath(), content);

		SecurityCrypt crypt = new SecurityCrypt(IV, KEY);
		BufferedInputStream encrypted = crypt.doEncrypt(Files.readAllBytes(file.toPath()));
		File encoded = folder.newFile("encode.new");
		Files.write(encoded.toPath(), readAll(encrypted));

		byte[] cipher = withoutIv(Files.readAllBytes(encoded.toPath()));
		// A fresh instance decrypts, so nothing left over from encrypting can help.
		assertArrayEquals(content, readAll(new SecurityCrypt(IV, KEY).doDecrypt(cipher)));
	}

	@Test
	public void givesNothingForNoInputOrAWrongKey() {
		SecurityCrypt crypt = new SecurityCrypt(IV, KEY);
		assertNull(crypt.Encrypt(null));
		assertNull(crypt.doEncrypt(null));
		byte[] cipher = withoutIv(crypt.Encrypt("来来 coupon".getBytes()));
		SecurityCrypt other = new SecurityCrypt(IV, "fedcba9876543210".getBytes());
		byte[] wrong = other.Decrypt(cipher);
		// A wrong key may give null or other bytes; either passes, as long as the original text
		// does not come back.
		assertFalse(wrong != null && Arrays.equals("来来 coupon".getBytes(), wrong));
	}
}
