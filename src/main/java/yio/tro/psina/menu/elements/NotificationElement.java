/*
 * Shows one localized message on a strip that uses the up animation by default. setMessage
 * measures the text once with a GlyphLayout. Each frame, onMove recentres the text on viewPosition
 * and checks the auto hide timer. onAppear and onDestroy both switch auto hide off, so
 * enableAutoHide must be called after appear for the timer to work.
 */
package yio.tro.psina.menu.elements;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

import yio.tro.psina.Fonts;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.PointYio;

/**
 * A strip that slides in from the top with one centred message. With auto hide it leaves by
 * itself after a short time. Touches pass through it.
 */
public class NotificationElement extends InterfaceElement<NotificationElement> {

    public BitmapFont font;
    public String message;
    public PointYio textPosition;
    boolean autoHide;
    /**
     * Wall-clock time in milliseconds when auto hide was enabled.
     */
    long appearTime;
    /**
     * Zero until setMessage measures a message.
     */
    float textWidth;
    float textHeight;
    GlyphLayout glyphLayout;


    public NotificationElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        font = Fonts.miniFont;
        message = "";
        textPosition = new PointYio();
        autoHide = false;
        appearTime = 0;
        glyphLayout = new GlyphLayout();
        setAnimation(AnimationYio.up);
    }


    @Override
    protected NotificationElement getThis() {
        return this;
    }


    public void setMessage(String key) {
        message = LanguagesManager.getInstance().getString(key);
        // Measured only here, with the font in use at this call.
        glyphLayout.setText(font, message);
        textWidth = glyphLayout.width;
        textHeight = glyphLayout.height;
    }


    public void enableAutoHide() {
        autoHide = true;
        appearTime = System.currentTimeMillis();
    }


    private void updateTextPosition() {
        // Centred; the text is anchored at its top-left corner.
        textPosition.x = viewPosition.x + viewPosition.width / 2 - textWidth / 2;
        textPosition.y = viewPosition.y + viewPosition.height / 2 + textHeight / 2;
    }


    private void checkToHide() {
        if (!autoHide) return;
        // Skipped while the strip is already leaving.
        if (!appearFactor.isInAppearState()) return;
        // Two seconds after enableAutoHide. destroy then calls onDestroy, which switches auto hide
        // off, so the timer fires only once.
        if (System.currentTimeMillis() - appearTime < 2000) return;
        destroy();
    }


    /**
     * Stays over the game view; it is hidden by its own timer or by its scene.
     */
    @Override
    public boolean isResistantToAutoDestroy() {
        return true;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderNotification;
    }


    @Override
    public void onAppear() {
        autoHide = false;
    }


    @Override
    public void onDestroy() {
        autoHide = false;
    }


    @Override
    public void onMove() {
        updateTextPosition();
        checkToHide();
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
