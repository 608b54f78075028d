package edu.zenvaro.nlp.viet.translator;

/**
 * A translation candidate: score is its language-model cost, tmScore its translation-model cost.
 * An empty option has empty text and scores 0.
 */
public class TransOption {
	private String source = "";
	private String trans = "";
	private double score = 0;
	private double tmScore = 0;
	private String type = "";

	public TransOption() {
	}

	public TransOption(TransOption other) {
		source = other.source;
		trans = other.trans;
		score = other.score;
		tmScore = other.tmScore;
		type = other.type;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTrans() {
		return trans;
	}

	public void setTrans(String trans) {
		this.trans = trans;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public double getTmScore() {
		return tmScore;
	}

	public void setTmScore(double tmScore) {
		this.tmScore = tmScore;
	}

	public void setType(String type) {
		this.type = type;
	}
}
