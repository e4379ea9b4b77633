/*
 * Debug overlay that, while showAiBuildingIdeas is on, writes the rounded attraction value of each
 * building idea from every AI's civilian part at that idea's position. A single reusable text
 * object is re-filled and re-measured for each label.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.ai.ArtificialIntelligence;
import yio.tro.psina.game.general.ai.BIdea;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RenderableTextYio;

public class RenderAiBuildingIdeas extends GameRender {

    private TextureRegion xTexture;
    RenderableTextYio title;


    /**
     * The text object and its font are set up once here and then reused for every label.
     */
    public RenderAiBuildingIdeas() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
    }


    private void renderPosition(BIdea bIdea) {
        GraphicsYio.drawFromCenter(batchMovable, xTexture, bIdea.position.center.x, bIdea.position.center.y, bIdea.position.radius * 0.9);
    }


    /**
     * Metrics have to be updated after setString so that width and height match the new text
     * before positioning. The x position is shifted left by half that width to center the label on
     * the idea, and bounds are refreshed after moving it.
     */
    private void renderTitle(BIdea bIdea) {
        title.setString("" +  Yio.roundUp(bIdea.attraction));
        title.updateMetrics();
        title.position.x = bIdea.position.center.x - title.width / 2;
        title.position.y = bIdea.position.center.y + title.height / 2;
        title.updateBounds();
        GraphicsYio.renderText(batchMovable, title);
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        xTexture = GraphicsYio.loadTextureRegion("game/stuff/x.png", false);
    }


    @Override
    public void render() {
        if (!DebugFlags.showAiBuildingIdeas) return;

        for (ArtificialIntelligence artificialIntelligence : getObjectsLayer().aiManager.aiList) {
            for (BIdea bIdea : artificialIntelligence.aiCivilian.bIdeas) {
                renderTitle(bIdea);
            }
        }
    }
}
