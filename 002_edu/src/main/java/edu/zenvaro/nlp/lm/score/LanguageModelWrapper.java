/*
 * Scores space-separated text against an n-gram language model held in one static table shared by
 * all instances. The static initializer loads the model file named by Config when the class is
 * first used, and fails the class load with IllegalStateException if loading fails. Entries are
 * keyed by a long hash of the lowercased n-gram and hold a negated score and backoff, so lower
 * totals mean likelier text. getLMScore slides unigram, bigram and then trigram windows over a
 * sentence, and getLMScore_LessNGram looks each window up, backing off to shorter n-grams.
 */
package edu.zenvaro.nlp.lm.score;

import edu.zenvaro.nlp.io.StreamReader;
import edu.zenvaro.nlp.translate.config.Config;
import edu.zenvaro.nlp.util.HashAlgorithms;
import edu.zenvaro.nlp.util.Utility2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class LanguageModelWrapper {

	public static final String BIG_TEST_ARPA = "data/news.arpa.lm";
	/**
	 * Cost charged when a window and its fallbacks are absent from the model.
	 */
	private static double unknownTextScore = 10;
	private static Hashtable<Long, LangModelEntry> hashLM = null;
	private static final String modelPath = Config.getLangModel();
	private static final int maxNGram = 3;

	static {
		long begin = System.currentTimeMillis();
		System.out.println("load lm:" + begin);
		if (!Initialze())
			throw new IllegalStateException("language model not loaded: " + modelPath);
		long end = System.currentTimeMillis();
		System.out.println("load lm over:" + end);
		System.out.println("used time:" + (end - begin));
	}

	/**
	 * Sums one cost per window; e.g. "a b c d" is scored as a, a b, a b c, then b c d.
	 */
	public double getLMScore(String text) {
		// empty text has no score
		if (text.trim().isEmpty())
			return -1;
		String[] words = text.toLowerCase().split("\\s+");
		double score = 0.0;
		List<String> subWords = new ArrayList<String>();
		// <s>
		subWords.add(words[0]);
		score += getLMScore_LessNGram(subWords);
		// <s> a
		if (words.length >= 2) {
			subWords.add(words[1]);
			score += getLMScore_LessNGram(subWords);
		}
		// <s> a b
		if (words.length >= maxNGram) {
			// slide a trigram window over the rest
			for (int i = 0; i < words.length; i++) {
				// Stops once fewer than three words remain from i, so i + 2 never passes the array
				// end.
				if (!(words.length - i >= maxNGram))
					break;
				subWords.add(words[i + 2]);// add x
				// Dropping the oldest word keeps the window at exactly three words.
				if (subWords.size() > maxNGram) {
					subWords.remove(0);
				}
				score += getLMScore_LessNGram(subWords);
			}
		}
		return score;
	}

	/**
	 * Looks the whole text up as one n-gram; text longer than three words scores only if that
	 * exact string is stored, otherwise 10.
	 */
	public double getLMScore_LessGram(String text) {
		String[] words = text.toLowerCase().split("\\s+");
		return getLMScore_LessNGram(Arrays.asList(words));
	}

	/**
	 * An exact hit returns its stored cost. A missing bigram w0 w1 costs unigram(w1) plus the
	 * backoff of w0, or 10 if w1 is unknown. A missing trigram costs the backed-off bigram w1 w2
	 * plus the backoff of "w0 w1". A missing unigram or longer list costs 10.
	 */
	private double getLMScore_LessNGram(List<String> subWords) {
		double score = 0.0;
		String gram = Utility2.list2String(subWords);
		long srcLong = HashAlgorithms.mixHash(gram);
		LangModelEntry entry = hashLM.get(srcLong);
		if (entry != null) {
			return entry.getScore();
		} else if (subWords.size() == 2) {
			long w1Long = HashAlgorithms.mixHash(subWords.get(1));
			entry = hashLM.get(w1Long);
			if (entry == null)
				return unknownTextScore;
			score = entry.getScore();

			long w0Long = HashAlgorithms.mixHash(subWords.get(0));
			entry = hashLM.get(w0Long);
			if (entry != null) {
				score += entry.getBackoff();
			}
			return score;
		} else if (subWords.size() == 3) {
			String leftText = subWords.get(0) + " " + subWords.get(1);
			List<String> rightWords = new ArrayList<>();
			rightWords.add(subWords.get(1));
			rightWords.add(subWords.get(2));
			score = getLMScore_LessNGram(rightWords);
			long w0Long = HashAlgorithms.mixHash(leftText);
			entry = hashLM.get(w0Long);
			if (entry != null) {
				score += entry.getBackoff();
			}
			return score;
		}
		return unknownTextScore;
	}

	/**
	 * Replaces the table with a fresh one before reading, so a later call reloads from scratch.
	 */
	public static boolean Initialze() {
		hashLM = new Hashtable<Long, LangModelEntry>();
		try (StreamReader sr = new StreamReader(modelPath)) {
			String strLine = "";
			long totalCount = 0;
			while ((strLine = sr.readLine()) != null) {
				// Columns are cost, n-gram and an optional backoff, separated by tabs.
				String[] items = strLine.split("\t");
				if (items.length >= 2) {// 过滤长度小于2的项：无n-gram
					totalCount++;
					if (totalCount % 1000000 == 0) {
						System.out.println(totalCount);
					}
					String source = items[1].trim().toLowerCase();
					// A malformed number throws into the catch below, so the method returns false.
					double score = -Double.parseDouble(items[0].trim());
					double backoff = 0.0;
					if (items.length >= 3) {
						backoff = -Double.parseDouble(items[2].trim());
					}

					long srcLong = HashAlgorithms.mixHash(source);
					LangModelEntry entry = new LangModelEntry();
					entry.setScore(score);
					entry.setBackoff(backoff);
					// A repeated n-gram, or two n-grams with the same hash, keeps the line read
					// last.
					hashLM.put(srcLong, entry);
				}
			}
			System.out.println("Loaded:" + totalCount);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Constructing an instance triggers the static load before the sample sentences are scored.
	 */
	public static void main(String[] args) {
		LanguageModelWrapper scs = new LanguageModelWrapper();
		System.out.println("Begin:" + System.currentTimeMillis());
		System.out.println(scs.getLMScore("总理 英拉 大娘 需要 辞职 反对党 。 </s>"));
		System.out.println(scs.getLMScore("总理 英拉 大娘 需要  反对党 辞职 。 </s>"));
		System.out.println(scs.getLMScore("总理 英拉 大娘 要求  反对党 辞职 。 </s>"));

		System.out.println(scs.getLMScore("总理 英拉 大娘 需要 辞职 的 反对党 。 </s>"));
		System.out.println(scs.getLMScore("总理 英拉 大娘 要求 辞职 的 反对党 。 </s>"));
		System.out.println(scs.getLMScore("总理 英拉 大娘 要求  反对党  的 辞职 。 </s>"));
		System.out.println(scs.getLMScore("总理 英拉 大娘 需要 反对党  的 辞职 。 </s>"));
		System.out.println("end:" + System.currentTimeMillis());
		System.out.println("");
	}
}
