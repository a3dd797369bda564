/*
 * Breaks a space-separated line into rows that fit a pixel width, measuring text with a Paint set
 * to the given typeface and size. Each getRow call resumes at the next unused word, so a caller
 * should loop while haveOtherWords is true.
 */
package it.dormeria.android.views;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

public class Rower
{
	String[] words;
	String testRow;
	String currentRow;
	float width;
	Paint paint;
	int index =0;
	int fontSizePX;
	
	public Rower(String row, Typeface font, float fontSizePX, float width)
	{
		
		this.words = row.split(" ");
		this.width = width;	
		paint  = new Paint();
		paint.setTypeface(font);
		paint.setTextSize(fontSizePX);
		
		
	}
	
	
	public boolean haveOtherWords()
	{
		return (index < words.length);
	}
	
	
	/**
	 * Always takes the first word, even when that word alone is wider than the width. It stops at
	 * the first word that would make the row reach the width, and leaves that word to start the
	 * next row.
	 */
	public String getRow()
	{
		boolean rowCompleet  = false;
		// prendo la prima word
		testRow = words[index];
		currentRow = words[index];
		index ++;
		while (!rowCompleet && haveOtherWords())
		{
			appendRowToTest();
			Log.v("Rower", testRow+ "|->"+paint.measureText(testRow)+" / " +this.width);
			// test misrazione
			if (paint.measureText(testRow) < this.width)
			{
				appendRowToCurrent();
				index ++;
			}
			else
			{
				rowCompleet = true;
			}
		}
		Log.v("Rower",currentRow );
		return currentRow;
	}
	
	private void appendRowToTest()
	{
		testRow = testRow+" " + words[index];    // con la s uno spezio
	}
	
	private void appendRowToCurrent()
	{
		currentRow = currentRow+" " + words[index];    // con la s uno spezio
	}
}
