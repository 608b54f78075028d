/*
 * Translates Vietnamese text into target-language phrases by building candidate translations
 * bottom-up from a translation model, combining neighbouring candidates, and keeping short ranked
 * lists. The main path tags each sentence with VietTagger and groups tagged words into chunks with
 * VietChunker. It translates each chunk by scanning its words from right to left and merging
 * adjacent regions, using rules read from XML that say which neighbours may combine and in what
 * order. It then merges the chunk results the same way. The models and the rule list are static
 * and created lazily by Initialize. Each sentence resets a per-instance cache of boundary-adjusted
 * language-model scores, which CombineTransOption reads and fills. Every candidate list is kept
 * sorted by AddTransOption with the smallest score-plus-TM-score first and capped at
 * maxOptionReserved, and callers take index 0 as the translation.
 */
package edu.zenvaro.nlp.viet.translator;

import edu.zenvaro.nlp.io.StreamReader;
import edu.zenvaro.nlp.io.StreamWriter;
import edu.zenvaro.nlp.lm.score.LanguageModelWrapper;
import edu.zenvaro.nlp.log.LoggerEx;
import edu.zenvaro.nlp.util.Utility2;
import edu.zenvaro.nlp.viet.preprocess.ExpandDict;
import edu.zenvaro.nlp.viet.preprocess.VietChunker;
import edu.zenvaro.nlp.viet.preprocess.VietTagger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Instances share the static models and rule list; only the two per-sentence hash tables and the
 * option cap belong to each instance.
 */
public class RuleBasedTranslator {
	/**
	 * Relative path, so it is resolved against the working directory; the console reloads it
	 * before each translation command.
	 */
	private static String ruleFilePath = "data/rules.xml";
	/**
	 * Replaced wholesale by readTransRules, which always assigns a fresh list, so every instance
	 * sees the most recently loaded rules.
	 */
	private static List<TransRule> rules = null;
	private static VietTagger tagger = null;
	private static LanguageModelWrapper lm = null;
	private static VietChunker chunker = null;
	/**
	 * Looked up by source phrase; a null result from getEntrys is treated everywhere as "phrase
	 * unknown".
	 */
	private static TranslateModel tm;
	private Hashtable<String,List<TransOption>> hashTransOption = null;
	/**
	 * Keyed by the combined translation string alone, so the first score computed for a string is
	 * reused for any later pair of parts that produce the same string; it must be non-null before
	 * CombineTransOption runs.
	 */
	private Hashtable<String,Double> hashLMScore = null;
	/**
	 * With 10, inserting an eleventh candidate into a full list drops whichever entry has the
	 * largest score-plus-TM-score total.
	 */
	private int maxOptionReserved = 10;
	/**
	 * WordSegment_ByTM tries at most this many raw words; the phrase-table methods cap the summed
	 * syllable count of merged tagger tokens at this value.
	 */
	private static int maxGram = 4;
	
	/**
	 * Console loop that dispatches each input line on its leading flag; anything without a
	 * recognised flag is tagged and translated as one input. The models are loaded once before the
	 * loop.
	 */
	public static void main(String[] args) throws IOException{
		RuleBasedTranslator translator = new RuleBasedTranslator();
		Scanner input = new Scanner(System.in);
		ExpandDict ed = new ExpandDict();
		translator.Initialize();
		
		while(true){
			System.out.println("help: 1) bye 退出 ;2)-g tagger 3) -w 查词典  4)-c 查count 5)-k chunker 6)-l 语言模型 7)-t 翻译文件内容 8)-s 基于短语表分词");
			String inputStr = input.nextLine();
			inputStr = inputStr.trim();
			if(inputStr.equalsIgnoreCase("bye")) break;

			if( (inputStr.indexOf("-w")==0)){
				// replaceAll removes every occurrence of the flag, not just the leading one, so
				// "-w x-wy" looks up "xy"; the other flags behave the same way.
				inputStr = inputStr.replaceAll("-w", "").trim();
				System.out.println(inputStr);
				List<String> words = translator.searchWords(inputStr);
				for (String word : words) {
					System.out.println(word);
				}
			}else if((inputStr.indexOf("-t")==0)){
				inputStr = inputStr.replaceAll("-t", "").trim();
				if(inputStr.isEmpty()){
					// With no path after the flag, a fixed test file is translated.
					inputStr = "data/20131029_test2.txt";
				}
				// Rules are reread before each file, so edits to the rule XML apply without
				// restarting.
				rules = translator.readTransRules(ruleFilePath);
				StreamReader sr = new StreamReader(inputStr);
				// The output path is the input path plus ".mt", written as UTF-8, one line per
				// non-failing input line.
				StreamWriter sw = new StreamWriter(inputStr+".mt",false,"utf-8");
				String strLine = "";
				long beg = System.currentTimeMillis();
				System.out.println("begin"+beg);
				while( (strLine=sr.readLine())!=null){
					// A blank input line yields a blank output line and no translation call.
					if(strLine.trim().isEmpty()){
						sw.WriteLine("");
						continue;
					}
					try{
						// A null result from the translator makes trim throw, and the empty catch
						// below then drops that line from the output.
						String trans = translator.tranlsate_withTMScore_ByChunk(strLine).trim();
						sw.WriteLine(strLine+" ||| "+trans);
						LoggerEx.writeInfo(strLine+" ||| "+trans);
					}catch(Exception e){
						
					}
				}
				sr.close();
				sw.close();
				System.out.println("end"+(System.currentTimeMillis()-beg));
			}else if((inputStr.indexOf("-c")==0)){
				inputStr = inputStr.replaceAll("-c", "").trim();
				// Expects "viet ||| chi"; with fewer than two parts nothing is printed.
				String[] items = inputStr.split("\\|\\|\\|");
				if(items.length >= 2){
					String viet = items[0].trim();
					String chi = items[1].trim();
					long count = ed.getWordPairCount(viet, chi);
					System.out.println(count);
				}
			}else if((inputStr.indexOf("-k")==0)){
				inputStr = inputStr.replaceAll("-k", "").trim();
				chunker.chunk(inputStr, false);
			}else if((inputStr.indexOf("-l")==0)){
				inputStr = inputStr.replaceAll("-l", "").trim();
				System.out.println(lm.getLMScore(inputStr));
			}else if((inputStr.indexOf("-g")==0)){
				inputStr = inputStr.replaceAll("-g", "").trim();
				String[] sentences = tagger.TagText(inputStr, true, true, true);
				for (String sentence : sentences) {
					System.out.println(sentence);
				}
			}else if((inputStr.indexOf("-s")==0)){
				inputStr = inputStr.replaceAll("-s", "").trim();
				List<String> words = translator.WordSegment_ByTM(inputStr);
				for (String word : words) {
					System.out.println(word);
				}
			}else{
				// Default command: reload the rules and translate the whole line with the chunk
				// pipeline. The result only goes to the log, and a failure is swallowed, so only
				// the timing lines print.
				rules = translator.readTransRules(ruleFilePath);
				long beg = System.currentTimeMillis();
				System.out.println("begin"+beg);
				try{
					LoggerEx.writeInfo(inputStr + " ||| " + translator.tranlsateSentenceX_withTMScore_ByChunk(inputStr,false).trim());
				}catch(Exception e){
					
				}
				System.out.println("end"+(System.currentTimeMillis()-beg));
			}
		}
	}
	
	/**
	 * Creates each shared component only when it is still null, so the repeated calls from every
	 * public entry point cost little and a tagger installed through setTagger is kept. A failed
	 * rule parse still leaves a non-null empty list, so it is not retried here. Always returns
	 * true.
	 */
	private boolean Initialize(){
		if(tm==null){
			tm = new TranslateModel();
			tm.Initialize();
		}
		if(lm == null ){
			lm = new LanguageModelWrapper();
		}
		if(tagger == null){
			tagger = new VietTagger();
		}
		if(rules==null){
			rules = readTransRules(ruleFilePath);
		}
		if(chunker==null){
			chunker = new VietChunker();
		}
		return true;
	}
	
