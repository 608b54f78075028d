/*
 * Holds one source phrase, one of its targets, the combined translation-model score and a type
 * string as plain mutable fields.
 */
package edu.zenvaro.nlp.viet.translator;

/**
 * One phrase-table target of a source, with its translation-model score.
 */
public class TransEntry {
	private String source;
	private String target;
	/**
	 * TranslateModelTest expects 6 - log10(count) clamped to [1, 6], so a target seen 3000 times
	 * gets about 2.52; lower means more frequent.
	 */
	private double combScore;
	private String type;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public double getCombScore() {
		return combScore;
	}

	public void setCombScore(double combScore) {
		this.combScore = combScore;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
