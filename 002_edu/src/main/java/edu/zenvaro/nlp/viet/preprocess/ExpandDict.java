package edu.zenvaro.nlp.viet.preprocess;

import edu.zenvaro.nlp.ik.IKCustomSegmenter;
import edu.zenvaro.nlp.io.StreamReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Counts word pairs in the Vietnamese-Chinese parallel corpus, one "viet ||| chi" pair a line.
 */
public class ExpandDict {
	private static String corpusPath = "data/corpus.vi-zh.txt";
	private List<String> vietSents = new ArrayList<String>();
	private List<List<String>> chiWords = new ArrayList<List<String>>();

	public ExpandDict() {
		try {
			StreamReader sr = new StreamReader(corpusPath);
			String strLine = "";
			while ((strLine = sr.readLine()) != null) {
				String[] items = strLine.split("\\|\\|\\|");
				if (items.length >= 2) {
					vietSents.add(" " + items[0].trim().toLowerCase().replaceAll("\\s+", " ") + " ");
					chiWords.add(Arrays.asList(IKCustomSegmenter.segment(items[1].trim()).split(" ")));
				}
			}
			sr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sentence pairs whose Vietnamese side holds viet as whole words and whose Chinese side, as
	 * IKCustomSegmenter splits it, holds the word chi.
	 */
	public long getWordPairCount(String viet, String chi) {
		String vietWords = " " + viet.trim().toLowerCase().replaceAll("\\s+", " ") + " ";
		long count = 0;
		for (int i = 0; i < vietSents.size(); i++) {
			if (vietSents.get(i).contains(vietWords) && chiWords.get(i).contains(chi.trim())) {
				count++;
			}
		}
		return count;
	}
}
