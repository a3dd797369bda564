/*
 * Runs an ArticleParser's parse on its own thread, then posts a Handler message whose Bundle
 * "message" string says whether parsing succeeded. The parsed Articles stay in the ArticleParser
 * that was passed in. The two-argument constructor needs the URL already set on that parser.
 */
package it.dormeria.android.parser;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class ParserThread extends Thread
{
	private Handler handler;
	private ArticleParser articleParser;
	private boolean parseOk;
	
	public ParserThread(Handler h, ArticleParser p, String xmlPath) {
		
		handler = h;
		articleParser = p;
		articleParser.setXmlUrl(xmlPath);

	}
		
	public ParserThread(Handler h, ArticleParser p) {
			
			handler = h;
			articleParser = p;

	
	}

	public void run(){
		articleParser.parse();
		parseOk = articleParser.isParseOK();
		
		notifyMessage();
		
	}

	/**
	 * obtainMessage binds the message to this handler, and sendMessage queues it for the handler's
	 * own thread.
	 */
	private void notifyMessage() {
		Message msg = handler.obtainMessage();
	    
	    Bundle b = new Bundle();
	    if(parseOk){
	   	 Log.v("ParseThread", "is parse ok");
	      b.putString("message", "xml and data Parsed");}
	    else{
	   	 Log.v("ParseThread", "parse error");
	       b.putString("message", "xml and data ERROR");}
	    
	    

	    msg.setData(b);
	    handler.sendMessage(msg);
		
	}
	
}
