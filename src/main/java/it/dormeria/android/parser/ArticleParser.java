/*
 * Downloads an XML document over HTTP and turns each element child of its root into an Article,
 * appending it to a list that callers read afterwards. setXmlUrl followed by parse, or parseXml,
 * chooses the source. parse fetches the body, builds a DOM with external entities disabled where
 * the parser allows it, and maps each grandchild element by tag name to an Article setter. parseOk
 * reports whether the last call ended without a caught exception. The list is never cleared, so
 * repeated calls accumulate results. ParserThread runs parse off the calling thread and reads
 * isParseOK afterwards.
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

public class ArticleParser {

	/** The xml url. */
	private String xmlUrl;
	/**
	 * This is set to true at the start of every parse and to false by any of the catch blocks.
	 */
	boolean parseOk;
	/**
	 * Verbose and error logging both go under the tag "DomParsing", with a trailing newline.
	 */
	static void vDebug ( String debugString ) 
	{ 
        Log.v("DomParsing", debugString + "\n" );
	}
	
	static void eDebug ( String debugString ) 
	{ 
      Log.e("DomParsing", debugString + "\n" );
	}
	/**
	 * This list is created once in the constructor and only appended to, so parsing the same URL
	 * twice holds two copies of each Article.
	 */
	ArrayList<Article> parsedData ;

    public ArticleParser() {
            parsedData = new ArrayList<Article>();
    }
    public ArrayList<Article> getParsedData() {
    	return parsedData;
    }

    public boolean isParseOK() {
    	return this.parseOk;
    }
	public void setXmlUrl(String xmlUrl) {
		this.xmlUrl = xmlUrl;
	}

	/**
	 * This runs the network request and parse on the calling thread.
	 */
	public void parseXml(String xmlUrl) {
		this.setXmlUrl(xmlUrl);
		parse();
		
	}
	
	public String getXmlUrl() {
		return this.xmlUrl;
	}

    /**
     * Precondition: xmlUrl must already be set, through setXmlUrl, parseXml or the three-argument
     * ParserThread constructor.
     */
    public void parse() {
    	// Resetting this first keeps an earlier failure from sticking to a later successful call.
    	parseOk = true;
    	try
	    {
    		Document doc = null;

    		HttpClient httpClient = new DefaultHttpClient();
    		HttpGet request = new HttpGet(xmlUrl);

    		request.addHeader("Accept", "application/xml");
    		request.addHeader("Content-Type", "application/xml");

    		// Network failures surface here as IOException. The status code is not checked, so
    		// whatever body comes back is handed to the XML parser.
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
                    // Child nodes include the whitespace text between tags, which is why
                    // non-element nodes are skipped.
                    NodeList notes = root.getChildNodes();
                    for (int i = 0; i < notes.getLength(); i++)
                    {
                            Node c = notes.item(i);
                            if (c.getNodeType() != Node.ELEMENT_NODE) continue;
                            // One Article is made for each element child, whatever its tag name.
                            Article newArticle = new Article();
                            NodeList articleDetails = c.getChildNodes();
                            for (int j = 0; j < articleDetails.getLength(); j++)
                            {
                                    Node c1 = articleDetails.item(j);
                                    if (c1.getNodeType() != Node.ELEMENT_NODE) continue;
                                    Element detail = (Element) c1;
                                    String nodeName = detail.getNodeName();
                                    // Only the first child's value is used. For
                                    // <titolo>abc</titolo> that is "abc". An empty element has no
                                    // first child, and an element whose first child is another
                                    // element gives a null value, so both keep the field's
                                    // default.
                                    if (detail.getFirstChild() != null && detail.getFirstChild().getNodeValue() != null) {
                                            String nodeValue = detail.getFirstChild().getNodeValue();
                                            // These are independent ifs, not else-ifs: names match
                                            // case-sensitively, unknown tags are ignored, and a
                                            // repeated tag overwrites the earlier value.
                                            if (nodeName.equals("titolo")) newArticle.setTitolo(nodeValue);
                                            if (nodeName.equals("titoli")) newArticle.setTitoli(nodeValue);
                                            if (nodeName.equals("descrizione")) newArticle.setDescrizione(nodeValue);
                                            if (nodeName.equals("autore")) newArticle.setAutore(nodeValue);
                                            if (nodeName.equals("photo")) newArticle.setPhoto(nodeValue);
                                            if (nodeName.equals("tipo")) newArticle.setTipo(nodeValue);
                                            if (nodeName.equals("creato")) newArticle.setCreato(nodeValue);
                                            // Integer.parseInt throws NumberFormatException on
                                            // blank or non-numeric text, which ends the parse as a
                                            // failure below.
                                            if (nodeName.equals("postid")) newArticle.setPostid(Integer.parseInt(nodeValue));
                                            if (nodeName.equals("categoria")) newArticle.setCategoria(nodeValue);
                                            
                                            if (nodeName.equals("color")) newArticle.setColor(nodeValue);
                                            
                                            if (nodeName.equals("background")) newArticle.setBackground(nodeValue);
                                            
                                            if (nodeName.equals("permalink")) newArticle.setPermalink(nodeValue);
                                            if (nodeName.equals("share")) newArticle.setShare(nodeValue);
                                            
                                            if (nodeName.equals("testo")) newArticle.setTesto(nodeValue);
                                            // precedente and successivo go through
                                            // Integer.parseInt too, so a non-numeric value aborts
                                            // the parse the same way postid does.
                                            if (nodeName.equals("precedente")) newArticle.setPrevPost(Integer.parseInt(nodeValue));
                                            if (nodeName.equals("successivo")) newArticle.setNextPost(Integer.parseInt(nodeValue));
                                            if (nodeName.equals("video")) newArticle.setVideo(nodeValue);
                                            
                                            if (nodeName.equals("photogallery")) newArticle.setPhotoGallery(nodeValue);
                                            
                                            if (nodeName.equals("admob")) newArticle.setAdmob(nodeValue);
                                            if (nodeName.equals("analytics")) newArticle.setAnalytics(nodeValue);
                                            if (nodeName.equals("menuid")) newArticle.setMenuid(nodeValue);
                                            // This count is what isSearchOK later tests for being
                                            // greater than zero.
                                            if (nodeName.equals("searchresult")) newArticle.setSearchresult(Integer.parseInt(nodeValue));
                                            if (nodeName.equals("titolosuccessivo")) newArticle.setTitoloSuccessivo(nodeValue);
                                    }
                            }

                            // This logs an empty line for each Article added.
                            vDebug("");
                            // The Article is added even when none of its children matched a known
                            // tag, so it holds only defaults.
                            parsedData.add(newArticle);
        }
        
	    } catch (SAXException e) {
	    	// These failures happen before this call adds any Article, so the list then holds only
	    	// results from earlier calls; a bad number keeps the entries read before it.
	    	parseOk = false;
    		eDebug(e.toString()+ " xmlpath: " + xmlUrl);
    	} catch (IOException e) {
    		parseOk = false;
    		eDebug(e.toString()+ " xmlpath: " + xmlUrl);
    	} catch (ParserConfigurationException e) {
    		parseOk = false;
    		eDebug(e.toString()+ " xmlpath: " + xmlUrl);
    	} catch (FactoryConfigurationError e) {
    		parseOk = false;
    		eDebug(e.toString()+ " xmlpath: " + xmlUrl);
    	} catch (NumberFormatException e) {
    		parseOk = false;
    		eDebug(e.toString()+ " xmlpath: " + xmlUrl);
    	}
    }
    
}
