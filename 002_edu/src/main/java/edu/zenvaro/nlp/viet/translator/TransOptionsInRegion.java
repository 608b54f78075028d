/*
 * Bundles, for one span of source words, its word indices, a tag, its source text and the
 * candidates found for it, all set through setters.
 */
package edu.zenvaro.nlp.viet.translator;

import java.util.List;

/**
 * The candidates of the words begin..end (both inclusive), with the region's tag and source text.
 */
public class TransOptionsInRegion {
	/**
	 * Inclusive, with end, so a one-word region has begin == end and a span holds end - begin + 1
	 * words.
	 */
	private int begin;
	private int end;
	private String tag;
	private String source;
	/**
	 * Null until setListOptions is called; the setter keeps the caller's list itself, so later
	 * changes to that list show here.
	 */
	private List<TransOption> listOptions;

	public int getBegin() {
		return begin;
	}

	public void setBegin(int begin) {
		this.begin = begin;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public List<TransOption> getListOptions() {
		return listOptions;
	}

	public void setListOptions(List<TransOption> listOptions) {
		this.listOptions = listOptions;
	}
}
