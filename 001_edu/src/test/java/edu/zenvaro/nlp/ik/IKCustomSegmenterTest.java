/*
 * Checks IKCustomSegmenter.segment on one Chinese sentence, where each word is followed by one
 * space, trailing one included, and on empty text, which gives an empty string.
 */
package edu.zenvaro.nlp.ik;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IKCustomSegmenterTest {
    @Test
    public void segmentGivesSmartModeWordsEachFollowedByASpace() {
        assertEquals("我 爱 北京 天安门 ", IKCustomSegmenter.segment("我爱北京天安门"));
    }

    @Test
    public void emptyTextGivesEmptyString() {
        assertEquals("", IKCustomSegmenter.segment(""));
    }
}
