/*
 * Parses XML text two ways: dom4j pretty-prints it and returns it as utf-8, and the JDK DOM parser
 * flattens each "property" element into one line of chosen attribute values. main reads a
 * "test.xml" resource, formats and prints it, then extracts column, db-type, length and summary
 * values with tab separators. The factory field is shared by every xmlToString call on an
 * instance, and each call sets the same features on it again before building a parser.
 */
package com.bridabex.common;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.dom4j.DocumentException;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlToStringUtil {
	public static void main(String[] args) {
		XmlToStringUtil xmlToStringUtil = new XmlToStringUtil();
		try {
			String resourse = xmlToStringUtil.getResourse();
			xmlToStringUtil.format(resourse);
			// The "\t" keys match no attribute, so they are appended as separators; for <property
			// column="id" db-type="int" summary="key"/> the line is "id\tint\tlength\tkey",
			// because the missing length attribute is written as its name.
			xmlToStringUtil.xmlToString(resourse,"column","\t","db-type","\t","length","\t","summary");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		}

	}
	DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
	
	/**
	 * For each "property" element, appends the value of every attribute named in keys;
	 * a key with no matching attribute is appended as literal text. One line per element.
	 */
	public String xmlToString(String xml,Object...keys) throws SAXException, IOException, ParserConfigurationException{
		// no external entities or DTDs are loaded
		builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// The string is turned into bytes with the platform default charset before the parser
		// decodes it.
		Document parse = builderFactory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes()));
		Element documentElement = parse.getDocumentElement();
		// Finds matching descendants at any depth in document order, but never the root element
		// itself.
		NodeList elementsByTagName = documentElement.getElementsByTagName("property");
		int length = elementsByTagName.getLength();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			Node item = elementsByTagName.item(i);
			NamedNodeMap attributes = item.getAttributes();
			for (Object object : keys) {
				// String concatenation turns any key into text, so a null key is looked up as
				// "null".
				Node v = attributes.getNamedItem(""+object);
				if(v==null){
					sb.append(object);
				}else{
					sb.append(v.getNodeValue());
				}
			}
			// Every element ends with CRLF, so an empty keys array still yields one blank line per
			// element.
			sb.append("\r\n");
		}
		return sb.toString();
	}
	
	public String format(String xml) throws IOException, DocumentException{
		SAXReader reader = new SAXReader();
		// external entities and DTDs resolve to empty content
		reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		StringReader in = new StringReader(xml);
		org.dom4j.Document doc = reader.read(in);
		OutputFormat formater = OutputFormat.createPrettyPrint();
		formater.setEncoding("utf-8");
		StringWriter out = new StringWriter();
		XMLWriter writer = new XMLWriter(out, formater);
		writer.write(doc);
		// Closing flushes the writer, so the StringWriter holds the full text before it is read.
		writer.close();
		System.out.println(out.toString());
		return out.toString();
	}
	
	public String getResourse() throws IOException{
		// A relative name, so the resource is resolved in this class's package.
		InputStream resourceAsStream = this.getClass().getResourceAsStream("test.xml");
		byte[] bytes = FileUtil.read(resourceAsStream);
		return new String(bytes);
	}
}
