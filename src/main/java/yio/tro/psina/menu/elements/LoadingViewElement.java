/*
 * Shows a full-screen "loading" panel and, once it has fully appeared and a few more frames have
 * passed, starts the requested loading. setParameters stores the loading type and parameters, and
 * onAppear arms a three-step countdown. Each onMove ticks the countdown, reshapes the panel and
 * positions the title. When the countdown reaches zero, checkToPerformAction hands the stored
 * parameters to the loading manager and forces the game view to appear.
 */
package yio.tro.psina.menu.elements;

import yio.tro.psina.Fonts;
import yio.tro.psina.PlatformType;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

public class LoadingViewElement extends InterfaceElement<LoadingViewElement> {

    public RectangleYio bounds;
    public RenderableTextYio title;
    LoadingType loadingType;
    LoadingParameters loadingParameters;
    /**
     * Frames left before loading starts; 0 means fire on the next check, and -1 means already
     * fired.
     */
    int countDown;


    public LoadingViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        this.bounds = new RectangleYio();
        initTitle();
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString(LanguagesManager.getInstance().getString("loading"));
        title.updateMetrics();
    }


    private void moveCountDown() {
        // Ticking waits until the appear animation is complete, so loading starts only after the
        // panel fully covers the screen.
        if (appearFactor.getValue() < 1) return;
        if (countDown == 0) return;
        countDown--;
    }


    private void updateBounds() {
        // While disappearing, the panel stays at full screen size instead of animating back.
        if (appearFactor.isInDestroyState()) {
            bounds.set(0, 0, GraphicsYio.width, GraphicsYio.height);
            return;
        }

        if (YioGdxGame.platformType == PlatformType.steam) {
            bounds.set(0, 0, GraphicsYio.width, GraphicsYio.height);
            // The panel grows from a border of 20% of the screen height to full size; at progress
            // 0.5 it is inset by 0.1 of the screen height.
            float dheight = 0.2f * GraphicsYio.height * (1 - appearFactor.getProgress());
            bounds.increase(-dheight);
        } else {
            bounds.setBy(viewPosition);
            // At progress 0 the height equals the width, making a square that stretches to the
            // real view height as progress reaches 1.
            bounds.height += (bounds.width - bounds.height) * (1 - appearFactor.getProgress());
        }
    }


    private void updateTitlePosition() {
        title.centerVertical(position);
        title.centerHorizontal(position);
        if (appearFactor.isInAppearState()) {
            // While appearing, the title slides up from three title heights below centre into
            // place.
            title.position.y -= 3 * title.height * (1 - appearFactor.getProgress());
        }
        title.updateBounds();
    }


    @Override
    public boolean checkToPerformAction() {
        if (countDown == 0) {
            countDown = -1; // so that on next frame it will not launch again
            YioGdxGame yioGdxGame = menuControllerYio.yioGdxGame;
            yioGdxGame.loadingManager.startInstantly(loadingType, loadingParameters);
            yioGdxGame.gameView.forceAppearance();
            return true;
        }
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderLoadingViewElement;
    }


    @Override
    protected LoadingViewElement getThis() {
        return this;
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


    public float getTitleAlpha() {
        if (appearFactor.isInDestroyState()) return 0;
        // The title stays invisible for the first half of the appear animation, then fades in
        // linearly; a value of 0.75 gives alpha 0.5.
        return Math.max(0, appearFactor.getValue() * 2 - 1);
    }


    @Override
    public void onAppear() {
        // At three frames after full appearance, the loading starts, giving the panel time to be
        // drawn before loading blocks.
        countDown = 3;
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void onMove() {
        // The countdown ticks before bounds and title are updated, so the same frame sees both.
        moveCountDown();
        updateBounds();
        updateTitlePosition();
    }

    public void setParameters(LoadingType loadingType, LoadingParameters loadingParameters) {
        this.loadingType = loadingType;
        this.loadingParameters = loadingParameters;
    }
}
