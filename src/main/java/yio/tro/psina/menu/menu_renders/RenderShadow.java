/*
 * Draws a soft shadow by growing a copy of the target rectangle, nudging it down and drawing the
 * split shadow texture into it. render uses the element's own view position, while other renders
 * call renderShadow directly with theirs.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.Yio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;

/**
 * A soft shadow around a panel with default round corners, slightly below it. Drawn at the
 * current batch alpha, before the panel itself.
 */
public class RenderShadow extends RenderInterfaceElement {

    private TextureRegion[] parts;
    /**
     * Reused on every call so the caller's rectangle is never changed.
     */
    private RectangleYio tempRectangle;


    public RenderShadow() {
        tempRectangle = new RectangleYio();
    }


    @Override
    public void loadTextures() {
        parts = splitRoundTexture(GraphicsYio.loadTextureRegion("menu/round_shape/shadow.png", true));
    }


    @Override
    public void render(InterfaceElement element) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        renderShadow(element.getViewPosition());
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    public void renderShadow(RectangleYio position) {
        // The shadow width scales with screen height. For a frame 1000 high it is 15: the
        // rectangle is increased by 15 and moved down by 5. The corner radius grows by the same
        // 15, so the curve follows the panel's.
        float size = 0.015f * Yio.uiFrame.height;
        tempRectangle.setBy(position);
        tempRectangle.increase(size);
        tempRectangle.y -= size / 3;
        drawRoundParts(batch, parts, tempRectangle, GraphicsYio.defCornerRadius + size);
    }
}
