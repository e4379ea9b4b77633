/*
 * While DebugFlags.showBalls is set, draws the crowd debug layer in three passes. First comes
 * every ball's texture at the current zoom quality, then a small black dot at each ball's
 * following point, then a larger red dot at each gravitational field's geometrical center. Each
 * later pass draws on top of the earlier ones.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.crowds.Ball;
import yio.tro.psina.game.general.crowds.GravitationalField;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Storage3xTexture;

public class RenderBalls extends GameRender {

    private Storage3xTexture ball3xTexture;
    /**
     * Scratch circle reused by both dot passes; each pass sets its radius once and then only moves
     * the center for each item.
     */
    CircleYio tempCircle = new CircleYio();
    private TextureRegion redPixel;


    @Override
    protected void loadTextures() {
        ball3xTexture = new Storage3xTexture(smoothAtlas, "debug_ball.png");
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        if (!DebugFlags.showBalls) return;

        for (Ball ball : getObjectsLayer().ballsManager.balls) {
            GraphicsYio.drawByCircle(batchMovable, ball3xTexture.getTexture(getCurrentZoomQuality()), ball.position);
        }


        tempCircle.radius = 2 * GraphicsYio.borderThickness;
        for (Ball ball : getObjectsLayer().ballsManager.balls) {
            tempCircle.center.setBy(ball.followingPoint);
            GraphicsYio.drawByCircle(batchMovable, getBlackPixel(), tempCircle);
        }


        tempCircle.radius = 15 * GraphicsYio.borderThickness;
        for (GravitationalField field : getObjectsLayer().gravityManager.fields) {
            tempCircle.center.setBy(field.geometricalCenter);
            GraphicsYio.drawByCircle(batchMovable, redPixel, tempCircle);
        }
    }
}
