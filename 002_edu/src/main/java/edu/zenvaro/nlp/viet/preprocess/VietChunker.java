/*
 * Turns Vietnamese text, or parallel word and POS tag arrays, into one chunk label per word using
 * a CRF++ model tagger that is static and shared by every instance. Untagged text is first
 * POS-tagged by the shared VietTagger, and only the first returned element is used. Each word/tag
 * pair is then fed to the CRF tagger as a "word tag" line. parse() labels the whole sequence, and
 * y2(i) gives the label of token i. The shared tagger is cleared at the start of each call, so
 * calls must not overlap, and any failure returns null.
 */
package edu.zenvaro.nlp.viet.preprocess;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.belrinia.crfpp.Tagger;

public class VietChunker {
	static private VietTagger tagger = new VietTagger();
	/**
	 * The model path is relative, so it resolves against the process working directory when the
	 * class loads.
	 */
	static private Tagger chunker = new Tagger("-m data/model_crf2");
	/**
	 * Group 1 is greedy, so it runs to the last slash that still leaves a tag after it: "a/b/N"
	 * gives word "a/b" and tag "N".
	 */
	static private Pattern patWordWithTag = Pattern.compile("(\\S+)/(\\S+)", Pattern.CASE_INSENSITIVE);

	public static void main(String[] args) {
		VietChunker chunker = new VietChunker();
		chunker.chunk("Nghiên cứu khoa học bao gồm nghiên cứu cơ bản , nghiên cứu ứng dụng ;", false);
	}

	/**
	 * Chunking Vietnamese text
	 * @param vietText Vietnamese Text
	 * @param bHavePos whether the text is already POS tagged (word/tag form)
	 * @return Chunking result
	 */
	public String[] chunk(String vietText, boolean bHavePos) {
		try {
			String sentence = vietText;
			if (!bHavePos) {
				// With sentence detection off, the whole text comes back as a single
				// underscore-joined word/tag string, so index 0 holds all of it.
				String[] sentences = tagger.TagText(vietText, true, false, true);
				sentence = sentences[0];
			}
			if (chunker == null)
				chunker = new Tagger("-m data/model_crf2");
			// Drops tokens left over from the previous call on this static tagger.
			chunker.clear();
			String[] wordsWithTag = sentence.split("\\s+");
			List<String> lstWords = new ArrayList<String>();
			for (int w = 0; w < wordsWithTag.length; w++) {
				Matcher m = patWordWithTag.matcher(wordsWithTag[w]);
				// Tokens with no slash-separated tag are skipped and never reach the chunker.
				if (m.find()) {
					lstWords.add(m.group(1));
					chunker.add(m.group(1) + " " + m.group(2));
				}
			}
			if (!chunker.parse())
				return null;
			else {
				String[] results = new String[(int) chunker.size()];
				for (int i = 0; i < chunker.size(); i++) {
					System.out.println(lstWords.get(i) + " " + chunker.y2(i));
					results[i] = chunker.y2(i);
				}
				return results;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Chunking words with corresponding POS Tags
	 * @param words words to chunk
	 * @param tags POS tag of each word
	 * @return Chunking result
	 */
	public String[] chunk(String[] words, String[] tags) {
		//try to do chunking
		try {
			if (chunker == null)
				chunker = new Tagger("-m data/model_crf2");
			chunker.clear();
			for (int w = 0; w < words.length; w++)
				chunker.add(words[w].trim().replaceAll("\\s+", "_") + " " + tags[w]);
			if (!chunker.parse())
				return null;
			else {
				String[] results = new String[(int) chunker.size()];
				for (int i = 0; i < chunker.size(); i++) {
					System.out.println(words[i] + " " + chunker.y2(i));
					results[i] = chunker.y2(i);
				}
				return results;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
