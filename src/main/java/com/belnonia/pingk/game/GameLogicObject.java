package com.belnonia.pingk.game;

import com.belnonia.Bauzoid.graphics.Graphics;

/**
 * Base class for all game logic objects, basically just holds GameLogic
 * and Graphics references.
 */
public class GameLogicObject {

    private GameLogic mGameLogic = null;

    /**
     * Only stores the reference. getGraphics() asks GameLogic again on every call.
     */
    public GameLogicObject(GameLogic gameLogic) {
        mGameLogic = gameLogic;
    }

    public final GameLogic getGameLogic() {
        return mGameLogic;
    }

    public final Graphics getGraphics() {
        return mGameLogic.getGraphics();
    }
}
