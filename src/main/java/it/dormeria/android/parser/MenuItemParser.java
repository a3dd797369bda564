/*
 * Fetches an XML document over HTTP and builds one MenuItem for each element child of the root.
 * Grandchild elements map by tag name to setters, and the items are appended to a list read
 * through getParsedData. The steps match ArticleParser, except that parseOk starts true at
 * construction and is only ever set to false. Once one call fails, later successful calls still
 * report false. The list is never cleared between calls.
 */
package it.dormeria.android.parser;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MenuItemParser {

	/**
	 * This is created once in the constructor and only appended to.
	 */
	ArrayList<MenuItem> parsedData ;
	private boolean parseOk = true;

    public MenuItemParser() {
            parsedData = new ArrayList<MenuItem>();
    }
    public ArrayList<MenuItem> getParsedData() {
    	return parsedData;
    }
    
    public boolean parseOk() {
    		return parseOk;
    		}

    /**
     * This runs the network request on the calling thread. No MenuItem is added until the whole
     * document has been parsed into a DOM.
     */
    public void parseXml(String xmlUrl) {
    	try
	    {
    		Document doc = null;

    		HttpClient httpClient = new DefaultHttpClient();
    		HttpGet request = new HttpGet(xmlUrl);

    		request.addHeader("Accept", "application/xml");
    		request.addHeader("Content-Type", "application/xml");

    		HttpResponse response=httpClient.execute(request);

    		InputStream xml=response.getEntity().getContent();

    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    		try {
    			// keep external entities out of the parsed document
    			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		} catch (ParserConfigurationException e) {
    			// feature not supported by this parser
    		}
    		doc = factory.newDocumentBuilder().parse(xml);

    		Element root = doc.getDocumentElement();
                    NodeList notes = root.getChildNodes();
                    // Non-element children, such as whitespace between tags, are skipped.
                    for (int i = 0; i < notes.getLength(); i++)
                    {
                            Node c = notes.item(i);
                            if (c.getNodeType() != Node.ELEMENT_NODE) continue;
                            // One MenuItem is made for each element child of the root, whatever
                            // its tag name.
                            MenuItem newCategoria = new MenuItem();
                            NodeList categoriaDetails = c.getChildNodes();
                            for (int j = 0; j < categoriaDetails.getLength(); j++)
                            {
                                    Node c1 = categoriaDetails.item(j);
                                    if (c1.getNodeType() != Node.ELEMENT_NODE) continue;
                                    Element detail = (Element) c1;
                                    String nodeName = detail.getNodeName();
                                    // Empty elements, and elements whose first child is another
                                    // element, keep the field's default, as in ArticleParser.
                                    if (detail.getFirstChild() == null || detail.getFirstChild().getNodeValue() == null) continue;
                                    String nodeValue = detail.getFirstChild().getNodeValue();
                                    // Every accepted value is logged, pagine included, before any
                                    // numeric conversion.
                                    Log.v("Parser Categorie", nodeValue);
                                    
									// These are independent, case-sensitive ifs: unknown tags are
									// ignored and a repeated tag overwrites the earlier value. The
									// tag testo_scorrevole maps to setTestoScorrevole.
									if (nodeName.equals("nome")) newCategoria.setNome(nodeValue);
									if (nodeName.equals("testo_scorrevole")) newCategoria.setTestoScorrevole(nodeValue);
									if (nodeName.equals("color")) newCategoria.setColor(nodeValue);
									if (nodeName.equals("background")) newCategoria.setBackground(nodeValue);
									// A blank or non-numeric pagine throws NumberFormatException,
									// which ends the parse as a failure below.
									if (nodeName.equals("pagine")) newCategoria.setPagine(Integer.parseInt(nodeValue));
									if (nodeName.equals("admob")) newCategoria.setAdmob(nodeValue);
									if (nodeName.equals("analytics")) newCategoria.setAnalytics(nodeValue);
									
                            }
                            // The item is added even if no child matched a known tag.
                            parsedData.add(newCategoria);
        }
        
	    } catch (SAXException e) {
	    	// Failures are logged at verbose level, each under its own tag.
	    	parseOk = false;
    		Log.v("erroreParser SAXException",e.toString());
    	} catch (IOException e) {
    		parseOk = false;
    		Log.v("erroreParser IOException",e.toString());
    	} catch (ParserConfigurationException e) {
    		parseOk = false;
    		Log.v("errore ParserarserConfigurationException ",e.toString());
    	} catch (FactoryConfigurationError e) {
    		parseOk = false;
    		Log.v("erroreParser FactoryConfigurationErro",e.toString());
    	} catch (NumberFormatException e) {
    		parseOk = false;
    		Log.v("erroreParser NumberFormatException",e.toString());
    	}
    }

	
}
