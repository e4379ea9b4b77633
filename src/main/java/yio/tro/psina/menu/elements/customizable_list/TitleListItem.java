/*
 * A single-line heading row in the mini font, centered in its cell, with an optional accent
 * rectangle around the text. While the owning list's factor is mid-animation, the title is pulled
 * toward or pushed away from the screen center in proportion to how much of the animation is left.
 * Alpha and accent color are stored for the renderer.
 */
package yio.tro.psina.menu.elements.customizable_list;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;

public class TitleListItem extends AbstractSingleLineItem {

    private float height;
    public float alpha;
    public ColorYio accentColor;
    public RectangleYio incBounds;


    public TitleListItem() {
        height = 0.06f * Yio.uiFrame.height;
        alpha = 1;
        accentColor = null;
        incBounds = new RectangleYio();
    }


    @Override
    protected BitmapFont getTitleFont() {
        return Fonts.miniFont;
    }


    @Override
    protected double getHeight() {
        return height;
    }


    @Override
    protected void onClicked() {

    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderTitleListItem;
    }


    public void setHeight(float height) {
        this.height = height;
    }


    @Override
    protected void move() {
        // The parent's move runs first so that incBounds copies whatever title bounds it leaves
        // for this step.
        super.move();
        updateIncBounds();
    }


    private void updateIncBounds() {
        // With no accent color, incBounds is left untouched.
        if (accentColor == null) return;
        incBounds.setBy(title.bounds);
        incBounds.increase(0.02f * Yio.uiFrame.width);
    }


    @Override
    protected void moveRenderableTextByDefault(RenderableTextYio renderableText) {
        renderableText.position.x = viewPosition.x + viewPosition.width / 2 - title.width / 2;
        renderableText.position.y = viewPosition.y + renderableText.delta.y;
        FactorYio factor = customizableListYio.getFactor();
        // At factor 1 the text sits at its resting place; below 1 it is offset by (1 - factor) of
        // the gap to the screen-center target.
        if (factor.getValue() < 1) {
            if (factor.isInAppearState()) {
                // Appearing moves the text toward center: resting x 100, center target 300 and
                // factor 0.5 give 100 + 0.5 * 200 = 200, while disappearing in the else branch
                // gives 100 - 100 = 0, pushing it outward.
                renderableText.position.x += (1 - factor.getValue()) * (GraphicsYio.width * 0.5f - renderableText.width / 2 - renderableText.position.x);
                renderableText.position.y += (1 - factor.getValue()) * (GraphicsYio.height * 0.5f + renderableText.height / 2 - renderableText.position.y);
            } else {
                renderableText.position.x -= (1 - factor.getValue()) * (GraphicsYio.width * 0.5f - renderableText.width / 2 - renderableText.position.x);
                renderableText.position.y -= (1 - factor.getValue()) * (GraphicsYio.height * 0.5f + renderableText.height / 2 - renderableText.position.y);
            }
        }
        renderableText.updateBounds();
    }


    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }


    public void setAccentColor(ColorYio accentColor) {
        this.accentColor = accentColor;
    }
}
