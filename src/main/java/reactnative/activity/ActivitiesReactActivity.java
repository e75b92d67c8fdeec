/*
 * A launchable React Native screen that hosts the activities component. start opens it from the
 * given context, and onCreate sets the analytics page name after the base setup, passing false so
 * that later setPageName calls are ignored.
 */
package reactnative.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import javax.annotation.Nullable;

public class ActivitiesReactActivity extends ReactBaseActivity {

    private static final String TAG = ActivitiesReactActivity.class.getName();

    @Nullable
    @Override
    protected String getMainComponentName() {
        return ACTIVITIES_COMPONENT_NAME;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivitiesReactActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("活动页", false);
    }
}
