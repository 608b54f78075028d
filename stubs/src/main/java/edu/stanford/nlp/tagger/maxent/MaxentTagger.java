/*
 * Plain stand-in for the old Stanford MaxentTagger class that vnTagger bundles: only its static
 * flag, which says whether the tagger's data is loaded (see VietnameseMaxentTagger in stubs).
 */
package edu.stanford.nlp.tagger.maxent;

public class MaxentTagger {
	public static boolean isInitialized = false;
}
