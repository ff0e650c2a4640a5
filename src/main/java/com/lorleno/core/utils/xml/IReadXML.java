package com.lorleno.core.utils.xml;

import java.io.IOException;
import java.util.List;

/**
 * Loads XML into a list of parse results, each exposing a root node.
 */
public interface IReadXML {

	/**
	 * 通过XML文件地址, 加载XML文档.
	 * 
	 * @param fileName
	 */
	List<IXMLParse> readXML(String fileName) throws IOException;

	/**
	 * 读取模块配置文件
	 * 
	 * @throws IOException
	 */
	List<IXMLParse> readModXML() throws IOException;

}
