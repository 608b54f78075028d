/*
 * Runs the IK segmenter in smart mode over one fixed passage on stainless steel sheet properties
 * and prints each word it yields to standard output, separated by spaces.
 */
package org.wltea.analyzer.sample;

import java.io.IOException;
import java.io.StringReader;

import org.wltea.analyzer.core.IKSegmenter;
import org.wltea.analyzer.core.Lexeme;

/**
 * 使用IKAnalyzer进行分词的演示
 *
 */
public class IKAnalzyerDemo
{

	public static void main(String[] args){
		//构建IK分词器，使用smart分词模式
		String text = "沉淀硬化处理后的沉淀硬化型不锈钢冷轧钢板和钢带试样的力学性能（GBT）GBT中序号新牌号旧牌号钢材厚度mm处理①温度℃非比例延伸强度RpMPa抗拉强度RmMPa断后②伸长率A硬度值HRCHBWCrNiMoAlCrNiCuNbTi或CrNiAlCrNiAlCrNiMoAlCrNiMoAl冷轧冷轧＋CrNiMoNCrNiAlTi①为推荐性热处理温度，供方应向需方提供推荐性热处理制度。②适用于沿宽度方向的试验，垂直于轧制方向且平行于钢板表面。注：在需方要求时，经需方确认的热处理试样的力学性能。方可按本表规定。";		
		IKSegmenter iKSegmenter = new IKSegmenter(new StringReader(text), true);// true表示：使用smart分词模式
        
        try {
            Lexeme l = iKSegmenter.next(); // 遍历得到的每一个单词，并输出
            // The loop ends when next returns null at end of input; no newline follows the last
            // word.
            while (l != null) {
                System.out.print(l.getLexemeText() + " ");
                l = iKSegmenter.next();
            }
            
        } catch (IOException e1) {
            // A read failure prints its trace and stops output partway, leaving the words already
            // printed.
            e1.printStackTrace();
        }
		
	}
	
}
