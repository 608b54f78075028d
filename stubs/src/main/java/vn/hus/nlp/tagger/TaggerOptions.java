/*
 * Plain stand-in for vnTagger's TaggerOptions: whether the syllables of a word are joined by '_'
 * (true) or by spaces (false).
 */
package vn.hus.nlp.tagger;

public class TaggerOptions {
	public static boolean UNDERSCORE = true;
}
