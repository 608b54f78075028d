/*
 * Plain stand-in for vnTagger's VietnameseMaxentTagger. It joins syllables into words by longest
 * match on a small lexicon of its own (lexicon.txt beside this class: lowercased words, a tab,
 * the tag) and tags each word from it: numbers M, punctuation by itself, other unknown words N,
 * or Np when capitalised. Words already joined by '_' stay whole.
 */
package vn.hus.nlp.tagger;

import edu.stanford.nlp.ling.WordTag;
import edu.stanford.nlp.tagger.maxent.MaxentTagger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VietnameseMaxentTagger {
	private static Map<String, String> lexicon;
	private static int maxSyllables;
	private static Pattern patToken = Pattern.compile("\\d+(?:[.,]\\d+)*|[\\p{L}\\p{M}\\d_]+|\\S");

	public VietnameseMaxentTagger() {
		if (!MaxentTagger.isInitialized)
			loadLexicon();
	}

	private static synchronized void loadLexicon() {
		lexicon = new HashMap<String, String>();
		maxSyllables = 1;
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				VietnameseMaxentTagger.class.getResourceAsStream("lexicon.txt"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				String[] items = line.split("\t");
				if (items.length == 2) {
					lexicon.put(items[0], items[1]);
					maxSyllables = Math.max(maxSyllables, items[0].split(" ").length);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		MaxentTagger.isInitialized = true;
	}

	public static void Restart() {
		MaxentTagger.isInitialized = false;
		lexicon = null;
	}

	public String tagText(String text) {
		StringBuilder result = new StringBuilder();
		for (WordTag wordTag : tagText2(text))
			result.append(wordTag.word()).append('/').append(wordTag.tag()).append(' ');
		return result.toString().trim();
	}

	public List<WordTag> tagText2(String text) {
		List<String> tokens = new ArrayList<String>();
		Matcher m = patToken.matcher(text);
		while (m.find())
			tokens.add(m.group());
		List<WordTag> result = new ArrayList<WordTag>();
		for (int i = 0; i < tokens.size();) {
			int len = 1;
			String tag = null;
			if (!tokens.get(i).contains("_")) {
				for (int k = Math.min(maxSyllables, tokens.size() - i); k > 1 && tag == null; k--) {
					tag = lexicon.get(String.join(" ", tokens.subList(i, i + k)).toLowerCase());
					len = k;
				}
			}
			if (tag == null) {
				len = 1;
				tag = tagOf(tokens.get(i));
			}
			String word = String.join(TaggerOptions.UNDERSCORE ? "_" : " ", tokens.subList(i, i + len));
			result.add(new WordTag(word, tag));
			i += len;
		}
		return result;
	}

	private static String tagOf(String token) {
		String tag = lexicon.get(token.replace('_', ' ').toLowerCase());
		if (tag != null)
			return tag;
		if (Character.isDigit(token.charAt(0)))
			return "M";
		if (!Character.isLetter(token.charAt(0)))
			return token;
		return Character.isUpperCase(token.charAt(0)) ? "Np" : "N";
	}
}
