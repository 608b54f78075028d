package edu.zenvaro.nlp.lm.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LanguageModelWrapperTest {
	private LanguageModelWrapper lm = new LanguageModelWrapper();

	@Test
	public void modelWordOrderScoresLowerThanShuffled() {
		double inOrder = lm.getLMScore("<s> 反对党 要求 总理 英拉 辞职 。 </s>");
		double shuffled = lm.getLMScore("<s> 辞职 英拉 反对党 。 总理 要求 </s>");
		assertTrue(inOrder + " < " + shuffled, inOrder < shuffled);
	}

	@Test
	public void blankTextScoresMinusOne() {
		assertEquals(-1, lm.getLMScore("  "), 0);
	}

	@Test
	public void unknownWordCostsTenAndBigramsBackOff() {
		assertEquals(10, lm.getLMScore_LessGram("未知"), 0);
		// an unseen bigram costs the unigram of its last word plus the back-off of its first
		double backedOff = lm.getLMScore_LessGram("红 桌子");
		assertEquals(lm.getLMScore_LessGram("桌子") + 0.7622, backedOff, 1e-9);
	}
}
