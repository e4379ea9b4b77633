/*
 * Draws a title bar whose cover grows more opaque as a linked scroll engine moves away from its
 * start, so content scrolled under it gets hidden. setTargetScrollEngine links the engine and
 * setTitle sets a translated string; onMove then reads the slider and recentres the title every
 * frame. Touches that start on the bar are consumed until they are released, so they never reach
 * the list below.
 */
package yio.tro.psina.menu.elements;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.scroll_engine.ScrollEngineYio;

/**
 * A title bar at the top of the screen. Its cover fades in as the tracked scroll engine moves away
 * from the start, so scrolled content slides under it. Touches on it do not reach the content.
 */
public class TopCoverElement extends InterfaceElement<TopCoverElement> {

    public RenderableTextYio title;
    /**
     * Opacity of the cover, kept between 0 and 1 and reset to 0 on each appearance.
     */
    public float coverAlpha;
    ScrollEngineYio targetScrollEngine;
    /**
     * Set by touchDown and cleared by touchUp; drags and releases are taken only while it is set.
     */
    boolean touchedCurrently;


    public TopCoverElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString("");
        title.updateMetrics();
        coverAlpha = 0;
        targetScrollEngine = null;
    }


    @Override
    protected TopCoverElement getThis() {
        return this;
    }


    public TopCoverElement setTargetScrollEngine(ScrollEngineYio targetScrollEngine) {
        this.targetScrollEngine = targetScrollEngine;
        return this;
    }


    public TopCoverElement setTitle(String key) {
        title.setString(LanguagesManager.getInstance().getString(key));
        title.updateMetrics();
        return this;
    }


    /**
     * Fully covered once the content has moved 5% of the frame height.
     */
    private void updateCoverAlpha() {
        if (targetScrollEngine == null) return;
        // Distance of the slider start from the lower limit; it is zero or negative while the list
        // sits at the start or is pulled past it.
        double distance = targetScrollEngine.getSlider().a - targetScrollEngine.getLimits().a;
        // With a frame height of 1, the full-cover distance is 0.05, so a distance of 0.025 gives
        // an alpha of 0.5.
        coverAlpha = (float) (distance / (0.05 * Yio.uiFrame.height));
        // Overscroll past the start gives 0, and anything beyond 5% of the frame height gives 1.
        coverAlpha = Math.max(0, Math.min(1, coverAlpha));
    }


    private void updateTitlePosition() {
        // The title is centred in the animated view position, so it moves along with the appear
        // animation.
        title.centerHorizontal(viewPosition);
        title.centerVertical(viewPosition);
        title.updateBounds();
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderTopCoverElement;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        coverAlpha = 0;
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onMove() {
        updateCoverAlpha();
        updateTitlePosition();
    }


    @Override
    public boolean touchDown() {
        // A touch outside the bar clears the flag, so the drag and release of that touch pass
        // through to other elements.
        touchedCurrently = isTouchedBy(currentTouch);
        return touchedCurrently;
    }


    @Override
    public boolean touchDrag() {
        return touchedCurrently;
    }


    @Override
    public boolean touchUp() {
        // Only the touch that started on the bar is consumed on release.
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        return true;
    }
}
