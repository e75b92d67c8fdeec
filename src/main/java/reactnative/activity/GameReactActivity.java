/*
 * A React Native screen that hosts the game component. start does nothing for a null context, and
 * onCreate fixes the analytics page name by passing false, so later setPageName calls leave that
 * name unchanged.
 */
package reactnative.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import javax.annotation.Nullable;

/**
 * 页面描述 react-native 游戏页面
 */

public class GameReactActivity extends ReactBaseActivity {

    @Nullable
    @Override
    protected String getMainComponentName() {
        return GAME_COMPONENT_NAME;
    }

    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, GameReactActivity.class);
            context.startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("游戏页", false);
    }


}
