/*
 * Splits text into words with the IK segmenter in smart mode and joins them into one
 * space-separated string; main prints the result for one sample term.
 */
package edu.zenvaro.nlp.ik;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import org.wltea.analyzer.core.IKSegmenter;
import org.wltea.analyzer.core.Lexeme;

public class IKCustomSegmenter {
    public static String segment(String content) {
        Reader reader = new StringReader(content);
        // The true flag requests smart mode, as in the demo.
        IKSegmenter iKSegmenter = new IKSegmenter(reader, true);
        StringBuffer sb = new StringBuffer();
        try {
            Lexeme l = iKSegmenter.next(); // 遍历得到的每一个词元，以空格拼接
            // next returns null at end of input; every word gets a trailing space, so empty input
            // yields an empty string.
            while (l != null) {
                sb.append(l.getLexemeText() + " ");
                l = iKSegmenter.next();
            }
        } catch (IOException e) {
            // After a read error the words gathered so far are still returned.
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static void main(String[] args) {
        System.out.println(segment("埋弧焊"));
    }
}
