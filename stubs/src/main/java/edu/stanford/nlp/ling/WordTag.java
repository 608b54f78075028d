/*
 * Plain stand-in for the old Stanford WordTag class that vnTagger bundles: a word and its tag.
 */
package edu.stanford.nlp.ling;

public class WordTag {
	private String word;
	private String tag;

	public WordTag(String word, String tag) {
		this.word = word;
		this.tag = tag;
	}

	public String word() {
		return word;
	}

	public String tag() {
		return tag;
	}
}
