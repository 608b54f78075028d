/*
 * Checks that VietChunker gives one chunk label per word, both when it tags raw text itself and
 * when given words and part-of-speech tags.
 */
package edu.zenvaro.nlp.viet.preprocess;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class VietChunkerTest {
	@Test
	public void givesOneChunkLabelPerWord() {
		// Nine labels for nine words: multi-syllable words such as Nghiên cứu count once, and
		// punctuation gets O.
		assertArrayEquals(new String[] { "B-NP", "I-NP", "B-VP", "B-NP", "I-NP", "O", "B-NP", "I-NP", "O" },
				new VietChunker().chunk("Nghiên cứu khoa học bao gồm nghiên cứu cơ bản , nghiên cứu ứng dụng ;", false));
	}

	@Test
	public void chunksGivenWordsAndTags() {
		assertArrayEquals(new String[] { "B-NP", "B-VP", "B-NP", "I-NP" },
				new VietChunker().chunk(new String[] { "bà cụ", "yêu", "hoa", "đỏ" }, new String[] { "N", "V", "N", "A" }));
	}
}
