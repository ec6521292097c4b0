/*
 * Entry screen that inflates the main layout, creates a MainHelper bound to this activity, and
 * gives each of its four buttons its own click-listener class, each built with this activity.
 */
package org.test.com;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class MainActivity extends Activity {
	Button firstButton ;
	Button secondButton;
	Button thirdButton;
	Button fourthButton;
	MainHelper helper = null;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        // The helper is created before the listeners, so it already exists when they are
        // constructed with this activity.
        helper = new MainHelper(this);
        // These lookups need the layout set above; before setContentView, findViewById would
        // return null and the setOnClickListener calls below would throw.
        firstButton = (Button)findViewById(R.id.first);
        secondButton = (Button)findViewById(R.id.second);
        thirdButton = (Button)findViewById(R.id.third);
        fourthButton = (Button)findViewById(R.id.fourth);
        firstButton.setOnClickListener(new FirstButtonClickListener(this));
        secondButton.setOnClickListener(new SecondButtonClickListener(this));
        thirdButton.setOnClickListener(new ThirdButtonClickListener(this));
        fourthButton.setOnClickListener(new FourthButtonClickListener(this));
    }


	
}
