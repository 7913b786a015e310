// Stand-in for the support library's ActionBarActivity (appcompat-v7, served by no registry here): a plain Activity.
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {
}
