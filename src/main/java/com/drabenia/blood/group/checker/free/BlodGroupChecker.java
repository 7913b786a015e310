/*
 * Shows one full-screen image whose drawable resource id comes from the launching intent's "bp"
 * extra, falling back to 0 when absent.
 */
package com.drabenia.blood.group.checker.free;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;

public class BlodGroupChecker extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView img = new ImageView(this);
		img.setImageResource(getIntent().getIntExtra("bp", 0));
		setContentView(img);
	}

}
