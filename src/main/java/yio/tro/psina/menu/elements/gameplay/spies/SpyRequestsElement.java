/*
 * A popup opened from an intelligence service building, holding a vertical slider that sets that
 * building's spy request. On appear, the slider is taken from a pool, placed near the touch point,
 * given a maximum from the human faction's count of units without weapons, and loaded with the
 * current request. Touches on the slider set the value directly on the building's behavior; a
 * click that lands on no slider closes the scene. The parent building must be set before the
 * element appears, since max values and requests are read through it.
 */
package yio.tro.psina.menu.elements.gameplay.spies;

import java.util.ArrayList;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.BbIntelligenceService;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.UnitsManager;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class SpyRequestsElement extends InterfaceElement<SpyRequestsElement> {

    public ArrayList<SreSlider> sliders;
    /**
     * The pool is given the sliders list as its external list, so fresh objects end up in sliders.
     */
    ObjectPoolYio<SreSlider> poolSliders;
    Building parentBuilding;
    boolean touchedCurrently;
    SreSlider tdSlider; // slider touched at touch down
    PointYio origin; // center of this menu
    public RenderableTextYio title;
    PointYio tempPoint;


    public SpyRequestsElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        sliders = new ArrayList<>();
        origin = new PointYio();
        tempPoint = new PointYio();
        initTitle();
        initPools();
    }


    /**
     * Moves the anchor halfway from the tap point toward 40% of screen height, then clamps it so
     * the row plus a 10% margin stays on screen. With ui width W and one slider of size 0.25W,
     * each slider is 0.125W wide (its height is twice its target radius and its width a quarter of
     * that), so the clamp distance is 0.0625W + 0.1W = 0.1625W.
     */
    private void calculateSliderTargetPositions(float sliderSize) {
        if (sliders.size() == 0) return;

        float offset = getInnerOffset();
        int amount = sliders.size();
        float slowRadius = sliderSize / 2;
        tempPoint.setBy(origin);
        float additionalY = 0.4f * GraphicsYio.height - tempPoint.y;
        tempPoint.y += 0.5f * additionalY;

        // x margin
        float marginX = Yio.uiFrame.width * 0.1f;
        float widthForCalculations = amount * slowRadius + (amount - 1) * offset;
        float actualWidth = widthForCalculations / 2 + marginX;

        // calculate position
        tempPoint.x = Math.max(tempPoint.x, actualWidth);
        tempPoint.x = Math.min(tempPoint.x, GraphicsYio.width - actualWidth);
        tempPoint.y = Math.max(tempPoint.y, actualWidth);
        float slowX = tempPoint.x - widthForCalculations / 2 + slowRadius / 2;
        float slowY = tempPoint.y - sliders.get(0).position.height / 2;

        for (SreSlider slider : sliders) {
            slider.target.center.set(slowX, slowY);
            // Sliders are laid out left to right, each step being one slider width plus the inner
            // offset.
            slowX += slowRadius + offset;
        }
    }


    private float getInnerOffset() {
        return Yio.uiFrame.width * 0.04f;
    }


    private void initPools() {
        poolSliders = new ObjectPoolYio<SreSlider>(sliders) {
            @Override
            public SreSlider createObject() {
                return new SreSlider(SpyRequestsElement.this);
            }
        };
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(LanguagesManager.getInstance().getString("intelligence_service"));
        title.updateMetrics();
    }


    private void loadRequests() {
        for (SreSlider slider : sliders) {
            slider.setCurrentValue(getParentBehavior().request);
        }
    }


    private void moveSliders() {
        for (SreSlider slider : sliders) {
            slider.move();
        }
    }


    private void moveTitle() {
        title.position.x = GraphicsYio.width / 2f - title.width / 2f;
        title.position.y = GraphicsYio.height * 0.98f;
        title.updateBounds();
    }


    private void updateMaxValues() {
        ObjectsLayer objectsLayer = menuControllerYio.yioGdxGame.gameController.objectsLayer;
        UnitsManager unitsManager = objectsLayer.unitsManager;
        Faction humanFaction = objectsLayer.factionsWorker.humanFaction;
        for (SreSlider slider : sliders) {
            // The maximum is at least the current request, so a stored request never lies above
            // the slider's top before the slider's own cap of 20.
            int count = unitsManager.count(humanFaction, WeaponType.none);
            slider.setMaxValue(Math.max(count, getParentBehavior().request));
        }
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    SreSlider getCurrentlyTouchedSlider() {
        for (SreSlider slider : sliders) {
            if (slider.isTouchedBy(currentTouch)) return slider;
        }

        return null;
    }


    BbIntelligenceService getParentBehavior() {
        return (BbIntelligenceService) parentBuilding.behavior;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSpyRequestsElement;
    }


    @Override
    protected SpyRequestsElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {
        tdSlider = null;
        touchedCurrently = false;
        // Slider objects are returned to the pool instead of being recreated on each appear.
        poolSliders.clearExternalList();
        // The slider grows out of the point where the menu was opened.
        origin.setBy(menuControllerYio.currentTouchPoint);

        float sliderSize = Yio.uiFrame.width * 0.25f;
        SreSlider slider = poolSliders.getFreshObject();
        slider.origin.setBy(origin);
        slider.target.setRadius(sliderSize);
        slider.setTouchOffset(getInnerOffset() / 2);
        slider.launchFactorsOnAppear();

        calculateSliderTargetPositions(sliderSize);
        // Max values are set before requests are loaded, since the slider's fill ratio divides by
        // the maximum.
        updateMaxValues();
        loadRequests();
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onMove() {
        moveSliders();
        moveTitle();
    }


    public void setParentBuilding(Building parentBuilding) {
        this.parentBuilding = parentBuilding;
    }


    @Override
    public boolean touchDown() {
        // Every touch is consumed, even one that misses the slider, so nothing underneath reacts
        // while the popup is open.
        touchedCurrently = true;
        tdSlider = getCurrentlyTouchedSlider();

        if (tdSlider != null) {
            tdSlider.applyTouch(currentTouch);
        }

        return true;
    }


    @Override
    public boolean touchDrag() {
        if (tdSlider != null) {
            tdSlider.applyTouch(currentTouch);
        }

        return true;
    }


    @Override
    public boolean touchUp() {
        touchedCurrently = false;

        if (tdSlider != null) {
            tdSlider.applyTouch(currentTouch);
        }

        // A click outside any slider closes the popup; a click on a slider only sets the value.
        if (isClicked()) {
            if (tdSlider == null) {
                Scenes.spyRequests.destroy();
            }
        }

        // Cleared so a later drag cannot reach a slider from a previous gesture.
        tdSlider = null;
        return true;
    }
}
