/*
 * Plain stand-in for vnTokenizer's VietTokenizer: only its sentence detector, which ends a
 * sentence after '.', '!' or '?' followed by white space.
 */
package vn.hus.nlp.tokenizer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class VietTokenizer {
	private static SentenceDetector sentenceDetector = new SentenceDetector();

	public static SentenceDetector getSentenceDetector() {
		return sentenceDetector;
	}

	public static class SentenceDetector {
		public String[] detectSentences(Reader reader) throws IOException {
			StringBuilder text = new StringBuilder();
			BufferedReader in = new BufferedReader(reader);
			String line;
			while ((line = in.readLine()) != null)
				text.append(line).append('\n');
			List<String> sentences = new ArrayList<String>();
			for (String sentence : text.toString().split("(?<=[.!?])\\s+")) {
				if (!sentence.trim().isEmpty())
					sentences.add(sentence.trim());
			}
			return sentences.toArray(new String[0]);
		}
	}
}
