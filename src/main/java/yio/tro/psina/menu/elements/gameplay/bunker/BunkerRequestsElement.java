/*
 * Popup element for a bunker building that lets the player set the bunker's requested amount with
 * a slider. On appear it clears the slider pool and takes one slider, which flies from the touch
 * point to a target near screen centre. It loads the bunker's request into the slider and fills
 * the charges label and delivery prompts. Each move advances the slider, places the title and
 * charges text, and runs RepeatYio counters of period 30 that refresh the charges text and match
 * prompts to units carrying rockets here. Touch down picks a slider, and drag and release feed it.
 * A tap that misses every slider closes the scene.
 */
package yio.tro.psina.menu.elements.gameplay.bunker;

import java.util.ArrayList;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.units.AbstractTask;
import yio.tro.psina.game.general.units.TaskBringRocket;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class BunkerRequestsElement extends InterfaceElement<BunkerRequestsElement> {

    Building parentBuilding;
    PointYio origin;
    public ArrayList<BreSlider> sliders;
    ObjectPoolYio<BreSlider> poolSliders;
    public RenderableTextYio title;
    /**
     * Read by sliders to stop easing their accent view while a finger is down.
     */
    boolean touchedCurrently;
    /**
     * Slider grabbed at touch down; drags and release are routed only to it, even if the finger
     * leaves its touch area.
     */
    BreSlider tdSlider;
    PointYio tempPoint;
    /**
     * Current touch shifted upward; every slider touch uses this point, not the raw one.
     */
    PointYio correctedTouchPoint;
    RepeatYio<BunkerRequestsElement> repeatUpdateChargesString;
    public RenderableTextYio chargesText;
    ObjectPoolYio<BrePrompt> poolPrompts;
    public ArrayList<BrePrompt> prompts;
    RepeatYio<BunkerRequestsElement> repeatSyncPrompts;


    public BunkerRequestsElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        sliders = new ArrayList<>();
        origin = new PointYio();
        tempPoint = new PointYio();
        correctedTouchPoint = new PointYio();
        prompts = new ArrayList<>();

        initTitle();
        initChargesText();
        initPools();
        initRepeats();
    }


    /**
     * Moves the row centre halfway from the origin toward 40% of frame height. It then clamps the
     * centre so the row, of width size * r + (size - 1) * innerOffset, keeps a 10% margin from the
     * sides; y is clamped only from below. With one slider the row width is r, so curX = centre -
     * r/2 + r/2 = centre.
     */
    private void calculateSliderTargetPositions(float sliderDiameter) {
        if (sliders.size() == 0) return;

        float innerOffset = getInnerOffset();
        int size = sliders.size();
        float endOffset = Yio.uiFrame.width * 0.1f;
        float r = sliderDiameter / 2;

        tempPoint.setBy(origin);
        float desiredHeight = Yio.uiFrame.height * 0.4f;
        float diffY = desiredHeight - tempPoint.y;
        tempPoint.y += 0.5f * diffY;
        tempPoint.x = Math.max(tempPoint.x, endOffset + 0.5f * (size * r + (size - 1) * innerOffset));
        tempPoint.x = Math.min(tempPoint.x, GraphicsYio.width - (endOffset + 0.5f * (size * r + (size - 1) * innerOffset)));
        tempPoint.y = Math.max(tempPoint.y, endOffset + 0.5f * (size * r + (size - 1) * innerOffset));

        float curX, curY, step;
        step = r + innerOffset;

        curX = tempPoint.x - 0.5f * (size * r + (size - 1) * innerOffset) + r / 2;
        // Uses the first slider's current position height, so targets depend on what that
        // rectangle holds at call time.
        curY = tempPoint.y - sliders.get(0).position.height / 2;

        for (BreSlider breSlider : sliders) {
            breSlider.target.center.set(curX, curY);
            curX += step;
        }
    }


    /**
     * Advances prompt animations by 25 steps at once so prompts created during onAppear are
     * already placed and partly shown on the first frame.
     */
    private void forceAppearPrompts() {
        for (int i = 0; i < 25; i++) {
            moveDeliveryPrompts();
        }
    }


    private float getInnerOffset() {
        return 0.04f * Yio.uiFrame.width;
    }


    private void initChargesText() {
        chargesText = new RenderableTextYio();
        chargesText.setFont(Fonts.miniFont);
        chargesText.setString("-");
        chargesText.updateMetrics();
    }


    private void initPools() {
        // Each pool is bound to the matching public list, which the rest of the class iterates as
        // the live set of sliders or prompts.
        poolSliders = new ObjectPoolYio<BreSlider>(sliders) {
            @Override
            public BreSlider createObject() {
                return new BreSlider(BunkerRequestsElement.this);
            }
        };
        poolPrompts = new ObjectPoolYio<BrePrompt>(prompts) {
            @Override
            public BrePrompt createObject() {
                return new BrePrompt();
            }
        };
    }


    private void initRepeats() {
        repeatUpdateChargesString = new RepeatYio<BunkerRequestsElement>(this, 30) {
            @Override
            public void performAction() {
                parent.updateChargesString();
            }
        };
        repeatSyncPrompts = new RepeatYio<BunkerRequestsElement>(this, 30) {
            @Override
            public void performAction() {
                parent.syncDeliveryPrompts();
            }
        };
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(LanguagesManager.getInstance().getString("bunker"));
        title.updateMetrics();
    }


    /**
     * Every slider shows the same single bunker request value.
     */
    private void loadRequests() {
        for (BreSlider slider : sliders) {
            slider.setCurrentValue(getParentBehavior().request);
        }
    }


    private void moveChargesText() {
        chargesText.position.x = GraphicsYio.width / 2 - chargesText.width / 2;
        chargesText.position.y = title.position.y - title.height - 0.02f * GraphicsYio.height;
        chargesText.updateBounds();
    }


    /**
     * Stacks visible prompts beside the first slider, starting an eighth of its height up and
     * spaced a quarter apart. Labels switch to the left side when the slider's centre is right of
     * screen middle. Hidden prompts are skipped and take no slot. At least one slider must exist,
     * which onAppear provides.
     */
    private void moveDeliveryPrompts() {
        poolPrompts.move();

        BreSlider slider = sliders.get(0);
        float dY = slider.position.height / 4;
        float curY = dY / 2;
        RenderableTextYio title;
        for (BrePrompt prompt : prompts) {
            prompt.move();
            if (prompt.appearFactor.getValue() == 0) continue;

            title = prompt.title;
            title.position.x = slider.position.x + 1.2f * slider.position.width;
            if (slider.position.x + slider.position.width / 2 > GraphicsYio.width / 2) {
                title.position.x = slider.position.x - 0.2f * slider.position.width - title.width;
            }
            title.position.y = slider.position.y + curY;
            title.updateBounds();

            curY += dY;
        }
    }


    private void moveSliders() {
        for (BreSlider slider : sliders) {
            slider.move();
        }
    }


    private void moveTitle() {
        title.position.x = GraphicsYio.width / 2 - title.width / 2;
        title.position.y = 0.98f * GraphicsYio.height;
        title.updateBounds();
    }


    /**
     * Prompts already fading out are not counted, so with 3 delivering units and 1 live prompt two
     * are added, and with 0 units and 2 live prompts both are destroyed.
     */
    private void syncDeliveryPrompts() {
        int unitCount = countDeliveryUnits();
        int promptCount = countNotDyingPrompts();
        int diff = unitCount - promptCount;
        if (diff == 0) return;

        if (diff > 0) {
            addDeliveryPrompts(diff);
        } else {
            removeDeliveryPrompts(Math.abs(diff));
        }
    }


    /**
     * The slider reads a point 5% of frame height above the finger.
     */
    private void updateCorrectedTouchPoint() {
        correctedTouchPoint.setBy(currentTouch);
        correctedTouchPoint.y += Yio.uiFrame.height * 0.05f;
    }


    /**
     * Fixed maximum 4 gives every slider five steps, 0 to 4; it must be set before the slider's
     * first move, which divides by it.
     */
    private void updateMaxValues() {
        for (BreSlider slider : sliders) {
            slider.setMaxValue(4);
        }
    }


    void addDeliveryPrompts(int amount) {
        for (int i = 0; i < amount; i++) {
            BrePrompt prompt = poolPrompts.getFreshObject();
            prompt.appearFactor.appear(MovementType.approach, 1);
        }
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    /**
     * Counts living, unarmed human units whose current task is bringing a rocket to this element's
     * building.
     */
    int countDeliveryUnits() {
        int counter = 0;
        AbstractTask currentTask;
        for (Unit humanUnit : getObjectsLayer().factionsWorker.getHumanUnits()) {
            if (!humanUnit.alive) continue;
            if (humanUnit.hasWeapon()) continue;
            currentTask = humanUnit.brainComponent.currentTask;
            if (currentTask == null) continue;
            if (!(currentTask instanceof TaskBringRocket)) continue;
            if (((TaskBringRocket) currentTask).bbBunker.building != parentBuilding) continue;
            counter++;
        }
        return counter;
    }


    int countNotDyingPrompts() {
        int counter = 0;
        for (BrePrompt prompt : prompts) {
            if (prompt.appearFactor.isInDestroyState()) continue;
            counter++;
        }
        return counter;
    }


    /**
     * Scans from the end so the newest live prompt is destroyed first; returns null when all are
     * already dying.
     */
    BrePrompt findNotDyingPrompt() {
        BrePrompt prompt;
        for (int i = prompts.size() - 1; i >= 0; i--) {
            prompt = prompts.get(i);
            if (prompt.appearFactor.isInDestroyState()) continue;
            return prompt;
        }
        return null;
    }


    BreSlider getCurrentlyTouchedSlider() {
        for (BreSlider slider : sliders) {
            if (slider.isTouchedBy(currentTouch)) return slider;
        }
        return null;
    }


    BbBunker getParentBehavior() {
        return (BbBunker) parentBuilding.behavior;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderBunkerRequestsElement;
    }


    @Override
    protected BunkerRequestsElement getThis() {
        return this;
    }


    /**
     * Resets touch state and leaves exactly one slider. The order matters: target positions need
     * the slider in the list, and the charges text and prompts are filled before the first frame.
     */
    @Override
    public void onAppear() {
        tdSlider = null;
        touchedCurrently = false;

        poolSliders.clearExternalList();

        // Origin is the tap that opened the element, so the slider flies out from there.
        origin.setBy(menuControllerYio.currentTouchPoint);
        float sliderDiameter = 0.25f * Yio.uiFrame.width;

        BreSlider slider = poolSliders.getFreshObject();
        slider.origin.setBy(origin);
        slider.target.setRadius(sliderDiameter);
        slider.setTouchOffset(getInnerOffset() / 2);
        slider.launchFactorsOnAppear();

        calculateSliderTargetPositions(sliderDiameter);
        updateMaxValues();
        loadRequests();
        updateChargesString();
        syncDeliveryPrompts();
        forceAppearPrompts();
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onMove() {
        moveSliders();
        moveTitle();
        repeatUpdateChargesString.move();
        moveChargesText();
        repeatSyncPrompts.move();
        moveDeliveryPrompts();
    }


    /**
     * Stops early when no live prompt remains, so asking for more than exist is harmless.
     */
    void removeDeliveryPrompts(int amount) {
        for (int i = 0; i < amount; i++) {
            BrePrompt prompt = findNotDyingPrompt();
            if (prompt == null) break;
            prompt.appearFactor.destroy(MovementType.lighty, 2);
        }
    }


    public void setParentBuilding(Building parentBuilding) {
        this.parentBuilding = parentBuilding;
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = true;

        updateCorrectedTouchPoint();
        tdSlider = getCurrentlyTouchedSlider();
        if (tdSlider != null) {
            tdSlider.applyTouch(correctedTouchPoint);
        }

        return true;
    }


    @Override
    public boolean touchDrag() {
        if (tdSlider != null) {
            updateCorrectedTouchPoint();
            tdSlider.applyTouch(correctedTouchPoint);
        }
        return true;
    }


    /**
     * Applies the final position before clearing tdSlider. A click that grabbed no slider destroys
     * the whole scene.
     */
    @Override
    public boolean touchUp() {
        touchedCurrently = false;

        updateCorrectedTouchPoint();
        if (tdSlider != null) {
            tdSlider.applyTouch(correctedTouchPoint);
        }
        if (isClicked() && tdSlider == null) {
            Scenes.bunkerRequests.destroy();
        }
        tdSlider = null;

        return true;
    }


    /**
     * Reads the bunker's rocket count and re-measures the text only when the string changed,
     * avoiding metric updates on every refresh.
     */
    void updateChargesString() {
        String chargesString = LanguagesManager.getInstance().getString("bombs");
        chargesString += ": " + ((BbBunker) parentBuilding.behavior).rocketsQuantity;
        if (chargesString.equals(chargesText.string)) return;
        chargesText.setString(chargesString);
        chargesText.updateMetrics();
    }
}
