/*
 * Checks VietTagger.TagText on text of two sentences: it splits sentences, joins syllables into
 * words and can attach each word's tag.
 */
package edu.zenvaro.nlp.viet.preprocess;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class VietTaggerTest {
	private VietTagger tagger = new VietTagger();

	@Test
	public void tagsEachSentenceAsWordSlashTag() {
		assertArrayEquals(new String[] { "Tôi/P yêu/V Trung_Quốc/Np xinh_đẹp/A ./.", "Sách/N để/V trên/E bàn/N" },
				tagger.TagText("Tôi yêu Trung Quốc xinh đẹp. Sách để trên bàn", true, true, true));
	}

	@Test
	public void plainWordsJoinSyllablesByUnderscoreOrSpace() {
		// With the first two flags false no tags appear; the last flag alone picks _ or a space
		// between the syllables of a word, and the final period still stands apart as a word.
		assertArrayEquals(new String[] { "Tôi yêu Trung_Quốc xinh_đẹp ." },
				tagger.TagText("Tôi yêu Trung Quốc xinh đẹp.", false, false, true));
		assertArrayEquals(new String[] { "Tôi yêu Trung Quốc xinh đẹp ." },
				tagger.TagText("Tôi yêu Trung Quốc xinh đẹp.", false, false, false));
	}
}
