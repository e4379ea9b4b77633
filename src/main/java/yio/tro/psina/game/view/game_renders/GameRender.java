/*
 * Shared base for the classes that draw the game field. A subclass is usable only after update has
 * copied the view, controller, batch and both atlases into its fields and called its loadTextures;
 * render then draws with them. disposeAllTextures reaches every render through the one list the
 * constructor fills.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.view.GameView;
import yio.tro.psina.stuff.AtlasLoader;

/**
 * Base of the game renders. Every render registers itself in GameRendersList when built, and
 * gets its view and loads its textures in update().
 */
public abstract class GameRender {

    /**
     * All null until the first update call.
     */
    protected GameView gameView;
    protected GameController gameController;
    protected SpriteBatch batchMovable;
    protected AtlasLoader smoothAtlas;
    protected AtlasLoader roughAtlas;


    public GameRender() {
        // During GameRendersList.createAllRenders, getInstance() already returns the list being
        // filled.
        GameRendersList.getInstance().gameRenders.add(this);
    }


    public static void disposeAllTextures() {
        for (GameRender gameRender : GameRendersList.getInstance().gameRenders) {
            gameRender.disposeTextures();
        }
    }


    protected abstract void disposeTextures();


    protected TextureRegion getBlackPixel() {
        return gameView.blackPixel;
    }


    protected int getCurrentZoomQuality() {
        return gameView.currentZoomQuality;
    }


    protected ObjectsLayer getObjectsLayer() {
        return gameController.objectsLayer;
    }


    /**
     * Returns a region from the atlas copied in update; before update the atlas field is null.
     */
    protected TextureRegion loadRoughTexture(String fileName) {
        return roughAtlas.getTexture(fileName);
    }


    protected TextureRegion loadSmoothTexture(String fileName) {
        return smoothAtlas.getTexture(fileName);
    }


    protected abstract void loadTextures();


    public abstract void render();


    /**
     * Also called after a pause, when the view has reloaded its atlases.
     */
    public void update(GameView gameView) {
        // The fields are set before loadTextures, since subclasses read them there;
        // RenderBackground, for example, takes gameView.voidTexture.
        this.gameView = gameView;
        gameController = gameView.gameController;
        batchMovable = gameView.batchMovable;
        smoothAtlas = gameView.smoothAtlas;
        roughAtlas = gameView.roughAtlas;
        loadTextures();
    }
}
