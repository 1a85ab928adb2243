// Stand-in for the LayaAir game engine (not rebuilt): a plain view, and a record of what is sent to the game's JS.
package layaair.game.Market;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    private static final String TAG = "GameEngine";

    /** Every script handed to the game's JS, in order. */
    public static final List<String> sJSCalls = Collections.synchronizedList(new ArrayList<String>());

    private final Context mContext;
    private final Map<String, String> mOptions = new HashMap<String, String>();
    private IPluginRuntimeProxy mProxy;
    private View mView;

    public GameEngine(Context context) {
        mContext = context;
    }

    /**
     * Only logs the script and appends it to sJSCalls; LayaAir runs it in the game's JS runtime.
     */
    public static void callJS(String script) {
        Log.i(TAG, "callJS " + script);
        sJSCalls.add(script);
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        mProxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        mOptions.put(key, value);
    }

    @Override
    public void game_plugin_init(int threadMode) {
        Log.i(TAG, "init threadMode=" + threadMode + " options=" + mOptions + " proxy=" + mProxy);
        // A plain empty View; LayaAir starts the game and renders into its own view here.
        mView = new View(mContext);
    }

    @Override
    public View game_plugin_get_view() {
        return mView;
    }

    @Override
    public void game_plugin_onPause() {
        Log.i(TAG, "onPause");
    }

    @Override
    public void game_plugin_onResume() {
        Log.i(TAG, "onResume");
    }

    @Override
    public void game_plugin_onStop() {
        Log.i(TAG, "onStop");
    }

    @Override
    public void game_plugin_onDestory() {
        Log.i(TAG, "onDestroy");
    }
}
