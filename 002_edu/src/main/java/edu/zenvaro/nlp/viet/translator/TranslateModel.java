/*
 * Loads a text phrase table into memory and answers lookups by source phrase. Initialize must run
 * first: it reads each "|||"-separated line, turns an optional numeric fourth field into a score,
 * and files the target under a hash of the lowercased source. getEntrys hashes its input the same
 * way and wraps every stored target in a TransEntry.
 */
package edu.zenvaro.nlp.viet.translator;

import edu.zenvaro.nlp.io.StreamReader;
import edu.zenvaro.nlp.translate.config.Config;
import edu.zenvaro.nlp.util.HashAlgorithms;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class TranslateModel {

	private static String modelPath = Config.getTransModel();
	/**
	 * Outer key is mixHash of the lowercased source, so sources whose hashes collide share one
	 * target-to-score table.
	 */
	private Hashtable<Long, Hashtable<String, Double>> hashEntry;
	private static double defaultScore = 1.0;
	private static double maxScore = 6.0;
	
	public static void main(String[] args) {
		TranslateModel tm = new TranslateModel();
		tm.Initialize();
	}
	public boolean Initialize(){
		System.out.println("load tranlsation model:" + System.currentTimeMillis());
		hashEntry = new Hashtable<Long, Hashtable<String, Double>>();
		try (StreamReader sr = new StreamReader(modelPath)) {
			String strLine = "";
			while ((strLine = sr.readLine()) != null) {
				String[] items = strLine.split("\\|\\|\\|");
				if (items.length >= 3) {
					String source = items[0].trim().toLowerCase();
					String target = items[1].trim();
					if (source.equals("anh") && target.equals("你")) {
						int i = 1;
					}
					double score = maxScore;
					if (items.length >= 4) {
						if (!items[3].trim().isEmpty()) {
							try {
								// higher probability gives a lower score, clamped to [defaultScore, maxScore]
								score = maxScore - Math.log10(Double.parseDouble(items[3].trim()));
								// Worked example: a field of 1000 gives 6 - 3 = 3. A field of 0.5
								// gives about 6.3, which is clamped to 6. A field of 1e6 gives 0,
								// which is raised to 1.
								if (score < defaultScore) {
									score = defaultScore;
								} else if (score > maxScore) {
									score = maxScore;
								}
							} catch (Exception e) {
								// An unparsable field falls back to the worst score rather than
								// dropping the line.
								score = maxScore;
							}
						}
					}
					String typeStr = "X";
					if (items.length >= 5) {
						typeStr = items[4].trim();
					}
					long srcLong = HashAlgorithms.mixHash(source);
					Hashtable<String, Double> hashSrcEntry = hashEntry.get(srcLong);
					if (hashSrcEntry == null) {
						hashSrcEntry = new Hashtable<String, Double>();
						hashEntry.put(srcLong, hashSrcEntry);
					}
					// A repeated source/target pair overwrites the earlier score, so the last line
					// wins.
					hashSrcEntry.put(target, score);
				}
			}
			System.out.println("load tranlsation model over:" + System.currentTimeMillis());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Returns null when the model is not loaded, when the input is blank, or when the source is
	 * unknown. Entries keep the caller's original casing and always get type "X". Their order
	 * follows the Hashtable's iteration order.
	 */
	public List<TransEntry> getEntrys(String source){
		if (hashEntry == null) {
			return null;
		}
		if (source == null || source.trim().isEmpty()) {
			return null;
		}
		String realSource = source;
		source = source.toLowerCase();
		long srcLong = HashAlgorithms.mixHash(source);
		Hashtable<String, Double> hashSrcEntry = hashEntry.get(srcLong);
		if (hashSrcEntry == null) {
			return null;
		}
		List<TransEntry> lstEntrys = new ArrayList<TransEntry>();
		for (String target : hashSrcEntry.keySet()) {
			TransEntry entry = new TransEntry();
			entry.setSource(realSource);
			entry.setTarget(target);
			entry.setCombScore(hashSrcEntry.get(target));
			entry.setType("X");
			lstEntrys.add(entry);
		}
		return lstEntrys;
	}

}
