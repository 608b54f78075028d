/*
 * Checks LanguageModelWrapper with the model that config.properties names: natural word order
 * costs less than a shuffle, blank text gives -1, unknown words and unseen bigrams follow the
 * back-off costs, and a missing model file fails class initialisation.
 */
package edu.zenvaro.nlp.lm.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LanguageModelWrapperTest {
	/**
	 * JUnit makes a new test instance per method, so each test gets its own wrapper.
	 */
	private LanguageModelWrapper lm = new LanguageModelWrapper();

	@Test
	public void modelWordOrderScoresLowerThanShuffled() {
		double inOrder = lm.getLMScore("<s> 反对党 要求 总理 英拉 辞职 。 </s>");
		double shuffled = lm.getLMScore("<s> 辞职 英拉 反对党 。 总理 要求 </s>");
		// Scores are costs, negated log10 probabilities, so the in-order sentence must get the
		// smaller value.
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

	@Test
	public void missingModelFileStopsTheClassFromLoading() throws Exception {
		File dir = Files.createTempDirectory("config").toFile();
		File config = new File(dir, "config.properties");
		config.deleteOnExit();
		dir.deleteOnExit();
		// The temporary config names a model file that does not exist; putting its directory first
		// on the loader's path makes it shadow the shipped config.properties.
		Files.write(config.toPath(), "langModel=data/missing.arpa\n".getBytes());
		List<URL> urls = new ArrayList<URL>();
		urls.add(dir.toURI().toURL());
		for (String path : System.getProperty("java.class.path").split(File.pathSeparator))
			urls.add(new File(path).toURI().toURL());
		// With the platform loader as parent rather than the application loader,
		// LanguageModelWrapper is defined afresh from these URLs and its static initialiser runs
		// again against the temporary config.
		try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
			Class.forName(LanguageModelWrapper.class.getName(), true, loader);
			fail("loaded without its model");
		} catch (ExceptionInInitializerError e) {
			assertTrue(e.getCause() instanceof IllegalStateException);
		}
	}
}
