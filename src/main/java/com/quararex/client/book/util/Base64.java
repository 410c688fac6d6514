/*
 * Decodes standard Base64 text (A-Z, a-z, 0-9, '+', '/', '=' padding) into bytes, and returns null
 * rather than throwing on malformed input. Whitespace is removed first. Each group of four
 * characters then becomes three bytes through DECODE_TABLE. Only the final group may carry one or
 * two '=' pads, which shorten the result. The static initializer fills the lookup tables once,
 * before any call.
 */
package com.quararex.client.book.util;

public final class Base64 {

	public static byte[] decode(String s) {
		if (s == null)
			return null;
		char data[] = s.toCharArray();
		int length = 0;
		if (data == null) {
			length = 0;
		} else {
			// drop whitespace, compacting the remaining characters in place
			for (int i = 0; i < data.length; i++) {
				char c = data[i];
				if (c != ' ' && c != '\r' && c != '\n' && c != '\t') {
					data[length++] = data[i];
				}
			}

		}
		// After whitespace is removed, the text must split into whole quadruples. For example, 6
		// characters give null, while an empty or all-whitespace string gives an empty array.
		if (length % 4 != 0)
			return null;
		int quadCount = length / 4;
		if (quadCount == 0)
			return new byte[0];
		byte decoded[] = new byte[quadCount * 3];
		int dataIndex = 0;
		int decodedIndex = 0;
		int quad = 0;
		// Every quadruple except the last is decoded here, because only the last one may contain
		// padding.
		while (quad < quadCount - 1) {
			char c1 = data[dataIndex++];
			if (!checkValidity(c1))
				return null;
			char c2 = data[dataIndex++];
			if (!checkValidity(c2))
				return null;
			char c3 = data[dataIndex++];
			if (!checkValidity(c3))
				return null;
			char c4 = data[dataIndex++];
			if (!checkValidity(c4))
				return null;
			byte b1 = DECODE_TABLE[c1];
			byte b2 = DECODE_TABLE[c2];
			byte b3 = DECODE_TABLE[c3];
			byte b4 = DECODE_TABLE[c4];
			// Four 6-bit values pack into three bytes, split as 6+2 bits, 4+4 bits and 2+6 bits.
			decoded[decodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
			decoded[decodedIndex++] = (byte) ((b2 & 0xf) << 4 | 0xf & b3 >> 2);
			decoded[decodedIndex++] = (byte) (b3 << 6 | b4);
			quad++;
		}
		// the last quadruple may end with padding
		char c1 = data[dataIndex++];
		if (!checkValidity(c1))
			return null;
		char c2 = data[dataIndex++];
		if (!checkValidity(c2))
			return null;
		byte b1 = DECODE_TABLE[c1];
		byte b2 = DECODE_TABLE[c2];
		char c3 = data[dataIndex++];
		char c4 = data[dataIndex++];
		// With no padding, the buffer was sized exactly for this group, so it is returned as is.
		if (checkValidity(c3) && checkValidity(c4)) {
			byte b3 = DECODE_TABLE[c3];
			byte b4 = DECODE_TABLE[c4];
			decoded[decodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
			decoded[decodedIndex++] = (byte) ((b2 & 0xf) << 4 | 0xf & b3 >> 2);
			decoded[decodedIndex++] = (byte) (b3 << 6 | b4);
			return decoded;
		}
		// Two pads give one byte. The low 4 bits of b2 would fall into a byte that does not exist,
		// so they must be zero.
		if (c3 == '=' && c4 == '=') {
			if ((b2 & 0xf) != 0)
				return null;
			byte result[] = new byte[quad * 3 + 1];
			System.arraycopy(decoded, 0, result, 0, quad * 3);
			result[decodedIndex] = (byte) (b1 << 2 | b2 >> 4);
			return result;
		}
		// One pad gives two bytes, and the low 2 bits of b3 must be zero. For "TWE=": b1=19,
		// b2=22, b3=4, giving 19<<2|22>>4 = 77 and 6<<4|4>>2 = 97.
		if (checkValidity(c3) && c4 == '=') {
			byte b3 = DECODE_TABLE[c3];
			if ((b3 & 3) != 0)
				return null;
			byte result[] = new byte[quad * 3 + 2];
			System.arraycopy(decoded, 0, result, 0, quad * 3);
			result[decodedIndex] = (byte) (b1 << 2 | b2 >> 4);
			result[decodedIndex + 1] = (byte) ((b2 & 0xf) << 4 | 0xf & b3 >> 2);
			return result;
		}
		return null;
	}

	/**
	 * Rejects characters outside 7-bit ASCII before they can index the 128-entry table, and
	 * rejects any character mapped to -1, including '='.
	 */
	private static boolean checkValidity(char c) {
		if (c >= '\200' || DECODE_TABLE[c] == -1)
			return false;
		return true;
	}

	/**
	 * DECODE_TABLE maps ASCII codes to 6-bit values (uppercase 0-25, lowercase 26-51, digits
	 * 52-61, '+' 62, '/' 63) and holds -1 for all others. ENCODE_TABLE holds the reverse mapping.
	 */
	private static final char ENCODE_TABLE[];
	private static final byte DECODE_TABLE[];
	static {
		DECODE_TABLE = new byte[128];
		ENCODE_TABLE = new char[64];
		for (int i = 0; i < DECODE_TABLE.length; i++)
			DECODE_TABLE[i] = (byte) -1;
		for (int j = 65; j <= 90; j++)
			DECODE_TABLE[j] = (byte) (j - 65);
		for (int k = 97; k <= 122; k++)
			DECODE_TABLE[k] = (byte) ((k - 97) + 26);
		for (int l = 48; l <= 57; l++)
			DECODE_TABLE[l] = (byte) ((l - 48) + 52);
		DECODE_TABLE[43] = 62;
		DECODE_TABLE[47] = 63;
		int upperOffset = 0;
		int upperPos;
		char c;
		for (upperPos = 0; upperOffset <= 25; upperPos++) {
			c = (char) upperOffset;
			ENCODE_TABLE[upperPos] = (char) (c + 65);
			upperOffset++;
		}
		int lowerPos = 26;
		int lowerOffset = 0;
		while (lowerPos <= 51) {
			c = (char) lowerOffset;
			ENCODE_TABLE[lowerPos] = (char) (c + 97);
			lowerOffset++;
			lowerPos++;
		}
		int digitPos = 52;
		int digitOffset = 0;
		while (digitPos <= 61) {
			c = (char) digitOffset;
			ENCODE_TABLE[digitPos] = (char) (c + 48);
			digitOffset++;
			digitPos++;
		}
		ENCODE_TABLE[62] = 43;
		ENCODE_TABLE[63] = 47;
	}
}
