/*
 * Encrypts and decrypts whole byte arrays with Rijndael in CBC mode and PKCS7 padding, keyed
 * through a SecretKeySpec or a generated key. A constructor or one of the Init methods must run
 * first: it builds the CBC cipher, sets the IV (16 random printable characters or one the caller
 * gives), sizes the padding to the cipher block and installs the key. Encrypt pads the data,
 * encrypts it block by block and prepends the IV. Decrypt decrypts every input block and trims the
 * padding. Most errors are printed and reported as null or -1 instead of being thrown.
 */
package com.lanvonex.crypto;

import com.lanvonex.crypto.provider.cipher.Rijndael;
import com.lanvonex.crypto.provider.mode.CBC;
import com.lanvonex.crypto.provider.padding.PKCS7;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SecurityCrypt {

	private CBC alg = null;
	private PKCS7 pad = null;
	private SecretKey cryptKey = null;
	private KeyGenerator keygen = null;
	private InputStream sin = null;
	private OutputStream sout = null;
	/**
	 * The IV that Encrypt places in front of its output; it is replaced by each constructor or
	 * Init call.
	 */
	private byte[] IV = new byte[16];
	private byte[] KEY = new byte[16];
	/**
	 * Length of the last successful Encrypt output, including the IV, as read by GetSize.
	 */
	private int size = 0;

	public SecurityCrypt () {
		
	}

	/**
	 * Any failure here is only printed, so alg, pad or cryptKey can be left null and the next
	 * Encrypt or Decrypt will fail.
	 */
	public SecurityCrypt (byte[] mykey) {

		try {
			IV = getRandomStr ();

			alg = new CBC (new Rijndael ());

			alg.setInitializationVector (IV);
			pad = new PKCS7 ();
			pad.engineSetBlockSize (alg.engineBlockSize ());
			setKey (mykey,"AES");

		} catch (Exception e) {
			System.out.println ("[ Crypto ] Load Err : " + e.getMessage ());
		}

	}

	/**
	 * The caller's IV array is stored by reference, not copied.
	 */
	public SecurityCrypt (byte[] initV, byte[] mykey) {
		try {

			alg = new CBC (new Rijndael ());

			alg.setInitializationVector (initV);
			IV = initV;

			pad = new PKCS7 ();
			pad.engineSetBlockSize (alg.engineBlockSize ());
			setKey (mykey,"AES");

		} catch (Exception e) {
			System.out.println ("[ Crypto ] Load Err : " + e.getMessage ());
		}
	}

	/**
	 * Returns 0 on success, and -1 if any step throws or setKey reports -1.
	 */
	public int Init (byte[] mykey) {
		int result = -1;
		try {
			IV = getRandomStr ();

			alg = new CBC (new Rijndael ());

			alg.setInitializationVector (IV);
			pad = new PKCS7 ();
			pad.engineSetBlockSize (alg.engineBlockSize ());
			result = setKey (mykey,"AES");

		} catch (Exception e) {
			System.out.println ("[ Crypto ] Init Err : " + e.getMessage ());
		}
		return result;
	}

	public int Init (byte[] initV, byte[] mykey) {
		int result = -1;
		try {

			alg = new CBC (new Rijndael ());

			alg.setInitializationVector (initV);
			IV = initV;

			pad = new PKCS7 ();
			pad.engineSetBlockSize (alg.engineBlockSize ());
			result = setKey (mykey,"AES");

		} catch (Exception e) {
			System.out.println ("[ Crypto ] Init Err : " + e.getMessage ());
		}
		return result;
	}

	/**
	 * If Encrypt returns null, the ByteArrayInputStream constructor throws NullPointerException;
	 * it is caught here and null is returned.
	 */
	public BufferedInputStream doEncrypt (byte[] b) {

		BufferedInputStream in = null;
		try {
			in = new BufferedInputStream (new ByteArrayInputStream (Encrypt (b)));
		} catch (Exception e) {
			System.out.println ("[ Crypto ] Get Encrypt Stream Err : " + e.getMessage ());
		}
		return in;

	}

	public byte[] Encrypt (byte[] in) {
		byte[] out = null;

		if (in == null) {
			return null;
		} else {
			try {
				alg.engineInitEncrypt (cryptKey);

				// Rounds up to the next multiple of 16 strictly above the length, so there is
				// always room for padding: 20 gives 32, 16 gives 32 and 0 gives 16.
				byte[] b0 = new byte[(in.length + 16)&~0xf];

				System.arraycopy(in,0,b0,0,in.length);

				// Padding is applied after the first in.length bytes of b0.
				pad.pad (b0,0,in.length);


				out = new byte[b0.length];
				int bs = alg.engineBlockSize ();

				// Blocks are passed to the cipher one at a time and in order, each written to the
				// same offset in out.
				for(int i=0; i<b0.length; i+=bs)
					alg.engineUpdate (b0,i,bs,out,i);

				// the IV is prepended to the cipher text
				ByteBuffer bf = ByteBuffer.allocate (out.length+16);

				bf.put (IV).put (out);
				out = bf.array ();
				bf.clear ();

			} catch (Exception e) {
				e.printStackTrace ();
				System.out.println ("[ Crypto ] Encrypt Err : " + e.getMessage ());
				return null;
			}

			size = out.length;

		}
		return out;
	}

	public int GetSize () {
		return (size);
	}

	public BufferedInputStream doDecrypt (byte[] b) {

		BufferedInputStream in = null;
		try {
			in = new BufferedInputStream (new ByteArrayInputStream (Decrypt (b)));
		} catch (Exception e) {
			System.out.println ("[ Crypto ] Get Decrypt Stream Err : " + e.getMessage ());
		}
		return in;

	}

	public byte[] Decrypt (byte[] in) {

		byte[] out = null;

		try {
			alg.engineInitDecrypt (cryptKey);

			byte[] b0 = new byte[in.length];

			int bs = alg.engineBlockSize ();

			int pos = 0;

			// Every block of the input is run through the cipher, and pos adds up the byte counts
			// the cipher reports. The input length is assumed to be a multiple of the block size.
			for(int i=0; i<in.length; i+=bs)
				pos += alg.engineUpdate(in,i,bs,b0,i);

			// The value unpad returns is taken as the unpadded length. If b0 is 48 bytes and unpad
			// returns 44, pos drops by 4.
			pos -= (b0.length - pad.unpad(b0,0,b0.length));

			out = new byte[pos];

			// Copies the first pos bytes into a new array of exactly that size, which replaces the
			// array made just above.
			ByteBuffer bf = ByteBuffer.allocate (pos);

			bf.put (b0,0,pos);
			out = bf.array ();
			bf.clear ();

		} catch (Exception e) {
			System.out.println ("[ Crypto ] Decrypt Err : " + e.getMessage ());
			return null;
		}

		return out;
	}

	/**
	 * Throws NullPointerException if no key has been set. It also caches the encoded key in KEY.
	 */
	public byte[] getKey () {
		KEY = cryptKey.getEncoded ();
		return KEY;

	}

	/**
	 * Generates a random key; returns -1 if the algorithm is unknown or the key length is not
	 * supported.
	 */
	public int setKey (int keylength,String Algorithm) {
		int returncode = 0;
		try {
			keygen = KeyGenerator.getInstance(Algorithm);
			keygen.init(keylength);
			cryptKey = keygen.generateKey();
		} catch (Exception e) {
			e.printStackTrace ();
			returncode = -1;

		}
		return returncode;
	}

	/**
	 * SecretKeySpec rejects a null or empty key, which makes this return -1. The key length is not
	 * checked here.
	 */
	public int setKey (byte[] mykey,String Algorithm) {
		int returncode = 0;
		try {
			cryptKey = new SecretKeySpec(mykey,Algorithm);
		} catch (Exception e) {
			e.printStackTrace ();
			returncode = -1;

		}
		return returncode;
	}

	private void toDebugFile(String outfilename,byte[] in)
	{
		FileOutputStream fw = null;
		try {
			File fout = new File(outfilename);
			fw = new FileOutputStream(fout);
			fw.write(in);
			fw.close ();
		} catch (Exception e) {
			System.out.println ("OutFile Err : " + e.getMessage ());
		}
	}

	/**
	 * Prints each byte as a signed decimal number followed by ", "; returns false only for null.
	 */
	private boolean printResult (byte[] b) {
		if (b == null) {
			return (false);
		}

		for (int i=0; i<b.length; i++)
		{
			System.out.print (b[i]);
			System.out.print (", ");
		}
		return (true);
	}

	/**
	 * The mask & 0xff stops negative bytes from sign-extending, so {0x0A, 0xFF} becomes "0A, FF".
	 * A null array gives the text "null".
	 */
	public String byte2hex (byte[] b) {
		String hs = "";
		String stmp = "";
		if (b == null) {
			return "null";
		} else {
			for (int n = 0; n < b.length; n++) {
				stmp = Integer.toHexString(b[n] & 0xff);
				if (stmp.length() == 1) {
					hs = hs + "0" + stmp;
				} else {
					hs = hs + stmp;
				}
				if (n < b.length - 1) {
					hs += ", ";
				}

			}
		}
		return hs.toUpperCase();
	}

	public void Free () {
	}

	/**
	 * Writes the value as 7-bit groups, most significant group first, with the high bit set on
	 * every byte except the last. For example, 300 is binary 100101100, which becomes {0x82,
	 * 0x2C}. A value of 0 gives {0x00}.
	 */
	public byte[] int2uint (int DataSize) {

		String s = Integer.toBinaryString(DataSize);
		int len = s.length ();
		int islen = 0;

		if(len % 7 != 0) {
			islen = len/7 + 1;
		} else {
			islen = len/7;
		}

		int sn = len;
		byte[] returnarray = new byte[islen];
		byte[] barray;
		BigInteger[] Barray = new BigInteger[islen];
		String stmp;
		int m=Barray.length;
		// split into 7-bit groups, lowest group first, each prefixed with a continuation bit
		for(int n=0; n<Barray.length; n++) {

			// When 7 or fewer bits are left, the rest are taken and padded with zeros on the left
			// to make 7.
			if(sn - 7 > 0) {
				stmp = s.substring(sn-7,sn);
			} else {
				stmp = s.substring(0,sn);
				stmp = MakeS(7-stmp.length())+stmp;
			}

			// Only the first pass, which handles the lowest group, gets a 0 continuation bit.
			if(sn == len)
				stmp = "0"+stmp;
			else stmp = "1"+stmp;

			Barray[n] = new BigInteger (stmp,2);

			barray = Barray[n].toByteArray();

			// BigInteger adds a leading zero byte when the top bit is set. Only the last byte
			// written stays, so that sign byte is dropped.
			for(int nn=0; nn<barray.length; nn++) {
				returnarray[m-1] = barray[nn];
			}

			sn = sn -7;
			m--;
		}

		return returnarray;
	}

	private String MakeS (int count) {
		String s = "";
		for(int i=0; i<count; i++) {
			s += "0";
		}
		return s;
	}

	/**
	 * Picks str_len characters at random from the table using SecureRandom. All of them are ASCII,
	 * so under an ASCII-compatible default charset each one becomes a single byte.
	 */
	private byte[] getRandomStr(int str_len)
	{
		final String table = "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
			"0123456789abcdefghijklmnopqrstuvwxyz~`" +
			"!@#$%^&*()_-=+|?";
		String acct = "";
		int k,n;
		n = table.length ();
		SecureRandom random = new SecureRandom ();
		for (int i=0; i < str_len; i++)
		{
			k = random.nextInt (n);
			acct = acct + table.substring (k,k +1);
		}
		return acct.getBytes ();
	}

	/**
	 * 16 matches the cipher's 16-byte block size, which is the IV length.
	 */
	private final int defaultrandomstrlength = 16;

	private byte[] getRandomStr() {
		return getRandomStr (defaultrandomstrlength);
	}


	public static void main(String[] argv)
		{

			byte[] iv = new byte[]{(byte)'1',(byte)'1',(byte)'1',
                               (byte)'1',(byte)'1',(byte)'1',
                               (byte)'1',(byte)'1',(byte)'1',
                               (byte)'1',(byte)'1',(byte)'1',
                               (byte)'1',(byte)'1',(byte)'1',
                               (byte)'1'};

			byte[] dc = "KEY_PLACEHOLDER_".getBytes();

			SecurityCrypt test = new SecurityCrypt();

			// Init with only a key, so a random IV is used.
			test.Init (dc);

			byte[] fff = null;
			try {
				File f = new File("c:/1.jpg"); //实例化文件对象
				FileInputStream frs = new FileInputStream(f);
				long length = f.length();
				fff = new byte[(int) length];
				frs.read(fff,0,(int) length);
				frs.close();
			} catch (Exception e) {}

			test.doEncrypt(fff);

			try {
				File f = new File("c:/encode.new"); //实例化文件对象
				FileInputStream frs = new FileInputStream(f);
				long length = f.length();
				fff = new byte[(int) length];
				frs.read(fff,0,(int) length);
				frs.close();
			} catch (Exception e) {}

			test.doDecrypt(fff);

			test.Free ();
			System.out.println("Test End .");
		}

}