	/**
	 * Translates each tagged sentence with tranlsateSentenceX. When that returns null, it falls
	 * back to a chart over word spans that is filled in order of increasing span length.
	 */
	public String tranlsate(String source,boolean haveSplit){
		Initialize();
		String[] sentences = tagger.TagText(source, false,!haveSplit,true);
		String result = "";
		for (String sentence : sentences) {
			String sentResult = tranlsateSentenceX(sentence);
			if(sentResult != null){
				result+=sentResult;
			}else{
				// An empty sentence is skipped before the chart is built, since the chart needs at
				// least one word.
				sentence = sentence.toLowerCase().trim();
				if(sentence.trim().isEmpty())  continue;
				
				String[] words = sentence.split("\\s+");
				for(int w=0;w<words.length;w++){					
					words[w] = words[w].replaceAll("_", " ").toLowerCase();
				}
				int srcLen = words.length;
				
				// transOptionMatrix.get(len-1).get(begin) holds the candidates for the len words
				// starting at begin; the square allocation leaves the cells with begin >
				// srcLen-len unused.
				List<List<List<TransOption>>> transOptionMatrix = new ArrayList<List<List<TransOption>>>();
				for(int i=0;i<words.length;i++){
					List<List<TransOption>> transOptionsForLen = new ArrayList<List<TransOption>>();
					for(int j=0;j<words.length;j++){
						List<TransOption> transOptionForPhrase = new ArrayList<TransOption>();
						transOptionsForLen.add(transOptionForPhrase);
					}
					transOptionMatrix.add(transOptionsForLen);
				}
				// Fresh per-sentence tables; hashLMScore must exist before any CombineTransOption
				// call below.
				hashTransOption = new Hashtable<String, List<TransOption>>();
				hashLMScore = new Hashtable<String, Double>();
				
				String sourcePhrase = "";
				for(int len=1;len<=words.length;len++){
					List<List<TransOption>> transOptionsForLen = transOptionMatrix.get(len-1);
					
					for(int begin=0;begin<srcLen-len+1;begin++){
						// end is inclusive, so a span of len 1 has begin == end.
						int end = begin+len-1;
						
						List<TransOption> transOptionForPhrase = transOptionsForLen.get(begin);
						sourcePhrase = Utility2.getPhrase(words, begin, end);
						List<TransOption> options = hashTransOption.get(sourcePhrase);
						if(options != null) {
							AddTransOptions(options, transOptionForPhrase, maxOptionReserved);
							continue;
						}else{
							//generate direct translation options from TM
							List<TransEntry> entrys = tm.getEntrys(sourcePhrase);
							if(entrys!=null){
								for (TransEntry entry : entrys) {
									TransOption to = createTransOptionFromEntry(entry);
									AddTransOption(to, transOptionForPhrase, maxOptionReserved);
								}
							}
							//generate translation options by combining existing options
							if(len!=1){
								// Each split point divides the span into [begin..splitPoint] and
								// [splitPoint+1..end]. Both are shorter, so their cells are
								// already filled. For begin 1, end 3 and splitPoint 2, the left
								// cell is get(1).get(1) (words 1–2) and the right cell is
								// get(0).get(3) (word 3).
								for(int splitPoint=begin;splitPoint<end;splitPoint++){
									List<TransOption> transOptionForPhraseLeft = transOptionMatrix.get(splitPoint-begin).get(begin);
									List<TransOption> transOptionForPhraseRight = transOptionMatrix.get(end-splitPoint-1).get(splitPoint+1);
									
									if((transOptionForPhraseLeft.size()==0) && (transOptionForPhraseRight.size()==0)) continue;
									
									List<TransOption> lstNewOptions = new ArrayList<TransOption>();
									// When only one side has candidates, they are copied
									// unchanged: the span still gets candidates, but the other
									// side's words do not appear in them.
									if(transOptionForPhraseLeft.size()==0){
										for(int right = 0;right<transOptionForPhraseRight.size();right++){
											TransOption to = new TransOption(transOptionForPhraseRight.get(right));
											lstNewOptions.add(to);
										}
									}else if(transOptionForPhraseRight.size()==0){
										for(int left = 0;left<transOptionForPhraseLeft.size();left++){
											TransOption to = new TransOption(transOptionForPhraseLeft.get(left));
											lstNewOptions.add(to);
										}
									}else{
										for(int left = 0;left<transOptionForPhraseLeft.size();left++){
											for(int right = 0;right<transOptionForPhraseRight.size();right++){
												// Type 1 keeps source order and type 2 puts the
												// right part first, so both orders compete in the
												// same ranked cell.
												TransOption directOption = CombineTransOption(transOptionForPhraseLeft.get(left),
															transOptionForPhraseRight.get(right),1);
												TransOption invertOption = CombineTransOption(transOptionForPhraseLeft.get(left),
															transOptionForPhraseRight.get(right),2);
												lstNewOptions.add(directOption);
												lstNewOptions.add(invertOption);
											}
										}
									}
									AddTransOptions(lstNewOptions, transOptionForPhrase, maxOptionReserved);
								}
							}
						}
					}
				}
				// The whole-sentence cell is row srcLen-1, column 0; if it is empty, the sentence
				// contributes nothing to the result.
				List<TransOption> transOptionsResult = transOptionMatrix.get(srcLen-1).get(0);
				if(transOptionsResult.size() == 0) continue;
				
				for (TransOption to : transOptionsResult) {
					System.out.println(to.getTrans()+":"+to.getScore());
				}
				// Index 0 has the smallest score-plus-TM-score total, because AddTransOption keeps
				// the list in ascending order.
				result +=  transOptionsResult.get(0).getTrans() +"\r\n";
				
			}
		}
		return result;
	}
	
	/**
	 * Lowercases before the lookup and returns every target from the model, or an empty list for
	 * an unknown phrase. It uses tm directly, so Initialize must already have run.
	 */
	public List<String> searchWords(String source){
		List<String> words = new ArrayList<String>();
		List<TransEntry> entrys = tm.getEntrys(source.toLowerCase());
		if(entrys!=null){
			for (TransEntry entry : entrys) {
				words.add(entry.getTarget());
			}
		}
		return words;
	}
	
	/**
	 * Chart translation of only the first tagged sentence. Unlike the fallback in tranlsate, an
	 * unknown single word gets a placeholder candidate, and a split point contributes only when
	 * both sides have candidates.
	 */
	public String tranlsateSentence(String source){
		Initialize();
		String[] sentences = tagger.TagText(source, false,false,true);
		String result = "";
		String sentence = sentences[0];
		String[] words = sentence.split("\\s+");
		for(int w=0;w<words.length;w++){					
			words[w] = words[w].replaceAll("_", " ").toLowerCase();
		}
		
		int srcLen = words.length;
		List<List<List<TransOption>>> transOptionMatrix = new ArrayList<List<List<TransOption>>>();
		for(int i=0;i<words.length;i++){
			List<List<TransOption>> transOptionsForLen = new ArrayList<List<TransOption>>();
			for(int j=0;j<words.length;j++){
				List<TransOption> transOptionForPhrase = new ArrayList<TransOption>();
				transOptionsForLen.add(transOptionForPhrase);
			}
			transOptionMatrix.add(transOptionsForLen);
		}
		hashTransOption = new Hashtable<String, List<TransOption>>();
		hashLMScore = new Hashtable<String, Double>();
		
		String sourcePhrase = "";
		for(int len=1;len<=words.length;len++){
			List<List<TransOption>> transOptionsForLen = transOptionMatrix.get(len-1);
			for(int begin=0;begin<srcLen-len+1;begin++){
				int end = begin+len-1;					
				List<TransOption> transOptionForPhrase = transOptionsForLen.get(begin);
				sourcePhrase = Utility2.getPhrase(words, begin, end);
				List<TransOption> options = hashTransOption.get(sourcePhrase);
				if(options != null) {
					AddTransOptions(options, transOptionForPhrase, maxOptionReserved);
					continue;
				}else{
					//generate direct translation options from TM
					List<TransEntry> entrys = tm.getEntrys(sourcePhrase);
					if(entrys!=null){
						for (TransEntry entry : entrys) {
							TransOption to = createTransOptionFromEntry(entry);
							AddTransOption(to, transOptionForPhrase, maxOptionReserved);
						}
					}
					else{
						// The placeholder keeps an unknown single word's cell from being empty, so
						// spans containing it can still be combined.
						if(len==1){
							TransOption to = new TransOption();
							AddTransOption(to, transOptionForPhrase, maxOptionReserved);
						}
					}
					//generate translation options by combining existing options
					if(len!=1){
						for(int splitPoint=begin;splitPoint<end;splitPoint++){
							List<TransOption> transOptionForPhraseLeft = transOptionMatrix.get(splitPoint-begin).get(begin);
							List<TransOption> transOptionForPhraseRight = transOptionMatrix.get(end-splitPoint-1).get(splitPoint+1);
							
							// When exactly one side is empty, the nested loops below add nothing,
							// so only complete left-by-right pairs are produced.
							if((transOptionForPhraseLeft.size()==0) && (transOptionForPhraseRight.size()==0)) continue;
							
							List<TransOption> lstNewOptions = new ArrayList<TransOption>();
								for(int left = 0;left<transOptionForPhraseLeft.size();left++){
									for(int right = 0;right<transOptionForPhraseRight.size();right++){
										TransOption directOption = CombineTransOption(transOptionForPhraseLeft.get(left),
													transOptionForPhraseRight.get(right),1);
										TransOption invertOption = CombineTransOption(transOptionForPhraseLeft.get(left),
													transOptionForPhraseRight.get(right),2);
										lstNewOptions.add(directOption);
										lstNewOptions.add(invertOption);
									}
								}
							AddTransOptions(lstNewOptions, transOptionForPhrase, maxOptionReserved);
						}
					}
				}
			}
		}
		List<TransOption> transOptionsResult = transOptionMatrix.get(srcLen-1).get(0);
		for(TransOption to : transOptionsResult){
			System.out.println(sentence + " : "+to.getTrans()+":"+to.getScore());
		}
		// get(0) needs the whole-sentence cell to be non-empty; otherwise it throws
		// IndexOutOfBoundsException, which this method does not catch.
		result +=  transOptionsResult.get(0).getTrans() +"\r\n";
		return result;
	}
	
