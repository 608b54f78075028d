/*
 * Checks word-pair counts over the shipped corpus: Vietnamese matching ignores case and matches
 * only whole words.
 */
package edu.zenvaro.nlp.viet.preprocess;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExpandDictTest {
	@Test
	public void countsSentencePairsHoldingBothWords() {
		ExpandDict ed = new ExpandDict();
		assertEquals(2, ed.getWordPairCount("Trung Quốc", "中国"));
		assertEquals(0, ed.getWordPairCount("trung quốc", "桌子"));
		// Vietnamese whole words only
		assertEquals(2, ed.getWordPairCount("yêu cầu", "要求"));
		// ExpandDict pads both sides with spaces, so " yêu c " is not found inside " yêu cầu ".
		assertEquals(0, ed.getWordPairCount("yêu c", "要求"));
	}
}
