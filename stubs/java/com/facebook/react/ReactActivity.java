// Stand-in for React Native's ReactActivity: there is no JavaScript engine here, so the activity shows
// a plain view naming the component it would have run.
package com.facebook.react;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ReactActivity extends AppCompatActivity {

    /** The name of the JavaScript component this activity shows. */
    protected abstract String getMainComponentName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText(String.valueOf(getMainComponentName()));
        setContentView(view);
    }
}
