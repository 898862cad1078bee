/*
 * Drives a number-lookup keypad. Ten digit buttons feed appendDigit, which extends the digits
 * string and mirrors it into numberText. The delete, lookup, copy, online and back buttons each
 * get a listener built with this activity. digits, lastResult and showingResult are
 * package-visible state that those listeners can reach, and copyButton starts hidden.
 */
package com.cyralio;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import moshi.lrzy.cdki.R;

public class QueryActivity extends Activity {
	Button buttonZero;
	Button buttonOne;
	Button buttonTwo;
	Button buttonThree;
	Button buttonFour;
	Button buttonFive;
	Button buttonSix;
	Button buttonSeven;
	Button buttonEight;
	Button buttonNine;
	Button queryButton;
	Button deleteButton;
	
	TextView numberText;
	TextView resultText;
	TextView copyButton;
	
	/**
	 * Digits typed so far. It starts empty, and appendDigit adds one number's decimal text per
	 * call.
	 */
	String digits = "";
	String lastResult = "";
	/**
	 * True while resultText holds a shown result; the next digit then starts a new number instead
	 * of extending the old one.
	 */
	boolean showingResult = false;
	
	final void appendDigit(int digit) {
		// Example: with digits "138" and a result showing, pressing 5 clears the result, hides the
		// copy button and leaves digits as "5".
		if (showingResult) {
			this.lastResult = "";
			this.digits = "";
			this.resultText.setText("");
			this.showingResult = false;
			this.copyButton.setVisibility(View.GONE);
		}
		// Concatenating an int appends its decimal text, e.g. 7 adds "7".
		this.digits += digit;
		this.numberText.setText(this.digits);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query);
		
		Button onlineButton = (Button) findViewById(R.id.online);
		onlineButton.setOnClickListener(new OnlineClickListener(this));
		
		MainActivity.applyTopColor(this);
		
		TextView topView = (TextView) this.findViewById(R.id.top_text);
		topView.setText("归属地查询");
		
		ImageView backView = (ImageView) this.findViewById(R.id.btn_back);
		backView.setOnClickListener(new QueryCloseListener(this));
		
		copyButton = (TextView) this.findViewById(R.id.btn_copy);
		copyButton.setOnClickListener(new QueryCopyListener(this));
		// Hidden at start; appendDigit hides it again whenever it clears a shown result.
		copyButton.setVisibility(View.GONE);
		
		resultText = (TextView) this.findViewById(R.id.result_text);
		numberText = (TextView) this.findViewById(R.id.number_text);
		
		buttonOne = (Button) this.findViewById(R.id.one);
		buttonOne.setOnClickListener(new Query1ClickListener(this));
		buttonTwo = (Button) this.findViewById(R.id.two);
		buttonTwo.setOnClickListener(new Query2ClickListener(this));
		buttonThree = (Button) this.findViewById(R.id.three);
		buttonThree.setOnClickListener(new Query3ClickListener(this));
		buttonFour = (Button) this.findViewById(R.id.four);
		buttonFour.setOnClickListener(new Query4ClickListener(this));
		buttonFive = (Button) this.findViewById(R.id.five);
		buttonFive.setOnClickListener(new Query5ClickListener(this));
		buttonSix = (Button) this.findViewById(R.id.six);
		buttonSix.setOnClickListener(new Query6ClickListener(this));
		buttonSeven = (Button) this.findViewById(R.id.seven);
		buttonSeven.setOnClickListener(new Query7ClickListener(this));
		buttonEight = (Button) this.findViewById(R.id.eight);
		buttonEight.setOnClickListener(new Query8ClickListener(this));
		buttonNine = (Button) this.findViewById(R.id.nine);
		buttonNine.setOnClickListener(new Query9ClickListener(this));
		buttonZero = (Button) this.findViewById(R.id.zero);
		buttonZero.setOnClickListener(new Query0ClickListener(this));
		deleteButton = (Button) this.findViewById(R.id.delete);
		deleteButton.setOnClickListener(new QueryBackspaceListener(this));
		deleteButton.setOnLongClickListener(new QueryClearLongClickListener(this));
		queryButton = (Button) this.findViewById(R.id.query);
		queryButton.setOnClickListener(new QueryLookupListener(this));
	}
}
