/*
 * Holds one texture for each background value and remembers the current and previous ones. A fade
 * factor runs from 0 to 1 after every change. Each frame the previous background is drawn opaque
 * and the current one over it at the factor's alpha, then the particles. The particles manager is
 * built last because it takes this object.
 */
package yio.tro.psina.menu.background;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

/**
 * Draws the full-screen menu background of the current scene, cross-fading when it changes, and
 * the falling particles over it. Nothing moves or is drawn while the game view covers the screen.
 */
public class UiBackgroundManager {

    public YioGdxGame yioGdxGame;
    UiParticlesManager uiParticlesManager;
    /**
     * One texture per enum value, loaded at construction from menu/backgrounds/<value>.png.
     */
    HashMap<BackgroundYio, TextureRegion> mapTextures;
    BackgroundYio currentValue;
    BackgroundYio previousValue;
    /**
     * At 1 the current background covers the previous one completely.
     */
    FactorYio transitionFactor;


    public UiBackgroundManager(YioGdxGame yioGdxGame) {
        // yioGdxGame has to be set first: the particles manager reads it in its constructor.
        this.yioGdxGame = yioGdxGame;
        currentValue = BackgroundYio.black;
        previousValue = BackgroundYio.black;
        transitionFactor = new FactorYio();
        // Starting black over black at 1 makes the first frames plain black with no fade in
        // progress.
        transitionFactor.setValue(1);
        loadTextures();
        uiParticlesManager = new UiParticlesManager(this);
        uiParticlesManager.loadTextures();
    }


    private void loadTextures() {
        mapTextures = new HashMap<>();
        for (BackgroundYio backgroundYio : BackgroundYio.values()) {
            mapTextures.put(backgroundYio, GraphicsYio.loadTextureRegion("menu/backgrounds/" + backgroundYio + ".png", true));
        }
    }


    public void applyBackground(BackgroundYio backgroundYio) {
        // Applying the background already shown does nothing, so repeated calls never restart the
        // fade.
        if (backgroundYio == currentValue) return;
        previousValue = currentValue;
        currentValue = backgroundYio;
        // The fade restarts from 0. Switching from black to another background draws black at full
        // alpha, with the new one rising from 0 to 1 over it.
        transitionFactor.reset();
        transitionFactor.appear(MovementType.simple, 1.5);
    }


    public boolean isCurrentlyVisible() {
        return !yioGdxGame.gameView.coversAllScreen();
    }


    /**
     * Has no visibility check: the fade and particles advance even on frames where render draws
     * nothing.
     */
    public void move() {
        transitionFactor.move();
        uiParticlesManager.move();
    }


    /**
     * Called each frame before anything else is drawn.
     */
    public void render() {
        // Returns before begin, so no batch pass is opened at all while hidden.
        if (!isCurrentlyVisible()) return;
        SpriteBatch batch = yioGdxGame.batch;
        batch.begin();
        GraphicsYio.setBatchAlpha(batch, 1);
        // The previous background is drawn fully opaque under the current one, so the blend never
        // shows through to black.
        GraphicsYio.drawByRectangle(batch, mapTextures.get(previousValue), GraphicsYio.screenPosition);
        GraphicsYio.setBatchAlpha(batch, transitionFactor.getValue());
        GraphicsYio.drawByRectangle(batch, mapTextures.get(currentValue), GraphicsYio.screenPosition);
        GraphicsYio.setBatchAlpha(batch, 1);
        // The particles are drawn over both backgrounds at full alpha.
        uiParticlesManager.render(batch);
        batch.end();
    }
}
