/*
 * Shows a row of vertical sliders over a converter building, one for each training request type,
 * and writes the chosen values into the building's BbConverter request map. onAppear must come
 * after setParentBuilding: it picks which types get a slider, takes sliders from a pool bound to
 * the sliders list, and places them in a centered row near the tap point, where each slider grows
 * from that point. Touch down picks the slider under the finger, drags and release keep feeding
 * it, and a click that hits no slider closes the scene.
 */
package yio.tro.psina.menu.elements.gameplay.converter;

import java.util.ArrayList;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.BbConverter;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.UnitsManager;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.game.general.units.WeaponsConversionWorker;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class ConverterRequestsElement extends InterfaceElement<ConverterRequestsElement> {

    public Building parentBuilding;
    public ArrayList<CreSlider> sliders;
    ObjectPoolYio<CreSlider> poolSliders;
    public RenderableTextYio title;
    PointYio origin;
    PointYio tempPoint;
    /**
     * Slider grabbed on touch down; null when the touch started outside every slider.
     */
    CreSlider tdSlider;
    boolean touchedCurrently;
    public CircleYio weaponIconPosition;


    public ConverterRequestsElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        sliders = new ArrayList<>();
        origin = new PointYio();
        tempPoint = new PointYio();
        weaponIconPosition = new CircleYio();
        weaponIconPosition.radius = Yio.uiFrame.width * 0.03f;
        weaponIconPosition.angle = Math.PI / 4;
        initTitle();
        initPools();
    }


    private void calculateSliderTargetPositions(float radius) {
        if (sliders.size() == 0) return;
        float innerOffset = getInnerOffset();
        int w = sliders.size();
        // Step width of the row; at full size a slider is 2 * radius tall and a quarter of that
        // wide, so this is one slider's width.
        float sw = radius / 2;
        tempPoint.setBy(origin);
        float heightLimit = GraphicsYio.height * 0.4f;
        float upExit = heightLimit - tempPoint.y;
        // Moves the row halfway from the tap point toward 40% of the screen height.
        tempPoint.y += upExit * 0.5f;

        // adjust x of temp point
        float widthLimit = Yio.uiFrame.width * 0.1f;
        // Example: 3 sliders, radius 250 and an inner offset of 40 give sw = 125 and a row 455
        // long, so the center is clamped to stay 100 + 227.5 = 327.5 from each side edge.
        float targetLength = w * sw + (w - 1) * innerOffset;
        float distToEdge = widthLimit + targetLength / 2;
        tempPoint.x = Math.max(tempPoint.x, distToEdge);
        tempPoint.x = Math.min(tempPoint.x, GraphicsYio.width - distToEdge);

        // adjust y of temp point
        tempPoint.y = Math.max(tempPoint.y, widthLimit + targetLength / 2);

        // The first center sits half a slider in from the row's left end; with the example above
        // centers fall at -165, 0 and +165 from the row center. The y offset uses the first
        // slider's current position height.
        float x = tempPoint.x - targetLength / 2 + sw / 2, y = tempPoint.y - sliders.get(0).position.height / 2;
        for (CreSlider creSlider : sliders) {
            creSlider.target.center.set(x, y);
            x += sw + innerOffset;
        }
    }


    private ArrayList<CreType> generateCreTypes() {
        ArrayList<CreType> result = new ArrayList<>();
        for (CreType creType : CreType.values()) {
            // Keeps the enum order, which becomes the left-to-right order of the sliders.
            if (!shouldSliderByPresent(creType)) continue;
            result.add(creType);
        }
        return result;
    }


    private float getInnerOffset() {
        return Yio.uiFrame.width * 0.04f;
    }


    private CreType getParentCreType() {
        switch (parentBuilding.type) {
            default:
                // Non-converter buildings give null, which excludes no type in
                // shouldSliderByPresent.
                return null;
            case converter_scissors:
                return CreType.scissors;
            case converter_paper:
                return CreType.paper;
            case converter_rock:
                return CreType.rock;
        }
    }


    private void initPools() {
        // The pool is bound to the sliders list, so getFreshObject and clearExternalList are what
        // fill and empty that list here.
        poolSliders = new ObjectPoolYio<CreSlider>(sliders) {
            @Override
            public CreSlider createObject() {
                return new CreSlider(ConverterRequestsElement.this);
            }
        };
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(LanguagesManager.getInstance().getString("training"));
        title.updateMetrics();
    }


    private void loadRequests() {
        for (CreSlider creSlider : sliders) {
            // Expects each slider type to have an entry in mapRequests; the value is unboxed to
            // int.
            int value = getParentBehavior().mapRequests.get(creSlider.type);
            creSlider.setCurrentValue(value);
        }
    }


    private void moveSliders() {
        for (CreSlider creSlider : sliders) {
            creSlider.move();
        }
    }


    private void moveTitle() {
        title.position.x = GraphicsYio.width / 2 - title.width / 2;
        title.position.y = GraphicsYio.height * 0.98f;
        title.updateBounds();
    }


    private boolean shouldSliderByPresent(CreType creType) {
        // The build request always gets a slider, and the converter's own output type never does.
        if (creType == CreType.build) return true;
        if (creType == getParentCreType()) return false;
        // Any other type is shown if it already has a request, or if the human faction has at
        // least one unit with the matching weapon.
        if (getParentBehavior().mapRequests.get(creType) > 0) return true;

        WeaponType weaponType = WeaponsConversionWorker.convertToWeaponType(creType);
        ObjectsLayer objectsLayer = menuControllerYio.yioGdxGame.gameController.objectsLayer;
        UnitsManager unitsManager = objectsLayer.unitsManager;
        Faction humanFaction = objectsLayer.factionsWorker.humanFaction;
        return unitsManager.findUnit(humanFaction, weaponType) != null;
    }


    private void updateMaxValues() {
        ObjectsLayer objectsLayer = menuControllerYio.yioGdxGame.gameController.objectsLayer;
        UnitsManager unitsManager = objectsLayer.unitsManager;
        Faction humanFaction = objectsLayer.factionsWorker.humanFaction;
        for (CreSlider creSlider : sliders) {
            WeaponType weaponType = WeaponsConversionWorker.convertToWeaponType(creSlider.type);
            // Taking the larger of the unit count and the stored request keeps an existing request
            // within the slider's range; CreSlider still caps the maximum at 40.
            creSlider.setMaxValue(Math.max(unitsManager.count(humanFaction, weaponType), getParentBehavior().mapRequests.get(creSlider.type)));
        }
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    CreSlider getCurrentlyTouchedSlider() {
        for (CreSlider creSlider : sliders) {
            // Returns the first slider in list order whose touch area holds the point, or null.
            if (!creSlider.isTouchedBy(currentTouch)) continue;
            return creSlider;
        }
        return null;
    }


    BbConverter getParentBehavior() {
        return (BbConverter) parentBuilding.behavior;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderConverterRequestsElement;
    }


    @Override
    protected ConverterRequestsElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {
        tdSlider = null;
        touchedCurrently = false;

        poolSliders.clearExternalList();
        // The sliders grow out of the point where the player tapped.
        origin.setBy(menuControllerYio.currentTouchPoint);
        float radius = Yio.uiFrame.width * 0.25f;
        for (CreType creType : generateCreTypes()) {
            CreSlider creSlider = poolSliders.getFreshObject();
            creSlider.origin.setBy(origin);
            creSlider.target.setRadius(radius);
            creSlider.type = creType;
            creSlider.setTouchOffset(getInnerOffset() / 2);
            creSlider.onAppear();
        }
        // Positions are computed only after all sliders exist, since the row length depends on
        // their count.
        calculateSliderTargetPositions(radius);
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
        updateWeaponIconPosition();
    }


    public void setParentBuilding(Building parentBuilding) {
        this.parentBuilding = parentBuilding;
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = true;
        tdSlider = getCurrentlyTouchedSlider();
        if (tdSlider != null) {
            tdSlider.applyTouch(currentTouch);
        }
        // Always returns true, so this element takes every touch while shown.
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
            // The release point is applied too, so the value matches where the finger lifted.
            tdSlider.applyTouch(currentTouch);
        }
        // A click that did not start on a slider closes the converter requests scene.
        if (isClicked() && tdSlider == null) {
            Scenes.converterRequests.destroy();
        }
        tdSlider = null;
        return true;
    }


    private void updateWeaponIconPosition() {
        weaponIconPosition.center.x = GraphicsYio.width / 2;
        // Uses the title position that moveTitle set earlier in onMove, placing the icon below the
        // title with a 2% UI height gap.
        weaponIconPosition.center.y = title.position.y - title.height - Yio.uiFrame.height * 0.02f - weaponIconPosition.radius;
    }
}