	/**
	 * Parses the rule XML with external entities turned off. It also replaces the static rules
	 * list, which is reset to empty before parsing. If the file cannot be parsed the method
	 * returns that empty list, so sentences are translated without reordering.
	 */
	private List<TransRule> readTransRules(String ruleFile){
		try{
			// Assigning the static field first means a failed parse leaves an empty rule list in
			// place of the previously loaded rules.
			rules = new ArrayList<TransRule>();
			DocumentBuilder db = null;
			Document doc = null;
			try{
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				db = factory.newDocumentBuilder();
				doc = db.parse(ruleFile);
			}catch(ParserConfigurationException e){
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// When parsing failed, doc is still null here, and the resulting exception lands in
			// the outer catch, which returns the empty list.
			NodeList nodeList = doc.getElementsByTagName("rule");
			for(int i=0;i<nodeList.getLength();i++){
				try{
					TransRule rule = new TransRule();
					// Head, tail and direction are matched by position: the i-th rule uses the
					// i-th head, tail and direction elements in document order, not the children
					// of the i-th rule element. If any of the three is missing or non-numeric at
					// that index, that rule is skipped.
					String head = doc.getElementsByTagName("head").item(i).getFirstChild().getNodeValue();
					String tail = doc.getElementsByTagName("tail").item(i).getFirstChild().getNodeValue();
					// combineCandState reads direction 1 as "keep source order", 2 as "swap", and
					// any other value as "produce both orders".
					int direction = Integer.parseInt(doc.getElementsByTagName("direction").item(i).getFirstChild().getNodeValue());
					
					rule.setDirection(direction);
					// Lowercased and trimmed so they compare directly with the lowercased words
					// and tags the translators pass to combineTag and isWordFixed.
					rule.setHead(head.toLowerCase().trim());
					rule.setTail(tail.toLowerCase().trim());
					
					rules.add(rule);
				}catch(Exception e){
					continue;
				}
			}
			return rules;
		}catch(Exception e){
			
		}
		return rules;
	}
	
	
	/**
	 * A word counts as combinable (returns false) when the word or its tag sits next to a "+" in
	 * any rule head. The match uses substrings, so tag "n" matches head "vn+np" through "n+". With
	 * no rules at all, every word is fixed.
	 */
	private boolean isWordFixed(List<TransRule> rules, String word, String tag) {
		for(TransRule rule:rules){
			if(rule.getHead().contains("+"+word) || rule.getHead().contains("+"+tag)
					|| rule.getHead().contains(word+"+") || rule.getHead().contains(tag+"+") )
				return false;
		}
		return true;
	}
	
	/**
	 * Same test as above, but only on the region's tag, as used for whole chunks whose tag is the
	 * chunk label.
	 */
	private boolean isWordFixed(List<TransRule> rules,TransOptionsInRegion toIR){
		for(TransRule rule:rules){
			if(rule.getHead().contains("+"+toIR.getTag()) || rule.getHead().contains(toIR.getTag()+"+") )
				return false;
		}
		return true;
	}
	
	/**
	 * Keeps only the regions spanning exactly [begin,end]. It walks backwards so that removing an
	 * element does not shift entries still to be visited; a null list is ignored.
	 */
	private void ClearTransOptionsInRegion(List<TransOptionsInRegion> toIRs,int begin,int end) {
		if(toIRs==null) return;
		for(int i=toIRs.size()-1;i>=0;i--){
			TransOptionsInRegion toIR = toIRs.get(i);
			if(toIR.getBegin()!=begin || toIR.getEnd()!=end){
				toIRs.remove(i);
			}
		}
	}
	/**
	 * Folds each previous region into rights, one at a time, in list order.
	 */
	private void CombineTransOptionsInRegion(List<TransOptionsInRegion> prevs,List<TransOptionsInRegion> rights) {
		for(TransOptionsInRegion prev:prevs){
			CombineTransOptionsInRegion(prev,rights);
		}
	}

	/**
	 * Builds the single-word region for the word at wIndex and folds it into rights.
	 */
	private void CombineTransOptionsInRegion(String word,String tag,int wIndex,List<TransOptionsInRegion> rights) {
		TransOptionsInRegion toIR = createTransOptionInRegionWithWord(word,tag,wIndex);
		CombineTransOptionsInRegion(toIR,rights);
	}
	/**
	 * Folds prev into rights, which holds regions to its right. An empty list simply receives
	 * prev. Otherwise the first region starting immediately after prev is joined with it in source
	 * order, and the joined options go into an existing region that starts where prev starts, or
	 * into a new one.
	 */
	private void CombineTransOptionsInRegion(TransOptionsInRegion prev,List<TransOptionsInRegion> rights) {
		if(prev==null||rights==null) return;
		if(rights.size()==0){
			rights.add(prev);
			return;
		}
		
		boolean bCombined = false;
		for(int i=0;i<rights.size();i++){
			TransOptionsInRegion right = rights.get(i);
			
			// Adjacency means right starts exactly one word after prev ends; prev [2,3] with right
			// [4,6] yields the span [2,6].
			if(right.getBegin()-prev.getEnd()==1){
				bCombined = true;
				
				int newBegin = prev.getBegin();
				int newEnd = right.getEnd();
				
				TransOptionsInRegion combineOption = null;
				List<TransOption> lstOptions = null;
				
				// Reuses the first region in rights that starts at newBegin without checking its
				// end, so its option list absorbs the new combinations.
				for(int j=0;j<rights.size();j++){
					if(rights.get(j).getBegin()==newBegin){
						combineOption = rights.get(j);
						lstOptions = combineOption.getListOptions();
						break;
					}
				}
				if(combineOption == null){
					combineOption = new TransOptionsInRegion();
					combineOption.setBegin(newBegin);
					combineOption.setEnd(newEnd);
					// The tag of an unruled join is the two tags joined with "+", so later rule
					// heads can match it.
					combineOption.setTag(prev.getTag()+"+"+right.getTag());
					combineOption.setSource(prev.getSource()+" "+right.getSource());
					
					rights.add(combineOption);
					lstOptions = new ArrayList<TransOption>();
				}

				for (TransOption prevTo : prev.getListOptions()) {
					for(TransOption rightTo : right.getListOptions()){
						TransOption combinedTo = CombineTransOption(prevTo,rightTo,1);
						AddTransOption(combinedTo, lstOptions, maxOptionReserved);
					}
				}
				combineOption.setListOptions(lstOptions);
				break;
			}
		}
		
		// With no adjacent region, prev is merged only if it ends where rights.get(0) ends: into
		// the region with the same begin, or appended. Otherwise it is not added.
		if(!bCombined){
			if( prev.getEnd()== rights.get(0).getEnd()){
				for(int j=0;j<rights.size();j++){
					if(rights.get(j).getBegin()==prev.getBegin()){
						TransOptionsInRegion combineOption = rights.get(j);
						for (TransOption transOption : prev.getListOptions()) {
							AddTransOption(transOption, combineOption.getListOptions(), maxOptionReserved);
						}
						bCombined = true;
						break;
					}
				}
				if(!bCombined){
					rights.add(prev);
				}
			}
		}
	}
	/**
	 * Joins two adjacent regions into a new one. If either is null, the other is returned.
	 * Directions 1 and 2 choose one order and any larger value produces both. Non-adjacent regions
	 * give null.
	 */
	private TransOptionsInRegion CombineTransOptionsInRegion(TransOptionsInRegion prev,TransOptionsInRegion right,int direction) {
		if(prev==null){
			return right;
		}
		if(right==null){
			return prev;
		}
		
		boolean bCombined = false;
		if(right.getBegin()-prev.getEnd()==1){
			TransOptionsInRegion combineOption = new TransOptionsInRegion();
			
			combineOption.setBegin(prev.getBegin());
			combineOption.setEnd(right.getEnd());
			combineOption.setTag(prev.getTag()+"+"+right.getTag());
			combineOption.setSource(prev.getSource()+" "+right.getSource());
			
			List<TransOption> lstOptions = new ArrayList<TransOption>();
			for (TransOption prevTo : prev.getListOptions()) {
				for(TransOption rightTo : right.getListOptions()){
					if(direction <= 2){
						TransOption combinedTo = CombineTransOption(prevTo,rightTo,direction);
						AddTransOption(combinedTo, lstOptions, maxOptionReserved);						
					}else{
						TransOption combinedTo = CombineTransOption(prevTo,rightTo,1);
						AddTransOption(combinedTo, lstOptions, maxOptionReserved);
						combinedTo = CombineTransOption(prevTo,rightTo,2);
						AddTransOption(combinedTo, lstOptions, maxOptionReserved);
					}	
				}
			}
			combineOption.setListOptions(lstOptions);
			return combineOption;
		}
		return null;
	}
	
	/**
	 * Single-word region [wIndex,wIndex] whose options come from every model entry for the word,
	 * ranked and capped.
	 */
	private TransOptionsInRegion createTransOptionInRegionWithWord(String word,String tag,int wIndex) {
		TransOptionsInRegion toIR = new TransOptionsInRegion();
		toIR.setBegin(wIndex);
		toIR.setEnd(wIndex);
		toIR.setTag(tag);
		toIR.setSource(word);
		
		List<TransOption> lstTransOptions = new ArrayList<TransOption>();
		List<TransEntry> entrys = tm.getEntrys(word);
		if(entrys !=null){
			for (TransEntry entry : entrys) {
				TransOption to = createTransOptionFromEntry(entry);
				// A one-character target gets 1 added to its score, which moves it later in the
				// ascending order.
				if(entry.getTarget().length()==1){
					to.setScore(to.getScore() + 1);
				}
				AddTransOption(to, lstTransOptions, maxOptionReserved);
			}
		}else{
			// An unknown word passes through untranslated with score 0, so the sentence still
			// covers it.
			TransOption to = new TransOption();
			to.setSource(word);
			to.setType(tag);
			to.setScore(0);
			to.setTrans(word);
			
			AddTransOption(to, lstTransOptions, maxOptionReserved);
		}
		toIR.setListOptions(lstTransOptions);
		return toIR;
	}
	
	/**
	 * True only when the regions are adjacent and at least one rule head matches the pair through
	 * combineTag.
	 */
	private boolean isCanCombine(TransOptionsInRegion prev,TransOptionsInRegion right,List<TransRule> rules){
		if(prev.getEnd()!=right.getBegin()-1) return false;
		
		for(TransRule rule:rules){
			if(combineTag(prev, right, rule)!=null)
				return true;
		}
		return false;
	}
	private String combineTag(TransOptionsInRegion prev,TransOptionsInRegion right,TransRule rule){
		// The head may name either side by tag or by source text, so four spellings are tried. For
		// prev tag "n" and right tag "a", head "n+a" matches and the rule's tail becomes the new
		// tag.
		if( rule.getHead().equalsIgnoreCase(prev.getTag()+"+"+right.getTag())
				|| rule.getHead().equalsIgnoreCase(prev.getTag()+"+"+right.getSource())
				|| rule.getHead().equalsIgnoreCase(prev.getSource()+"+"+right.getTag())
				|| rule.getHead().equalsIgnoreCase(prev.getSource()+"+"+right.getSource())  ){
			return rule.getTail();
		}
		return null;
	}
	/**
	 * Produces one combined region per matching rule, each tagged with that rule's tail, so two
	 * matching rules give two regions over the same span. Returns null when the regions are not
	 * adjacent.
	 */
	private List<TransOptionsInRegion> combineCandState(TransOptionsInRegion prev,TransOptionsInRegion right,List<TransRule> rules){
		if(right.getBegin()-prev.getEnd()!=1) return null;
		
		List<TransOptionsInRegion> lstToIR = new ArrayList<TransOptionsInRegion>();
		for(TransRule rule:rules){
			String newTag = combineTag(prev, right, rule);
			if(newTag==null) continue;
			
			TransOptionsInRegion combinedToIR = new TransOptionsInRegion();
			combinedToIR.setEnd(right.getEnd());
			combinedToIR.setBegin(prev.getBegin());
			combinedToIR.setTag(newTag);
			combinedToIR.setSource(prev.getSource()+" "+right.getSource());
			
			List<TransOption> lstOptions = new ArrayList<TransOption>();
			for (TransOption prevTo : prev.getListOptions()) {
				for(TransOption rightTo : right.getListOptions()){
					if(rule.getDirection()==1){
						TransOption combinedTo = CombineTransOption(prevTo,rightTo,1);
						AddTransOption(combinedTo, lstOptions, maxOptionReserved);
					}else if(rule.getDirection()==2){
						TransOption combinedTo = CombineTransOption(prevTo,rightTo,2);
						AddTransOption(combinedTo, lstOptions, maxOptionReserved);
					}else{
						TransOption combinedTo = CombineTransOption(prevTo,rightTo,1);
						AddTransOption(combinedTo, lstOptions, maxOptionReserved);
						combinedTo = CombineTransOption(prevTo,rightTo,2);
						AddTransOption(combinedTo, lstOptions, maxOptionReserved);
					}	
				}
			}
			combinedToIR.setListOptions(lstOptions);
			lstToIR.add(combinedToIR);
		}
		return lstToIR;
	}
	
	
	/**
	 * Right-to-left scan of the first tagged sentence that turns rule-combinable words into
	 * growing candidate regions and folds everything else into a stable suffix. Any exception is
	 * printed and reported as null.
	 */
	public String tranlsateSentenceX(String source){
		try{
			Initialize();
			hashTransOption = new Hashtable<String, List<TransOption>>();
			hashLMScore = new Hashtable<String, Double>();
			
			String[] sentences = tagger.TagText(source, true,false,true);
			String result = "";
			String sentence = sentences[0];
			System.out.println(sentence);
			String[] wordsWithTag = sentence.split("\\s+");
			String[] words = new String[wordsWithTag.length];
			String[] tags = new String[wordsWithTag.length];
			// Greedy groups split at the last slash that leaves a non-empty tag, so "a/b/NN"
			// yields word "a/b" and tag "NN". A token with no slash leaves null entries.
			Pattern patWordWithTag = Pattern.compile("(\\S+)/(\\S+)",Pattern.CASE_INSENSITIVE);
			for(int w=0;w<wordsWithTag.length;w++){
				Matcher m = patWordWithTag.matcher(wordsWithTag[w]);
				if(m.find()){
					// Underscores that join the syllables of a tagged word become spaces, and the
					// result is lowercased to match rule heads and model keys.
					words[w] = m.group(1).replaceAll("_", " ").trim().toLowerCase();
					tags[w] = m.group(2).trim().toLowerCase();
				}
			}
			
			// candStates holds regions that start at the current position and may still grow by
			// rules. stableTransOptions holds regions reaching to the sentence end, and after each
			// clear only the one covering the scanned suffix remains.
			List<TransOptionsInRegion> candStates = new ArrayList<TransOptionsInRegion>(); //(end,begin)
			List<TransOptionsInRegion> stableTransOptions = new ArrayList<TransOptionsInRegion>();
			List<TransOptionsInRegion> lstNewState = new ArrayList<TransOptionsInRegion>();
			// Scans right to left. After index 0, pending candidates are flushed.
			for(int w=words.length-1;w>=0;w--){
				String word = words[w];
				String tag = tags[w];
				if(!isWordFixed(rules, word, tag)){//非标点词
					if(candStates.isEmpty()){
						TransOptionsInRegion toInRegion = createTransOptionInRegionWithWord(word,tag,w);
						candStates.add(toInRegion);
					}else{
						lstNewState.clear();
						// Each existing candidate is first folded into the stable suffix; then a
						// new single-word region is added, plus any rule-made combinations of the
						// word with that candidate.
						for(TransOptionsInRegion toIR : candStates){
							CombineTransOptionsInRegion(toIR,stableTransOptions);
							TransOptionsInRegion toInRegion = createTransOptionInRegionWithWord(word,tag,w);
							lstNewState.add(toInRegion);
							if(isCanCombine(toInRegion,toIR,rules))
								lstNewState.addAll(combineCandState(toInRegion, toIR, rules));
						}
						candStates.clear();
						candStates.addAll(lstNewState);
					}
				}else{	//固定词(虚词、句末的点号)，标点的处理
					if(w == 0){
						int i = 1;
					}
					// A fixed word closes the current candidates. They are folded in and only the
					// suffix [w+1..n-1] is kept; then the fixed word itself is folded in and only
					// [w..n-1] is kept.
					CombineTransOptionsInRegion(candStates, stableTransOptions);
					ClearTransOptionsInRegion(stableTransOptions,w+1,words.length-1);
					candStates.clear();
					
					CombineTransOptionsInRegion(word,tag,w,stableTransOptions);
					ClearTransOptionsInRegion(stableTransOptions,w,words.length-1);
				}
				// At the first word the remaining candidates are flushed, so the stable list ends
				// with just the whole-sentence region.
				if(w==0 && candStates.size()>0){
					CombineTransOptionsInRegion(candStates, stableTransOptions);
					ClearTransOptionsInRegion(stableTransOptions,w,words.length-1);
				}
			}
			
			// Needs a region covering the whole sentence to remain; otherwise get(0) throws, and
			// the catch returns null, which tranlsate treats as "use the chart instead".
			List<TransOption> transOptionsResult = stableTransOptions.get(0).getListOptions();
			for(TransOption to : transOptionsResult){
				System.out.println(sentence + " : "+to.getTrans()+":"+to.getScore());
			}
			result +=  transOptionsResult.get(0).getTrans() +"\r\n";

			return result;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Same right-to-left scan as tranlsateSentenceX, but it creates one new word region per step
	 * and then rescores the final candidates with the language model. When bHaveTag is true, the
	 * source must already be "word/tag" tokens.
	 */
	public String tranlsateSentenceX_withTMScore(String source,boolean bHaveTag){
		try{
			Initialize();
			hashTransOption = new Hashtable<String, List<TransOption>>();
			hashLMScore = new Hashtable<String, Double>();
			
			String[] sentences ;
			String sentence = source;
			if(bHaveTag==false){
				sentences = tagger.TagText(source, true,false,true);
				sentence = sentences[0];
			}
			String result = "";
			
			System.out.println(sentence);
			String[] wordsWithTag = sentence.split("\\s+");
			String[] words = new String[wordsWithTag.length];
			String[] tags = new String[wordsWithTag.length];
			Pattern patWordWithTag = Pattern.compile("(\\S+)/(\\S+)",Pattern.CASE_INSENSITIVE);
			for(int w=0;w<wordsWithTag.length;w++){
				Matcher m = patWordWithTag.matcher(wordsWithTag[w]);
				if(m.find()){
					words[w] = m.group(1).replaceAll("_", " ").trim().toLowerCase();
					tags[w] = m.group(2).trim().toLowerCase();
				}
			}
			
			List<TransOptionsInRegion> candStates = new ArrayList<TransOptionsInRegion>(); //(end,begin)
			List<TransOptionsInRegion> stableTransOptions = new ArrayList<TransOptionsInRegion>();
			List<TransOptionsInRegion> lstNewState = new ArrayList<TransOptionsInRegion>();
			for(int w=words.length-1;w>=0;w--){ //逐词分析
				String word = words[w];
				String tag = tags[w];
				// Fixed words cut the sentence: pending candidates are folded in before the fixed
				// word, and the stable list is trimmed to the suffix each time.
				if(isWordFixed(rules,word,tag)){//固定词(虚词、句末的点号)，标点的处理
					CombineTransOptionsInRegion(candStates, stableTransOptions);
					ClearTransOptionsInRegion(stableTransOptions,w+1,words.length-1);
					candStates.clear();
					
					CombineTransOptionsInRegion(word,tag,w,stableTransOptions);
					ClearTransOptionsInRegion(stableTransOptions,w,words.length-1);
				}else{
					if(candStates.isEmpty()){//非标点词+之前没有短语则，直接查词典
						TransOptionsInRegion toInRegion = createTransOptionInRegionWithWord(word,tag,w);
						candStates.add(toInRegion);
					}else{	//非标点词+之前的短语，则组合翻译
						lstNewState.clear();
						TransOptionsInRegion toInRegion = createTransOptionInRegionWithWord(word,tag,w);
						lstNewState.add(toInRegion);
						for(TransOptionsInRegion toIR : candStates){
							CombineTransOptionsInRegion(toIR,stableTransOptions);
							if(isCanCombine(toInRegion,toIR,rules))
								lstNewState.addAll(combineCandState(toInRegion, toIR, rules));
						}
						candStates.clear();
						candStates.addAll(lstNewState);
					}
				}
				if(w==0){
					if(candStates.size()>0){
						CombineTransOptionsInRegion(candStates, stableTransOptions);
					}
					ClearTransOptionsInRegion(stableTransOptions,w,words.length-1);
				}
			}
			
			List<TransOption> transOptionsResult = stableTransOptions.get(0).getListOptions();
			List<TransOption> finalResults = new ArrayList<TransOption>();
			for(TransOption to : transOptionsResult){
				System.out.println(sentence + " : "+to.getTrans()+":"+to.getScore() + ":"+ to.getTmScore());
				// Replaces each candidate's score with the LM score of the whole sentence inside
				// boundary markers, then adds 1 per single-character word before ranking again.
				to.setScore(lm.getLMScore("<s> "+to.getTrans()+" </s>"));
				String[] wordsF = to.getTrans().split("\\s+");
				for(String wo:wordsF){
					if(wo.length()==1) to.setScore(to.getScore()+1);
				}
				
				AddTransOption(to, finalResults, maxOptionReserved);
			}
			result +=  finalResults.get(0).getTrans() +"\r\n";

			return result;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Second-level scan over whole-chunk regions, right to left, with the chunk label as the tag
	 * for rule tests. It returns the region spanning from the first chunk's begin to the last
	 * chunk's end.
	 */
	public TransOptionsInRegion translateChunk(TransOptionsInRegion[] chunkTrans){
	
		List<TransOptionsInRegion> candStates = new ArrayList<TransOptionsInRegion>(); //(end,begin)
		List<TransOptionsInRegion> stableTransOptions = new ArrayList<TransOptionsInRegion>();
		List<TransOptionsInRegion> lstNewState = new ArrayList<TransOptionsInRegion>();
		int maxEnd = 0;
		for(int w=chunkTrans.length-1;w>=0;w--){ //逐词分析
			TransOptionsInRegion toInRegion = chunkTrans[w];
			// The last chunk's end is the right edge that every clear keeps.
			if(w==chunkTrans.length-1) maxEnd = toInRegion.getEnd();
			if(isWordFixed(rules,toInRegion)){//固定词(虚词)
				CombineTransOptionsInRegion(candStates, stableTransOptions);
				ClearTransOptionsInRegion(stableTransOptions,toInRegion.getEnd()+1,maxEnd);
				candStates.clear();
				
				CombineTransOptionsInRegion(toInRegion,stableTransOptions);
				ClearTransOptionsInRegion(stableTransOptions,toInRegion.getBegin(),maxEnd);
			}else{
				if(candStates.isEmpty()){//非标点词+之前没有短语则，直接查词典
					candStates.add(toInRegion);
				}else{	//非标点词+之前的短语，则组合翻译
					lstNewState.clear();
					lstNewState.add(toInRegion);
					for(TransOptionsInRegion toIR : candStates){
						CombineTransOptionsInRegion(toIR,stableTransOptions);
						if(isCanCombine(toInRegion,toIR,rules))
							lstNewState.addAll(combineCandState(toInRegion, toIR, rules));
					}
					candStates.clear();
					candStates.addAll(lstNewState);
				}
			}
			if(w==0){
				if(candStates.size()>0){
					CombineTransOptionsInRegion(candStates, stableTransOptions);
				}
				ClearTransOptionsInRegion(stableTransOptions,toInRegion.getBegin(),maxEnd);
			}
		}
		return stableTransOptions.get(0);
	}
	/**
	 * Translates the words begin..end of one chunk. Example with three combinable words and no
	 * matching rule: w=2 makes the candidate R2; w=1 folds R2 into the empty stable list; w=0
	 * folds R1 into R2 to make [1,2]. The final flush folds R0 into [1,2] to make [0,2] in source
	 * order, which is the one region left after the clear.
	 */
	public TransOptionsInRegion translateChunk(String[] words,String[] tags,String[] chunktags,int begin,int end){
		List<TransOptionsInRegion> candStates = new ArrayList<TransOptionsInRegion>(); //(end,begin)
		List<TransOptionsInRegion> stableTransOptions = new ArrayList<TransOptionsInRegion>();
		List<TransOptionsInRegion> lstNewState = new ArrayList<TransOptionsInRegion>();
		for(int w=end;w>=begin;w--){ //逐词分析
			String word = words[w];
			String tag = tags[w];
			if(isWordFixed(rules,word,tag)){//固定词(虚词)
				CombineTransOptionsInRegion(candStates, stableTransOptions);
				ClearTransOptionsInRegion(stableTransOptions,w+1,end);
				candStates.clear();
				
				CombineTransOptionsInRegion(word,tag,w,stableTransOptions);
				ClearTransOptionsInRegion(stableTransOptions,w,end);
			}else{
				if(candStates.isEmpty()){//非标点词+之前没有短语则，直接查词典
					TransOptionsInRegion toInRegion = createTransOptionInRegionWithWord(word,tag,w);
					candStates.add(toInRegion);
				}else{	//非标点词+之前的短语，则组合翻译
					lstNewState.clear();
					TransOptionsInRegion toInRegion = createTransOptionInRegionWithWord(word,tag,w);
					lstNewState.add(toInRegion);
					for(TransOptionsInRegion toIR : candStates){
						CombineTransOptionsInRegion(toIR,stableTransOptions);
						if(isCanCombine(toInRegion,toIR,rules))
							lstNewState.addAll(combineCandState(toInRegion, toIR, rules));
					}
					candStates.clear();
					candStates.addAll(lstNewState);
				}
			}
			if(w==begin){
				if(candStates.size()>0){
					CombineTransOptionsInRegion(candStates, stableTransOptions);
				}
				ClearTransOptionsInRegion(stableTransOptions,w,end);
			}
		}
		// get(0) needs a region spanning exactly begin..end; otherwise it throws and the caller's
		// catch returns null.
		return stableTransOptions.get(0);
	}
	
	/**
	 * Variant with no fixed-word cut: every word, by rule or by plain adjacency, combines with all
	 * existing states through CombineNewTransOptionsInRegion. Only the region spanning begin..end
	 * is returned.
	 */
	public TransOptionsInRegion translateChunkX(String[] words,String[] tags,String[] chunktags,int begin,int end){
		List<TransOptionsInRegion> candStates = new ArrayList<TransOptionsInRegion>(); //(end,begin)
		List<TransOptionsInRegion> stableTransOptions = new ArrayList<TransOptionsInRegion>();
		List<TransOptionsInRegion> lstNewState = new ArrayList<TransOptionsInRegion>();
		for(int w=end;w>=begin;w--){ //逐词分析
			String word = words[w];
			String tag = tags[w];
			if(candStates.isEmpty()){//非标点词+之前没有短语则，直接查词典
				TransOptionsInRegion toInRegion = createTransOptionInRegionWithWord(word,tag,w);
				candStates.add(toInRegion);
			}else{//非标点词+之前的短语，则组合翻译
				lstNewState.clear();
				TransOptionsInRegion toInRegion = createTransOptionInRegionWithWord(word,tag,w);
				// CombineNewTransOptionsInRegion returns the same list it was given, after adding
				// the new states.
				candStates = CombineNewTransOptionsInRegion(toInRegion,candStates);
			}
			if(w==begin){
				ClearTransOptionsInRegion(candStates,w,end);
			}
		}
		return candStates.get(0);
	}
	/**
	 * Chunk-level counterpart of translateChunkX, scanning chunk regions right to left with no
	 * fixed-chunk cut.
	 */
	public TransOptionsInRegion translateChunkX(TransOptionsInRegion[] chunkTrans){
	
		List<TransOptionsInRegion> candStates = new ArrayList<TransOptionsInRegion>(); //(end,begin)
		List<TransOptionsInRegion> stableTransOptions = new ArrayList<TransOptionsInRegion>();
		List<TransOptionsInRegion> lstNewState = new ArrayList<TransOptionsInRegion>();
		int maxEnd = 0;
		for(int w=chunkTrans.length-1;w>=0;w--){ //逐词分析
			TransOptionsInRegion toInRegion = chunkTrans[w];
			if(w==chunkTrans.length-1) maxEnd = toInRegion.getEnd();
			if(candStates.isEmpty()){//非标点词+之前没有短语则，直接查词典
				candStates.add(toInRegion);
			}else{	//非标点词+之前的短语，则组合翻译
				candStates = CombineNewTransOptionsInRegion(toInRegion,candStates);
			}
			if(w==0){
				ClearTransOptionsInRegion(candStates,toInRegion.getBegin(),maxEnd);
			}
		}
		return candStates.get(0);
	}
	
	/**
	 * Breadth-first expansion from the new region. Each rule-made combination with an existing
	 * state is queued so it can combine further, while a plain adjacent join is recorded but not
	 * queued. Every queued region ends strictly further right than its source, so the queue
	 * drains. Results are merged into lstStates, which is also returned.
	 */
	private List<TransOptionsInRegion> CombineNewTransOptionsInRegion(TransOptionsInRegion newtoIR, List<TransOptionsInRegion> lstStates) {
		List<TransOptionsInRegion> lstQueueStates = new ArrayList<TransOptionsInRegion>();
		lstQueueStates.add(newtoIR);
		
		List<TransOptionsInRegion> lstNewStates = new ArrayList<TransOptionsInRegion>();
		lstNewStates.add(newtoIR);
		while(lstQueueStates.size()>0){
			TransOptionsInRegion eachNewState = lstQueueStates.get(0);
			lstQueueStates.remove(0);
			
			for(TransOptionsInRegion toIR : lstStates){
				if(isCanCombine(eachNewState,toIR,rules)){
					List<TransOptionsInRegion> lstNewCombineCands = combineCandState(eachNewState, toIR, rules);
					if(lstNewCombineCands != null){
						lstQueueStates.addAll(lstNewCombineCands);
						lstNewStates.addAll(lstNewCombineCands);
					}			
				}else{
					if(toIR.getBegin()==eachNewState.getEnd()+1){
						// Adjacency is already checked, so this direct-order join is never null.
						TransOptionsInRegion combinedToIR = CombineTransOptionsInRegion(eachNewState,toIR,1);
						lstNewStates.add(combinedToIR);
					}
				}
			}
		}
		
		AddTransOptionsInRegions(lstNewStates,lstStates);
		
		return lstStates;
	}
	/**
	 * Merges regions by exact span: options of a region whose span already exists are ranked into
	 * that region's list, and new spans are appended.
	 */
	private void AddTransOptionsInRegions(List<TransOptionsInRegion> lstNewStates,List<TransOptionsInRegion> lstStates) {
		if(lstNewStates == null || lstNewStates.size() == 0) return;
		if(lstStates == null) lstStates = new ArrayList<TransOptionsInRegion>();
		for(int i=0;i<lstNewStates.size();i++){
			TransOptionsInRegion toNewIR = lstNewStates.get(i);
			
			boolean bCombined = false;
			for(int j=0;j<lstStates.size();j++){
				TransOptionsInRegion toIR = lstStates.get(j);
				
				if(toNewIR.getBegin()==toIR.getBegin() && toNewIR.getEnd()==toIR.getEnd()){
					bCombined = true;
					
					for (TransOption newTo : toNewIR.getListOptions()) {
						AddTransOption(newTo, toIR.getListOptions(), maxOptionReserved);
					}
					break;
				}
			}
			if(!bCombined){
				lstStates.add(toNewIR);
			}
		}
	}
	
	
	/**
	 * Main chunk pipeline: tag the sentence unless it is already tagged, chunk it, translate each
	 * chunk, then combine the chunk results. The model's ranking is used directly, with no LM
	 * rescoring.
	 */
	public String tranlsateSentenceX_withTMScore_ByChunk(String source,boolean bhaveTag){
		try{
			Initialize();
			hashTransOption = new Hashtable<String, List<TransOption>>();
			hashLMScore = new Hashtable<String, Double>();
			
			String[] sentences ;
			String sentence = source;
			if(bhaveTag==false){
				sentences = tagger.TagText(source, true,false,true);
				sentence = sentences[0];
			}
			
			String result = "";
			
			System.out.println(sentence);
			String[] wordsWithTag = sentence.split("\\s+");
			String[] words = new String[wordsWithTag.length];
			String[] tags = new String[wordsWithTag.length];
			// The chunker must give one tag per token; a null or mismatched result falls back to
			// the unchunked tranlsateSentenceX_withTMScore.
			String[] chunkTags = chunker.chunk(sentence,true);
			if(chunkTags==null || chunkTags.length!= words.length)
				return  tranlsateSentenceX_withTMScore(source,bhaveTag);
			
			Pattern patWordWithTag = Pattern.compile("(\\S+)/(\\S+)",Pattern.CASE_INSENSITIVE);
			for(int w=0;w<wordsWithTag.length;w++){
				Matcher m = patWordWithTag.matcher(wordsWithTag[w]);
				if(m.find()){
					words[w] = m.group(1).replaceAll("_", " ").trim().toLowerCase();
					tags[w] = m.group(2).trim().toLowerCase();
				}
			}
			
			List<TransOptionsInRegion> lstChunks = new ArrayList<TransOptionsInRegion>();
			int ckbegin=-1,ckend=0;
			String currTag = "";
			for(int w=0;w<words.length;w++){
				// A chunk ends before any tag that does not start with 'I'. For B-NP I-NP B-VP the
				// chunks are [0,1] labelled "np" and [2,2] labelled "vp", and the last chunk is
				// closed after the loop.
				if(ckbegin>=0 && chunkTags[w].charAt(0)!='I'){
					TransOptionsInRegion toIR = translateChunk(words,tags,chunkTags,ckbegin,ckend);
					toIR.setTag(currTag);
					lstChunks.add(toIR);
					
					ckbegin=w;
					ckend = w;
					currTag = (chunkTags[w].replaceAll("B-", "").trim().toLowerCase());
				}else{
					if(ckbegin==-1){
						ckbegin=w;
						currTag = (chunkTags[w].replaceAll("B-", "").trim().toLowerCase());
					}
					ckend=w;
				}
			}
			TransOptionsInRegion toIR = translateChunk(words,tags,chunkTags,ckbegin,ckend);
			toIR.setTag(currTag);
			lstChunks.add(toIR);
			
			TransOptionsInRegion[] toIRArray = new TransOptionsInRegion[lstChunks.size()];
			for(int i=0;i<lstChunks.size();i++)
				toIRArray[i] = lstChunks.get(i);
			
			// Chunk regions are combined with the same rule scan, using chunk labels as tags.
			TransOptionsInRegion resultToIR = translateChunk(toIRArray);
			List<TransOption> transOptionsResult = resultToIR.getListOptions();
			
			List<TransOption> finalResults = new ArrayList<TransOption>();
			for(TransOption to : transOptionsResult){
				System.out.println(sentence + " : "+to.getTrans()+":"+to.getScore() + ":"+ to.getTmScore());
				//快速版本，不在计算语言模型得分。
			}
			
			// Returns the top candidate trimmed, without the line break the other sentence methods
			// append.
			result +=  transOptionsResult.get(0).getTrans().trim();
			
			return result;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	//word segmentation by translation model
	public List<String> WordSegment_ByTM(String text){
		// Greedy right-to-left segmentation of raw whitespace tokens. Ending at word w, it tries
		// the longest window of up to maxGram words that the model knows and moves w past it;
		// otherwise it keeps the single word.
		String[] words = text.split("\\s+");
		int len = words.length;
		List<String> lstPhrases = new ArrayList<String>();
		for(int w=len-1;w>=0;w--){
			List<String> lstPhraseWords = new ArrayList<String>();
			lstPhraseWords.add(words[w]);
			
			int firstgram = 1;
			// Builds the window leftwards. For "a b c d e" at w=4 it holds b c d e; near the start
			// the loop stops early at index 0.
			for(firstgram=1;firstgram<maxGram;firstgram++){
				int beg = w-firstgram;
				if(beg<0) break;
				lstPhraseWords.add(0, words[beg]);
			}
			// After the loop, firstgram counts the extra words to the left of w; at w=0 it becomes
			// 0 and no phrase lookup happens.
			firstgram--;
			boolean bFindEntry = false;
			// Tries from longest to shortest by dropping the leftmost word. The word at w alone is
			// never looked up, because g stops at 1.
			for(int g=firstgram;g>=1;g--){
				String candPhrase = Utility2.list2String(lstPhraseWords);
				if(tm.getEntrys(candPhrase)!=null){
					lstPhrases.add(0,candPhrase);
					// Skips the g extra words; together with the loop's own w-- the scan resumes
					// just before the matched phrase.
					w-=g;
					bFindEntry = true;
					break;
				}else{
					lstPhraseWords.remove(0);
				}
			}
			if(!bFindEntry){
				lstPhrases.add(0,words[w]);
			}
		}
		
		return lstPhrases;
	}
	
	//基于短语表的分词
	public String tranlsateSentenceX_withTMScore_ByChunk_ByPhraseTable(String source,boolean bhaveTag){
		// Re-segments the tagger's tokens against the phrase table before chunking. Adjacent
		// tokens known together to the model are merged, and unknown multi-syllable tokens are
		// split into smaller known pieces. The result is then chunked, translated, and rescored
		// with the language model.
		try{
			Initialize();
			hashTransOption = new Hashtable<String, List<TransOption>>();
			hashLMScore = new Hashtable<String, Double>();
			
			String[] sentences ;
			String sentence = source;
			if(bhaveTag==false){
				sentences = tagger.TagText(source, true,false,true);
				sentence = sentences[0];
			}
			
			String result = "";
			
			System.out.println(sentence);
			String[] wordsWithTag = sentence.split("\\s+");
			String[] words = new String[wordsWithTag.length];
			int[] wordsLength = new int[wordsWithTag.length];
			String[] tags = new String[wordsWithTag.length];
			Pattern patWordWithTag = Pattern.compile("(\\S+)/(\\S+)",Pattern.CASE_INSENSITIVE);
			for(int w=0;w<wordsWithTag.length;w++){
				Matcher m = patWordWithTag.matcher(wordsWithTag[w]);
				if(m.find()){
					words[w] = m.group(1).replaceAll("_", " ").trim();
					// Number of syllables in the token, used to keep merged phrases within maxGram
					// syllables.
					wordsLength[w] = words[w].split("\\s+").length;
					tags[w] = m.group(2).trim();
				}
			}
			
			List<String> lstRealWords = new ArrayList<String>();
			List<String> lstRealTags = new ArrayList<String>();
			for(int w=words.length-1;w>=0;w--){
				String phrase = words[w];
				int len = wordsLength[w];
				List<String> lstPhraseWords = new ArrayList<String>();
				lstPhraseWords.add(phrase);
				
				int firstgram = 1;
				for(firstgram=1;firstgram<maxGram;firstgram++){
					int beg = w-firstgram;
					if(beg<0) break;
					// The syllable budget stops the window. For tokens "a_b" (2), "c" (1), "d_e"
					// (2) scanned at "d_e", adding "c" gives 3 but adding "a_b" would give 5, so
					// only "c d e" is tried.
					if(len+wordsLength[beg]>maxGram) break;
					len+=wordsLength[beg];
					lstPhraseWords.add(0, words[beg]);
				}
				firstgram--;
				
				boolean bFindEntry = false;
				for(int g=firstgram;g>=1;){
					String candPhrase = Utility2.list2String(lstPhraseWords);
					if(tm.getEntrys(candPhrase)!=null){
						lstRealWords.add(0,candPhrase);
						// A merged phrase takes the tag of its leftmost token.
						lstRealTags.add(0, tags[w-g]);
						w-=g;
						bFindEntry = true;
						break;
					}else{
						lstPhraseWords.remove(0);
						g--;
					}
				}
				if(!bFindEntry){
					// A single token the model does not know is split by WordSegment_ByTM, and
					// every piece keeps the token's tag.
					if(tm.getEntrys(phrase)==null){//开始从右到左分词
						List<String> lstSubPhrases = WordSegment_ByTM(phrase);
						
						for(int i=lstSubPhrases.size()-1;i>=0;i--){
							String subphrase = lstSubPhrases.get(i);
							lstRealWords.add(0,subphrase);
							lstRealTags.add(0, tags[w]);
						}
					}else{
						lstRealWords.add(0,phrase);
						lstRealTags.add(0, tags[w]);
					}
				}
			}
			
			words = lstRealWords.toArray(new String[0]);
			tags = lstRealTags.toArray(new String[0]);
			
			String[] chunkTags = chunker.chunk(words,tags);
			if(chunkTags==null || chunkTags.length!= words.length)
				return  tranlsateSentenceX_withTMScore(source,bhaveTag);
			
			// Tags are lowercased only after chunking, so the chunker sees the tagger's original
			// casing; words are trimmed but keep their case.
			for(int w=0;w<words.length;w++){
				words[w] = words[w].trim();
				tags[w] = tags[w].trim().toLowerCase();
			}
			
			List<TransOptionsInRegion> lstChunks = new ArrayList<TransOptionsInRegion>();
			int ckbegin=-1,ckend=0;
			String currTag = "";
			for(int w=0;w<words.length;w++){
				if(ckbegin>=0 && chunkTags[w].charAt(0)!='I'){
					TransOptionsInRegion toIR = translateChunk(words,tags,chunkTags,ckbegin,ckend);
					toIR.setTag(currTag);
					lstChunks.add(toIR);
					
					ckbegin=w;
					ckend = w;
					currTag = (chunkTags[w].replaceAll("B-", "").trim().toLowerCase());
				}else{
					if(ckbegin==-1){
						ckbegin=w;
						currTag = (chunkTags[w].replaceAll("B-", "").trim().toLowerCase());
					}
					ckend=w;
				}
			}
			TransOptionsInRegion toIR = translateChunk(words,tags,chunkTags,ckbegin,ckend);
			toIR.setTag(currTag);
			lstChunks.add(toIR);
			
			TransOptionsInRegion[] toIRArray = new TransOptionsInRegion[lstChunks.size()];
			for(int i=0;i<lstChunks.size();i++)
				toIRArray[i] = lstChunks.get(i);
			
			TransOptionsInRegion resultToIR = translateChunk(toIRArray);
			List<TransOption> transOptionsResult = resultToIR.getListOptions();
			
			List<TransOption> finalResults = new ArrayList<TransOption>();
			for(TransOption to : transOptionsResult){
				System.out.println(sentence + " : "+to.getTrans()+":"+to.getScore() + ":"+ to.getTmScore());
				
				String candTrans = to.getTrans().trim();
				// A candidate not ending in one of the listed punctuation marks gets " 。" appended
				// before LM scoring; the bonus below still counts words of the unmodified
				// translation.
				String lastLetter = candTrans.substring(candTrans.length()-1);
				if(!lastLetter.matches("[。,？\\?，；]")){
					candTrans = candTrans + " 。";
				}
				to.setScore(lm.getLMScore("<s> "+candTrans+" </s>"));
				String[] wordsF = to.getTrans().split("\\s+");
				for(String wo:wordsF){
					if(wo.length()==1) to.setScore(to.getScore()+1);
				}
				AddTransOption(to, finalResults, maxOptionReserved);
			}
			
			// Ranking by AddTransOption still adds each candidate's TM score to the new LM-based
			// score.
			result +=  finalResults.get(0).getTrans() +"\r\n";
			
			return result;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	//基于短语表分词
	public String tranlsateSentenceX_withTMScore_ByChunk_ByPhraseTableX(String source,boolean bhaveTag){
		// Same pipeline as the method above, except that it trims the input and uses
		// translateChunkX, which lets every word combine by adjacency, not only rule words. It
		// returns the top result without a trailing line break.
		try{
			Initialize();
			hashTransOption = new Hashtable<String, List<TransOption>>();
			hashLMScore = new Hashtable<String, Double>();
			
			String[] sentences ;
			String sentence = source.trim();
			if(bhaveTag==false){
				sentences = tagger.TagText(source, true,false,true);
				sentence = sentences[0].trim();
			}
			
			String result = "";
			
			System.out.println(sentence);
			String[] wordsWithTag = sentence.split("\\s+");
			String[] words = new String[wordsWithTag.length];
			int[] wordsLength = new int[wordsWithTag.length];
			String[] tags = new String[wordsWithTag.length];
			Pattern patWordWithTag = Pattern.compile("(\\S+)/(\\S+)",Pattern.CASE_INSENSITIVE);
			for(int w=0;w<wordsWithTag.length;w++){
				Matcher m = patWordWithTag.matcher(wordsWithTag[w]);
				if(m.find()){
					words[w] = m.group(1).replaceAll("_", " ").trim();
					wordsLength[w] = words[w].split("\\s+").length;
					tags[w] = m.group(2).trim();
				}
			}
			
			List<String> lstRealWords = new ArrayList<String>();
			List<String> lstRealTags = new ArrayList<String>();
			for(int w=words.length-1;w>=0;w--){
				String phrase = words[w];
				int len = wordsLength[w];
				List<String> lstPhraseWords = new ArrayList<String>();
				lstPhraseWords.add(phrase);
				
				int firstgram = 1;
				for(firstgram=1;firstgram<maxGram;firstgram++){
					int beg = w-firstgram;
					if(beg<0) break;
					if(len+wordsLength[beg]>maxGram) break;
					len+=wordsLength[beg];
					lstPhraseWords.add(0, words[beg]);
				}
				firstgram--;
				
				boolean bFindEntry = false;
				for(int g=firstgram;g>=1;){
					String candPhrase = Utility2.list2String(lstPhraseWords);
					if(tm.getEntrys(candPhrase)!=null){
						lstRealWords.add(0,candPhrase);
						lstRealTags.add(0, tags[w-g]);
						w-=g;
						bFindEntry = true;
						break;
					}else{
						lstPhraseWords.remove(0);
						g--;
					}
				}
				if(!bFindEntry){
					if(tm.getEntrys(phrase)==null){//开始从右到左分词
						List<String> lstSubPhrases = WordSegment_ByTM(phrase);
						
						for(int i=lstSubPhrases.size()-1;i>=0;i--){
							String subphrase = lstSubPhrases.get(i);
							lstRealWords.add(0,subphrase);
							lstRealTags.add(0, tags[w]);
						}
					}else{
						lstRealWords.add(0,phrase);
						lstRealTags.add(0, tags[w]);
					}
				}
			}
			
			words = lstRealWords.toArray(new String[0]);
			tags = lstRealTags.toArray(new String[0]);
			
			String[] chunkTags = chunker.chunk(words,tags);
			if(chunkTags==null || chunkTags.length!= words.length)
				return  tranlsateSentenceX_withTMScore(source,bhaveTag);
			
			for(int w=0;w<words.length;w++){
				words[w] = words[w].trim();
				tags[w] = tags[w].trim().toLowerCase();
			}
			
			List<TransOptionsInRegion> lstChunks = new ArrayList<TransOptionsInRegion>();
			int ckbegin=-1,ckend=0;
			String currTag = "";
			for(int w=0;w<words.length;w++){
				if(ckbegin>=0 && chunkTags[w].charAt(0)!='I'){
					TransOptionsInRegion toIR = translateChunkX(words,tags,chunkTags,ckbegin,ckend);
					toIR.setTag(currTag);
					lstChunks.add(toIR);
					
					ckbegin=w;
					ckend = w;
					currTag = (chunkTags[w].replaceAll("B-", "").trim().toLowerCase());
				}else{
					if(ckbegin==-1){
						ckbegin=w;
						currTag = (chunkTags[w].replaceAll("B-", "").trim().toLowerCase());
					}
					ckend=w;
				}
			}
			TransOptionsInRegion toIR = translateChunkX(words,tags,chunkTags,ckbegin,ckend);
			toIR.setTag(currTag);
			lstChunks.add(toIR);
			
			TransOptionsInRegion[] toIRArray = new TransOptionsInRegion[lstChunks.size()];
			for(int i=0;i<lstChunks.size();i++)
				toIRArray[i] = lstChunks.get(i);
			
			TransOptionsInRegion resultToIR = translateChunkX(toIRArray);
			List<TransOption> transOptionsResult = resultToIR.getListOptions();
			
			List<TransOption> finalResults = new ArrayList<TransOption>();
			for(TransOption to : transOptionsResult){
				System.out.println(sentence + " : "+to.getTrans()+":"+to.getScore() + ":"+ to.getTmScore());
				
				String candTrans = to.getTrans().trim();
				String lastLetter = candTrans.substring(candTrans.length()-1);
				if(!lastLetter.matches("[。,？\\?，；]")){
					candTrans = candTrans + " 。";
				}
				to.setScore(lm.getLMScore("<s> "+candTrans+" </s>"));
				String[] wordsF = to.getTrans().split("\\s+");
				for(String wo:wordsF){
					if(wo.length()==1) to.setScore(to.getScore()+1);
				}
				AddTransOption(to, finalResults, maxOptionReserved);
			}
			
			result +=  finalResults.get(0).getTrans() ;
			
			return result;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * Splits input into sentences with the tagger and translates each one with the phrase-table
	 * pipeline in pre-tagged mode, joining the results with spaces. Sentences of 20 or more tokens
	 * are cut into pieces first. A failing sentence is printed and skipped.
	 */
	public String tranlsate_withTMScore_ByChunk(String source){
		try{
			Initialize();
			String[] sentences = tagger.TagText(source, true,true,true);
			String result = "";
			for (String sentence : sentences) {
				try{
					String[] words = sentence.split("\\s+");
					if(words.length >= 20){//处理超长句子，切断处理
						String subSent = "";
						int subSentLen = 0;
						for(int i = 0;i < words.length;i++){
							// Tokens starting with , : ( ) or - end the current piece. Each
							// delimiter stays at the end of the piece it closes, except "(" which
							// opens the next piece. For "x , y ( z" the pieces are "x ," and "y"
							// and "( z".
							if(words[i].substring(0, 1).matches("[,:\\(\\)\\-]")){
								if(!words[i].substring(0, 1).equals("(")){
									subSent += " "+words[i];
									subSentLen++;
								}
								if(!subSent.trim().isEmpty()){
									String trans = tranlsateSentenceX_withTMScore_ByChunk_ByPhraseTableX(subSent, true);
									if(trans != null){
										result += " "+trans;
									}
									subSent = "";
									subSentLen = 0;
								}
								if(words[i].substring(0, 1).equals("(")){
									subSent += " "+words[i];
									subSentLen++;
								}
							}else{
								subSent += " "+words[i];
								subSentLen++;
								// A piece is also cut once it reaches 20 tokens without a
								// delimiter.
								if(subSentLen >= 20){
									String trans = tranlsateSentenceX_withTMScore_ByChunk_ByPhraseTableX(subSent, true);
									if(trans != null){
										result += " "+trans;
									}
									subSent = "";
									subSentLen = 0;
								}
							}
						}
						if(!subSent.isEmpty()){
							String trans = tranlsateSentenceX_withTMScore_ByChunk_ByPhraseTableX(subSent, true);
							if(trans != null){
								result += " "+trans;
							}
						}
					}else{//其他句子，直接处理
						String trans = tranlsateSentenceX_withTMScore_ByChunk_ByPhraseTableX(sentence, true);
						if(trans != null){
							result += " "+trans;
						}
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
			return result;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Copies source, target and type from the entry, takes the TM score from its combined score,
	 * and scores the target on its own with the language model; a null entry gives null.
	 */
	private TransOption createTransOptionFromEntry(TransEntry entry){
		if(entry==null) return null;
		
		TransOption to = new TransOption();
		to.setSource(entry.getSource());
		to.setTrans(entry.getTarget());
		to.setTmScore(entry.getCombScore());
		to.setScore(lm.getLMScore(entry.getTarget()));
		to.setType(entry.getType());
		
		return to;
	}
	
	/**
	 * Inserts before the first entry with a larger score-plus-TM-score total, keeping the list
	 * ascending, and trims to maxReserved. For totals [1,3] with cap 2, adding 2 gives [1,2,3] and
	 * then [1,2]; adding 4 to the full list changes nothing.
	 */
	private void AddTransOption(TransOption option, List<TransOption> transOptionForPhrase,
			int maxReserved) {
		if((transOptionForPhrase==null) || (option==null)) return;
		if(transOptionForPhrase.size() == 0) {
			transOptionForPhrase.add(option);
			return;
		}
		for(int i=0;i<transOptionForPhrase.size();i++){
			if((option.getScore()+option.getTmScore()) < (transOptionForPhrase.get(i).getScore()+transOptionForPhrase.get(i).getTmScore())){
				transOptionForPhrase.add(i, option);
				if(transOptionForPhrase.size() > maxReserved){
					transOptionForPhrase.remove(transOptionForPhrase.size()-1);
				}
				return;
			}else if((option.getScore()+option.getTmScore()) == (transOptionForPhrase.get(i).getScore()+transOptionForPhrase.get(i).getTmScore())){
				if(transOptionForPhrase.get(i).getTrans().equalsIgnoreCase(option.getTrans()))
					return;
			}
		}
		if(transOptionForPhrase.size() < maxReserved){
			transOptionForPhrase.add(option);
		}
	}
	
	/**
	 * Ranks each option in turn into the target list with the same cap; a null list on either side
	 * does nothing.
	 */
	private void AddTransOptions(List<TransOption> options, List<TransOption> transOptionForPhrase,
			int maxReserved) {
		if(options==null || transOptionForPhrase==null) return;
		for (TransOption option : options) {
			AddTransOption(option, transOptionForPhrase, maxReserved);
		}
	}
	
	// 合并翻译候选，direction=1(default)-- left + right; direction=2-- right + left 
	private TransOption CombineTransOption(TransOption left, TransOption right,int combineType) {
		// Builds a joined candidate and estimates its LM score from the parts' scores plus a
		// correction at the join, using combined strings cached in hashLMScore. Type 1 places left
		// first and any other type places right first; TM scores are summed in both cases.
		if((left==null) || (right==null)) return null;
		
		TransOption to ;
		double score = 0;String trans;
		if(combineType==1){
			to = new TransOption();
			to.setSource(left.getSource()+" "+right.getSource());
			trans = left.getTrans() + " " + right.getTrans();
			to.setTrans(trans);
			
	        if(hashLMScore.containsKey(trans)) 
	        	score = hashLMScore.get(trans);
	        else{ // lm中index=i的schore是w[i-1]w[i]的概率.所以-lastword+combinedword
	        	// For parts "a b" and "c d" the estimate is sL + sR - lm(c) + lm(a b c) + lm(b c
	        	// d) - lm(c d), replacing the right part's opening n-grams with ones that see the
	        	// left context.
	        	score = left.getScore() + right.getScore();
	        	String[] leftWords = left.getTrans().split("\\s+");
	        	String[] rightWords = right.getTrans().split("\\s+");
	        	String addString = leftWords[leftWords.length-1]+ " "+rightWords[0];
	        	score -= lm.getLMScore_LessGram(rightWords[0]);	
	        	if(leftWords.length>=2){
	        		score += lm.getLMScore_LessGram(leftWords[leftWords.length-2]+" "+addString);
	        	}else{
	        		score += lm.getLMScore_LessGram(addString);
	        	}
	        	if(rightWords.length >=2){
	        		score += lm.getLMScore_LessGram(addString+" "+rightWords[1]);
	        		score -= lm.getLMScore_LessGram(rightWords[0]+" "+ rightWords[1]);
	        	}
	        	hashLMScore.put(trans, score); 
	        }  
	        
	        to.setTmScore(left.getTmScore() + right.getTmScore());
			to.setScore(score);
			
			return to;
		}else{
			to = new TransOption();
			to.setSource(left.getSource()+" "+right.getSource());
			trans = right.getTrans() + " " + left.getTrans();
			to.setTrans(trans);
			
	        if(hashLMScore.containsKey(trans)) 
	        	score = hashLMScore.get(trans);
	        else{
	        	score = left.getScore() + right.getScore();// lm中index=i的schore是w[i-1]w[i]的概率.所以-lastword+combinedword
	        	// Here right is the first part in the output, so the locals are named by output
	        	// position: leftWords holds the right option's words.
	        	String[] leftWords = right.getTrans().split("\\s+");
	        	String[] rightWords = left.getTrans().split("\\s+");
	        	String addString = leftWords[leftWords.length-1]+ " "+rightWords[0];
	        	score -= lm.getLMScore_LessGram(rightWords[0]);
	        	if(leftWords.length>=2){
	        		score += lm.getLMScore_LessGram(leftWords[leftWords.length-2]+" "+addString);
	        	}else{
	        		score += lm.getLMScore_LessGram(addString);
	        	}
	        	if(rightWords.length >=2){
	        		score += lm.getLMScore_LessGram(addString+" "+rightWords[1]);
	        		score -= lm.getLMScore_LessGram(rightWords[0]+" "+ rightWords[1]);
	        	}
	        	hashLMScore.put(trans, score); 
	        }  
	        
	        to.setTmScore(left.getTmScore() + right.getTmScore());
			to.setScore(score);
			
			return to;
		}
	}

	/**
	 * Returns the shared tagger, which stays null until Initialize or setTagger sets it.
	 */
	public static VietTagger getTagger() {
		return tagger;
	}

	/**
	 * Replaces the tagger for all instances; Initialize keeps a tagger set this way because it
	 * only creates one when the field is null.
	 */
	public static void setTagger(VietTagger tagger) {
		RuleBasedTranslator.tagger = tagger;
	}
}
