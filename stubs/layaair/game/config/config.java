// Stand-in for the LayaAir engine's global config (the engine is not rebuilt).
package layaair.game.config;

public class config {
    private static final config sInstance = new config();

    public boolean m_bCheckNetwork = false;

    public static config GetInstance() {
        return sInstance;
    }
}
