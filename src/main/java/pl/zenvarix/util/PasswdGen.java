/*
 * Command-line tool that prints random 8-character passwords, each followed by a tab and the MD5
 * of the password as lowercase hex. With one numeric argument it draws each character from
 * charSet. With "s" followed by a count it builds consonant/vowel passwords. Any other argument
 * shape prints the syntax.
 */
package pl.zenvarix.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

public class PasswdGen {
	private static String charSet = "1234567890abcdefghijklmnopqrstuvwxyz!@#$%^*()_+-=;:,.?";
	private static String simpleCharSet1 = "aeiouy";
	private static String simpleCharSet2 = "bcdfghjklmnpqrstvwxz";
	private static Random rand = new SecureRandom();

	public PasswdGen(String[] args) {
		// Rejects zero arguments, more than two, or "s" without a count; two arguments whose first
		// is not "s" fall to the plain branch, which ignores the second.
		if (args.length == 0 || args.length > 2 || (args.length == 1 && args[0].equals("s"))) {
			System.out.println("Syntax: [s] count");
			System.out.println("s - simple password for RATters");
		} else {
			if (args[0].equals("s")) {
				try {
					int number = Integer.parseInt(args[1]);
					for (int i = 0; i < number; i++) {
						String password = generateSimple(8);
						System.out.println(password +"	" +encode(password));
					}
				} catch (NumberFormatException e) {
					System.out.println("Expected integer number");
				}
			} else {
				try {
					int number = Integer.parseInt(args[0]);
					for (int i = 0; i < number; i++) {
						String password = generate(8);
						System.out.println(password + "	" + encode(password));
					}
				} catch (NumberFormatException e) {
					System.out.println("Expected integer number");
				}
			}
		}
	}
	
	private String encode(String input){
		MessageDigest md;
		byte[] encoded;
		StringBuffer output;
		try {
			md = MessageDigest.getInstance("MD5");
			encoded = md.digest(input.getBytes());

			output = new StringBuffer();

			for (int i = 0; i < encoded.length; i++)
				output.append(Integer.toHexString(0x100 | (0xff & encoded[i])).substring(1));
			
			return output.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		
		// Reached only when MD5 is unavailable; the printed line then shows "null".
		return null;
	}
	
	public static String generate(int length) {
		String password = "";
		// Runs exactly length times; zero or a negative length yields an empty string.
		while (length-->0) {
			password += charSet.charAt(rand.nextInt(charSet.length()));
		}
		return password;
	}

	/**
	 * 
	 * @param length
	 *            password length
	 * @return simple password string (cvcvcvcv) c - consonant, v -
	 *         vowel
	 */
	public static String generateSimple(int length) {
		String password = "";
		// Starting false makes the first character come from simpleCharSet2, so an odd length such
		// as 3 ends on a consonant, as in "cvc".
		boolean swt = false;
		while (length-->0) {
			if (swt)
				password += simpleCharSet1.charAt(rand.nextInt(simpleCharSet1
						.length()));
			else
				password += simpleCharSet2.charAt(rand.nextInt(simpleCharSet2
						.length()));
			swt = !swt;
		}
		return password;
	}

	public static void main(String[] args) {
		new PasswdGen(args);
	}

}
