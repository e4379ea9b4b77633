/*
 * Takes the view's void texture on each update instead of loading its own, which is why
 * disposeTextures is empty, and stretches it over the camera frame on every render.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.stuff.GraphicsYio;

/**
 * Fills the part of the world that the camera shows with the void texture.
 */
public class RenderBackground extends GameRender{

    private TextureRegion backgroundTexture;


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        backgroundTexture = gameView.voidTexture;
    }


    @Override
    public void render() {
        GraphicsYio.drawByRectangle(batchMovable, backgroundTexture, gameController.cameraController.frame);
    }
}
