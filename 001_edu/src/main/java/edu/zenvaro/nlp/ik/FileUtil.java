/*
 * Looks up a named resource through FileUtil's class loader and returns its stream; main just
 * fetches the IK config resource.
 */
package edu.zenvaro.nlp.ik;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 文件处理类
 * 
 * 提供文件处理方法工具
 * 
 * 
 */
public class FileUtil {
    /**
    * 从类路径读取ik分词器的配置文件
    * 
    * @param filePath 类路径下的资源名
    * @return 资源的输入流，找不到时为null
    * @throws FileNotFoundException
    */
    public synchronized static InputStream getConfig(String filePath) throws FileNotFoundException {
        // The class loader resolves the name from the classpath root without a leading slash and
        // returns null, not an exception, when nothing matches.
        return FileUtil.class.getClassLoader().getResourceAsStream(filePath);
    }

    public static void main(String[] args) throws FileNotFoundException {
        getConfig("ik-config/IKAnalyzer.cfg.xml");
    }
}
