/*
 * Checks that TranslateModel initialises and returns, for a known source, entries carrying that
 * source with one score per target, and null for an unknown or blank source.
 */
package edu.zenvaro.nlp.viet.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TranslateModelTest {
	@Test
	public void knownSourceGivesItsTargetsWithScoresAndUnknownGivesNull() {
		TranslateModel tm = new TranslateModel();
		assertTrue(tm.Initialize());
		// Keyed by target, so a target listed twice counts once in the size check.
		Map<String, Double> targets = new HashMap<String, Double>();
		List<TransEntry> entrys = tm.getEntrys("Yêu");
		for (TransEntry entry : entrys) {
			assertEquals("Yêu", entry.getSource());
			targets.put(entry.getTarget(), entry.getCombScore());
		}
		assertEquals(2, targets.size());
		// score = 6 - log10(count), clamped to [1, 6]
		assertEquals(6 - Math.log10(3000), targets.get("爱"), 1e-9);
		assertEquals(6 - Math.log10(800), targets.get("喜欢"), 1e-9);
		assertNull(tm.getEntrys("không có"));
		assertNull(tm.getEntrys(" "));
	}
}
