/*
 * Shows one line of text inside the element's rectangle. setTitle looks the text up by language
 * key, setString takes it as given, and both recompute the text metrics. On appear and on every
 * frame, updateTitlePosition lays the text out against viewPosition, so the text slides and scales
 * with the animation.
 */
package yio.tro.psina.menu.elements;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

/**
 * A single line of text, centred in its rectangle or aligned to its left edge, drawn at the target
 * alpha. It takes no touches.
 */
public class LabelElement extends InterfaceElement<LabelElement> {

    public RenderableTextYio title;
    public boolean leftAlignEnabled;
    public float targetAlpha;


    public LabelElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString("");
        // Metrics are computed from the start so that width checks work before any text is set.
        title.updateMetrics();
        leftAlignEnabled = false;
        targetAlpha = 1;
    }


    @Override
    protected LabelElement getThis() {
        return this;
    }


    public LabelElement setTitle(String key) {
        return setString(LanguagesManager.getInstance().getString(key));
    }


    public LabelElement setString(String string) {
        title.setString(string);
        title.updateMetrics();
        return this;
    }


    public LabelElement setFont(BitmapFont font) {
        title.setFont(font);
        title.updateMetrics();
        return this;
    }


    public LabelElement setLeftAlignEnabled(boolean leftAlignEnabled) {
        this.leftAlignEnabled = leftAlignEnabled;
        return this;
    }


    public LabelElement setTargetAlpha(float targetAlpha) {
        // Stored for the render system; this class only sets it.
        this.targetAlpha = targetAlpha;
        return this;
    }


    /**
     * Drops characters from the end until the text fits the parent's width minus a small margin
     * on both sides.
     */
    public void trimTitleToFitParent() {
        RectangleYio reference = Yio.uiFrame;
        if (getParent() != null) {
            reference = getParent().getPosition();
        }
        // Leaves a margin of 0.03 of the frame width on each side: a parent 800 wide on a
        // 1000-wide frame gives a maxWidth of 740.
        float maxWidth = reference.width - 2 * 0.03f * Yio.uiFrame.width;
        String string = title.string;
        // Measures again after each removed character and stops at one character; an empty title
        // is left as it is.
        while (title.width > maxWidth && string.length() > 1) {
            string = string.substring(0, string.length() - 1);
            title.setString(string);
            title.updateMetrics();
        }
    }


    private void updateTitlePosition() {
        title.centerVertical(viewPosition);
        if (leftAlignEnabled) {
            // Flush with the left edge of the drawn rectangle, with no padding.
            title.position.x = viewPosition.x;
        } else {
            title.centerHorizontal(viewPosition);
        }
        title.updateBounds();
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderLabelElement;
    }


    @Override
    public void onAppear() {
        updateTitlePosition();
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void onMove() {
        updateTitlePosition();
    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }
}
