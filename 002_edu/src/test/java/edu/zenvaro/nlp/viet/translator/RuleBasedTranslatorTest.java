/*
 * Exercises RuleBasedTranslator through its console main and its translation methods. runConsole
 * feeds commands on standard input and captures standard output; the tests check the -w, -c, -l
 * and -t commands, that free text is translated and logged, that bye ends the loop, and that each
 * method turns covered sentences into the expected Chinese.
 */
package edu.zenvaro.nlp.viet.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class RuleBasedTranslatorTest {
	private RuleBasedTranslator translator = new RuleBasedTranslator();

	/**
	 * Swaps System.in and System.out for UTF-8 buffers while main runs and restores them in
	 * finally, so later tests never read or write the fake streams even if main throws.
	 */
	private String runConsole(String input) throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
			// UTF-8 on both sides keeps Vietnamese and Chinese intact whatever the platform's
			// default charset.
			System.setOut(new PrintStream(buffer, true, "UTF-8"));
			RuleBasedTranslator.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return buffer.toString("UTF-8");
	}

	@Test
	public void consoleAnswersCommandsUntilBye() throws Exception {
		StringBuilder log = new StringBuilder();
		// The translation of a bare line is checked in the log rather than in the captured output,
		// so this handler collects what LoggerEx sends.
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				log.append(record.getMessage()).append('\n');
			}
			public void flush() {
			}
			public void close() {
			}
		};
		Logger.getLogger("edu.zenvaro.nlp.log.LoggerEx").addHandler(handler);
		// In order: -w lists a word's translations, -c counts a word pair in the corpus, -l scores
		// a segmented sentence, a bare line is translated, and bye stops reading, so the -w sách
		// after it must have no effect.
		String output = runConsole("-w yêu\n-c trung quốc ||| 中国\n-l 我 爱 中国\nlá xanh hoa đỏ\nbye\n-w sách\n");
		Logger.getLogger("edu.zenvaro.nlp.log.LoggerEx").removeHandler(handler);

		// An optional \r before each \n lets the split work whatever line end the output uses.
		List<String> lines = Arrays.asList(output.split("\r?\n"));
		assertTrue(lines.contains("喜欢") && lines.contains("爱"));
		assertTrue(lines.contains("2"));
		assertTrue(lines.contains("4.2994"));
		assertTrue(log.toString(), log.toString().contains("lá xanh hoa đỏ ||| 绿 叶 红 花\n"));
		// 书 is what sách would give, as the file test shows; its absence proves the loop ended at
		// bye.
		assertTrue(!lines.contains("书"));
	}

	@Test
	public void translatesFileLineByLine() throws Exception {
		File file = File.createTempFile("test", ".txt");
		file.deleteOnExit();
		// Three lines with an empty middle one, to show that -t keeps blank lines blank.
		Files.write(file.toPath(), "Lá xanh hoa đỏ\n\nSách để trên bàn\n".getBytes(StandardCharsets.UTF_8));
		runConsole("-t " + file.getPath() + "\nbye\n");
		// -t writes beside the input, with .mt appended to its name, each line as source |||
		// translation; the empty line stays empty with no separator.
		File mt = new File(file.getPath() + ".mt");
		mt.deleteOnExit();
		assertEquals(Arrays.asList("Lá xanh hoa đỏ ||| 绿 叶 红 花", "", "Sách để trên bàn ||| 书 放 在 桌子 上"),
				Files.readAllLines(mt.toPath(), StandardCharsets.UTF_8));
	}

	@Test
	public void everyTranslationCallTranslatesACoveredSentence() {
		String source = "Sách để trên bàn";
		// Every variant, with or without translation-model scores, chunking or the phrase table,
		// must begin with 书 放 在 桌子; trim and startsWith leave the rest of the output free.
		String[] results = { translator.tranlsate(source, false), translator.tranlsateSentence(source),
				translator.tranlsateSentenceX(source), translator.tranlsateSentenceX_withTMScore(source, false),
				translator.tranlsateSentenceX_withTMScore_ByChunk(source, false),
				translator.tranlsateSentenceX_withTMScore_ByChunk_ByPhraseTable(source, false),
				translator.tranlsateSentenceX_withTMScore_ByChunk_ByPhraseTableX(source, false),
				translator.tranlsate_withTMScore_ByChunk(source) };
		for (String result : results)
			assertTrue(result, result.trim().startsWith("书 放 在 桌子"));
	}

	@Test
	public void nounAdjectiveRuleReordersEvenAtTheStartOfTheSentence() {
		// Vietnamese puts the adjective after the noun, so lá xanh must come out as 绿 叶 even
		// though this pair opens the sentence.
		String source = "lá xanh hoa đỏ";
		String[] results = { translator.tranlsateSentenceX(source), translator.tranlsateSentenceX_withTMScore(source, false),
				translator.tranlsateSentenceX_withTMScore_ByChunk(source, false),
				translator.tranlsate_withTMScore_ByChunk(source) };
		for (String result : results)
			assertEquals("绿 叶 红 花", result.trim());
	}
}
