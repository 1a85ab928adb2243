package com.teldetro.reportbus;

import java.util.HashMap;

/**
 * Parameters of the game sent with every bus post.
 */
public interface IGameParam {

    HashMap<String, String> getGameParams();
}
