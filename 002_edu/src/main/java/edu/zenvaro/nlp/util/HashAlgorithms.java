package edu.zenvaro.nlp.util;

public class HashAlgorithms {

	/**
	 * 64-bit hash: String.hashCode in the high half, the 32-bit FNV-1a hash in the low half.
	 */
	public static long mixHash(String str) {
		long hash = str.hashCode();
		hash <<= 32;
		hash |= FNVHash1(str) & 0xffffffffL;
		return hash;
	}

	private static int FNVHash1(String str) {
		int hash = 0x811c9dc5;
		for (int i = 0; i < str.length(); i++) {
			hash ^= str.charAt(i);
			hash *= 16777619;
		}
		return hash;
	}
}
