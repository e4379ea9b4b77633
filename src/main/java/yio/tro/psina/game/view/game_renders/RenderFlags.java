/*
 * Draws the human faction's currently visible flags. Each flag is drawn as a trail of trace
 * circles, a weight box with its title, the flag itself, an effect image and a selection image, in
 * that order, so later pieces cover earlier ones. Every piece sets the batch alpha from the flag's
 * own factors, and render restores it to 1 at the end.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Storage3xTexture;

public class RenderFlags extends GameRender {
    private TextureRegion whitePixel;
    private Storage3xTexture flag3xTexture;
    private Storage3xTexture border3xTexture;
    private Storage3xTexture trace3xTexture;
    private Storage3xTexture selection3xTexture;


    @Override
    protected void loadTextures() {
        // Each texture is a three-quality set from smoothAtlas; only the trace picks its variant
        // by zoom, and the rest use the normal one.
        flag3xTexture = loadLocalTexture("flag");
        selection3xTexture = loadLocalTexture("selection");
        border3xTexture = loadLocalTexture("flag_border");
        trace3xTexture = loadLocalTexture("bob");
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    private Storage3xTexture loadLocalTexture(String name) {
        return new Storage3xTexture(smoothAtlas, name + ".png");
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        for (Flag flag : getObjectsLayer().flagsManager.flags) {
            // Flags of other factions and hidden flags are skipped entirely.
            if (flag.faction != getObjectsLayer().factionsWorker.humanFaction) continue;
            if (!flag.isCurrentlyVisible()) continue;
            renderTrace(flag);
            renderWeight(flag);
            renderMain(flag);
            renderEffect(flag);
            renderSelection(flag);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * Skipped at alpha 0; the flag's effect alpha replaces the batch alpha outright and is not
     * scaled by appearFactor.
     */
    private void renderEffect(Flag flag) {
        float alpha = flag.getEffectAlpha();
        if (alpha == 0) return;
        GraphicsYio.setBatchAlpha(batchMovable, alpha);
        GraphicsYio.drawByCircle(batchMovable, selection3xTexture.getNormal(), flag.effectPosition);
    }


    private void renderSelection(Flag flag) {
        float alpha = flag.selectionEngineYio.getAlpha();
        if (alpha == 0) return;
        GraphicsYio.setBatchAlpha(batchMovable, alpha);
        GraphicsYio.drawByCircle(batchMovable, selection3xTexture.getNormal(), flag.selectionPosition);
    }


    private void renderMain(Flag flag) {
        GraphicsYio.setBatchAlpha(batchMovable, flag.appearFactor.getValue());
        GraphicsYio.drawByCircle(batchMovable, flag3xTexture.getNormal(), flag.viewPosition);
    }


    private void renderWeight(Flag flag) {
        // The box is drawn at 90% of the appear alpha, then the title is drawn with the black
        // pixel and the appear value.
        if (!flag.isTitleVisible()) return;
        GraphicsYio.setBatchAlpha(batchMovable, 0.9f * flag.appearFactor.getValue());
        GraphicsYio.drawByRectangle(batchMovable, whitePixel, flag.incBounds);
        GraphicsYio.renderTextOptimized(batchMovable, getBlackPixel(), flag.title, flag.appearFactor.getValue());
    }


    private void renderTrace(Flag flag) {
        // Trace alpha is 0.33 × traceFactor × appearFactor: traceFactor 0.5 and appearFactor 1
        // give 0.165, and a zero traceFactor skips the loop.
        float alpha = 0.33f * flag.traceFactor.getValue();
        if (alpha == 0) return;
        GraphicsYio.setBatchAlpha(batchMovable, alpha * flag.appearFactor.getValue());
        for (CircleYio tc : flag.traceList) {
            GraphicsYio.drawByCircle(batchMovable, trace3xTexture.getTexture(getCurrentZoomQuality()), tc);
        }
    }
}
