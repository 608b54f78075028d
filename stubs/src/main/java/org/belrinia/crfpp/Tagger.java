/*
 * Stand-in for CRF++'s Java binding (org.belrinia.crfpp.Tagger), which no registry serves.
 * It reads a plain text model of its own instead of a CRF++ model. Tab-separated lines:
 *   label       LABEL                      an output label
 *   template    NAME  ROW,COL [ROW,COL...] a feature: the values at the token's column COL
 *                                          ROW tokens away, joined by '/'; "<s>" and "</s>"
 *                                          stand outside the sentence
 *   weight      NAME=VALUE  LABEL  W       weight of LABEL where the feature has that value
 *   transition  FROM  TO  W                weight of label FROM followed by label TO
 * Lines starting with '#' are comments. parse() picks the label sequence of the highest total
 * weight by Viterbi.
 */
package org.belrinia.crfpp;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tagger {
	private List<String> labels = new ArrayList<String>();
	private List<String> templateNames = new ArrayList<String>();
	private List<int[][]> templates = new ArrayList<int[][]>();
	private Map<String, double[]> weights = new HashMap<String, double[]>();
	private Map<String, Double> transitions = new HashMap<String, Double>();
	private List<String[]> tokens = new ArrayList<String[]>();
	private int[] best = new int[0];

	public Tagger(String options) {
		String[] args = options.trim().split("\\s+");
		for (int i = 0; i + 1 < args.length; i++) {
			if (args[i].equals("-m"))
				load(args[i + 1]);
		}
	}

	private void load(String modelPath) {
		List<String> lines;
		try {
			lines = Files.readAllLines(Paths.get(modelPath), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot read CRF model " + modelPath, e);
		}
		for (String line : lines) {
			String[] items = line.trim().split("\t");
			if (items[0].equals("label")) {
				labels.add(items[1]);
			} else if (items[0].equals("template")) {
				int[][] cells = new int[items.length - 2][];
				for (int i = 2; i < items.length; i++) {
					String[] rowCol = items[i].split(",");
					cells[i - 2] = new int[] { Integer.parseInt(rowCol[0]), Integer.parseInt(rowCol[1]) };
				}
				templateNames.add(items[1]);
				templates.add(cells);
			} else if (items[0].equals("weight")) {
				double[] w = weights.get(items[1]);
				if (w == null) {
					w = new double[labels.size()];
					weights.put(items[1], w);
				}
				w[labels.indexOf(items[2])] = Double.parseDouble(items[3]);
			} else if (items[0].equals("transition")) {
				transitions.put(items[1] + "\t" + items[2], Double.parseDouble(items[3]));
			}
		}
	}

	public void clear() {
		tokens.clear();
		best = new int[0];
	}

	public void add(String line) {
		tokens.add(line.trim().split("\\s+"));
	}

	public long size() {
		return tokens.size();
	}

	public String y2(int i) {
		return labels.get(best[i]);
	}

	public boolean parse() {
		int n = tokens.size(), m = labels.size();
		if (m == 0)
			return false;
		double[][] score = new double[n][m];
		int[][] from = new int[n][m];
		for (int i = 0; i < n; i++) {
			double[] emit = emission(i);
			for (int y = 0; y < m; y++) {
				score[i][y] = emit[y];
				if (i == 0)
					continue;
				double bestPrev = Double.NEGATIVE_INFINITY;
				for (int p = 0; p < m; p++) {
					double s = score[i - 1][p] + transition(p, y);
					if (s > bestPrev) {
						bestPrev = s;
						from[i][y] = p;
					}
				}
				score[i][y] += bestPrev;
			}
		}
		best = new int[n];
		for (int i = n - 1; i >= 0; i--) {
			if (i == n - 1) {
				for (int y = 1; y < m; y++) {
					if (score[i][y] > score[i][best[i]])
						best[i] = y;
				}
			} else {
				best[i] = from[i + 1][best[i + 1]];
			}
		}
		return true;
	}

	private double[] emission(int i) {
		double[] emit = new double[labels.size()];
		for (int t = 0; t < templates.size(); t++) {
			StringBuilder value = new StringBuilder();
			for (int[] cell : templates.get(t)) {
				int row = i + cell[0];
				if (value.length() > 0)
					value.append('/');
				if (row < 0)
					value.append("<s>");
				else if (row >= tokens.size())
					value.append("</s>");
				else
					value.append(tokens.get(row)[cell[1]]);
			}
			double[] w = weights.get(templateNames.get(t) + "=" + value);
			for (int y = 0; w != null && y < emit.length; y++)
				emit[y] += w[y];
		}
		return emit;
	}

	private double transition(int from, int to) {
		Double w = transitions.get(labels.get(from) + "\t" + labels.get(to));
		return w == null ? 0 : w;
	}
}
