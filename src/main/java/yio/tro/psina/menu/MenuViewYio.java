/*
 * Sets up the menu's shared drawing resources once and hands them to every render in
 * MenuRenders.renderList. Each frame it draws inside a single batch begin/end. It walks the menu
 * controller's visible elements in two passes and lets each element's own render system draw it.
 * The hover render comes last.
 */
package yio.tro.psina.menu;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.AtlasLoader;
import yio.tro.psina.stuff.GraphicsYio;

/**
 * Draws the menu. It owns the shape renderer and the gameplay icon atlas that the renders share,
 * and gives every render its batch, shape renderer and black pixel.
 */
public class MenuViewYio {

    public YioGdxGame yioGdxGame;
    public ShapeRenderer shapeRenderer;
    public AtlasLoader gameplayAtlas;
    SpriteBatch batch;
    TextureRegion blackPixel;


    public MenuViewYio(YioGdxGame yioGdxGame) {
        this.yioGdxGame = yioGdxGame;
        batch = yioGdxGame.batch;
        shapeRenderer = new ShapeRenderer();
        gameplayAtlas = new AtlasLoader("menu/gameplay/", true);
        blackPixel = GraphicsYio.loadTextureRegion("pixels/black.png", false);
        // Runs last because the renders receive the batch and black pixel, so both must be
        // assigned by now.
        initRenders();
    }


    private void initRenders() {
        for (RenderInterfaceElement render : MenuRenders.renderList) {
            render.onMenuViewCreated(this, batch, blackPixel);
        }
    }


    private void renderElements(boolean onTopOfGameView) {
        for (InterfaceElement element : yioGdxGame.menuControllerYio.visibleElements) {
            // The flag decides the pass, so each visible element is drawn exactly once per frame:
            // in the first pass when false, in the second when true.
            if (element.isOnTopOfGameView() != onTopOfGameView) continue;
            element.getRenderSystem().performRender(element);
            // Resets alpha after every element, so a render that faded the batch cannot leave the
            // next element transparent.
            GraphicsYio.setBatchAlpha(batch, 1);
        }
    }


    /**
     * Called each frame after the game view. Elements marked as on top of the game view are drawn
     * after all the others, then the hover highlight.
     */
    public void render() {
        batch.begin();
        renderElements(false);
        renderElements(true);
        // The hover render is given no element, and drawing it last puts it over every element
        // from both passes.
        MenuRenders.renderHover.render(null);
        // Leaves the batch opaque for whatever draws with it after this frame.
        GraphicsYio.setBatchAlpha(batch, 1);
        batch.end();
    }
}
