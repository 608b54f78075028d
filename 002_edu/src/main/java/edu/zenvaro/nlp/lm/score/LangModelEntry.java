package edu.zenvaro.nlp.lm.score;

/**
 * Negated log10 probability and back-off weight of one n-gram.
 */
public class LangModelEntry {
	private double score;
	private double backoff;

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public double getBackoff() {
		return backoff;
	}

	public void setBackoff(double backoff) {
		this.backoff = backoff;
	}
}
