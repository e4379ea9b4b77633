/*
 * Shows the human faction's alive-unit count against the unit limit as text, with a three-part bar
 * beneath it: armed units, converter queue entries and the remaining share. The text and bar
 * fractions are recomputed only when repeatUpdate fires. onMove lays out title, bounds, bar strip
 * and zones every frame, in that order, since each reads the previous one. A click on the box sets
 * a flag that checkToPerformAction later turns into opening the population scene.
 */
package yio.tro.psina.menu.elements.gameplay;

import yio.tro.psina.Fonts;
import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.buildings.BbConverter;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.RepeatYio;

public class LimitViewElement extends InterfaceElement<LimitViewElement> {

    public RenderableTextYio title;
    public RectangleYio incBounds;
    /**
     * Padding around the title, 1.5% of the UI frame width; it also insets the title from the
     * view's top-left corner.
     */
    float offset;
    boolean touchedCurrently;
    public RectangleYio diagramPosition;
    /**
     * Bar height, three border thicknesses. incBounds is stretched down by the same amount to make
     * room for the bar.
     */
    private final float dHeight;
    public RectangleYio zoneArmy;
    public RectangleYio zoneQueues;
    public RectangleYio zoneOther;
    /**
     * armyValue and queuesValue are shares of the counted human units after
     * ensureOtherZonePresence. They stay 0 until an update sees at least one such unit.
     */
    private float armyValue;
    private float queuesValue;
    /**
     * Width of each of the two gaps between bar zones, two border thicknesses.
     */
    private final float iOffset;
    RepeatYio<LimitViewElement> repeatUpdate;
    /**
     * Set on click and consumed in checkToPerformAction, so the scene is created in the action
     * step rather than inside touch handling.
     */
    boolean readyToShowPopulationScene;


    public LimitViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        incBounds = new RectangleYio();

        offset = 0.015f * Yio.uiFrame.width;

        diagramPosition = new RectangleYio();
        dHeight = 3 * GraphicsYio.borderThickness;

        iOffset = 2 * GraphicsYio.borderThickness;
        zoneArmy = new RectangleYio();
        zoneQueues = new RectangleYio();
        zoneOther = new RectangleYio();
        armyValue = 0;
        queuesValue = 0;

        initRepeats();
    }


    private void applyInternalOffsets() {
        // pureWidth holds back two iOffset gaps. Each gap is spent either as a shift to the right,
        // opening a gap after a non-empty zone before it, or as extra width when nothing precedes
        // it. In all four combinations of empty and non-empty army and queues, zoneOther then ends
        // at the diagram's right edge. For example, with both empty, zoneOther gains 2 * iOffset
        // and spans the whole bar.
        if (armyValue > 0 || queuesValue > 0) {
            zoneOther.x += iOffset;
        } else {
            zoneOther.width += iOffset;
        }

        if (armyValue > 0) {
            zoneQueues.x += iOffset;
        } else {
            zoneQueues.width += iOffset;
        }

        if (queuesValue > 0) {
            zoneOther.x += iOffset;
        } else {
            zoneOther.width += iOffset;
        }
    }


    private void ensureOtherZonePresence() {
        float currentArmy = armyValue;
        float currentQueues = queuesValue;
        double currentSpace = 1 - (currentArmy + currentQueues);
        if (currentSpace > 0.05) return;
        // shrink army and queues proportionally so that the other zone keeps some space
        double reqSpace = 0.05 - currentSpace;
        // Here army plus queues is at least 0.95, so the division is never by zero and their sum
        // becomes exactly 0.95. With army 0.6 and queues 0.4, currentSpace is 0 and reqSpace 0.05,
        // which cuts them to 0.57 and 0.38.
        armyValue = (float) (currentArmy - currentArmy / (currentArmy + currentQueues) * reqSpace);
        queuesValue = (float) (currentQueues - currentQueues / (currentArmy + currentQueues) * reqSpace);
    }


    private void initRepeats() {
        // 45 is the period handed to RepeatYio; each firing refreshes both the text and the bar
        // fractions.
        repeatUpdate = new RepeatYio<LimitViewElement>(this, 45) {
            @Override
            public void performAction() {
                parent.updateString();
                parent.updateDiagramValues();
            }
        };
    }


    private void updateDiagramPosition() {
        diagramPosition.x = incBounds.x;
        diagramPosition.width = incBounds.width;
        diagramPosition.height = dHeight;
        diagramPosition.y = incBounds.y;
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(offset);
        // The title box is padded by offset on every side and then extended down by dHeight.
        // updateDiagramPosition places the bar in that bottom strip.
        incBounds.increase(dHeight, Direction.down);
    }


    private void updateTitlePosition() {
        title.position.x = viewPosition.x + offset;
        title.position.y = viewPosition.y + viewPosition.height - offset;
        title.updateBounds();
    }


    private void updateZones() {
        zoneArmy.setBy(diagramPosition);
        zoneArmy.width *= armyValue;
        // zoneQueues is sized from pureWidth, and zoneOther takes whatever pureWidth the first two
        // zones leave.
        float pureWidth = diagramPosition.width - 2 * iOffset;

        zoneQueues.x = zoneArmy.x + zoneArmy.width;
        zoneQueues.y = zoneArmy.y;
        zoneQueues.width = pureWidth * queuesValue;
        zoneQueues.height = zoneArmy.height;

        zoneOther.x = zoneQueues.x + zoneQueues.width;
        zoneOther.y = zoneQueues.y;
        zoneOther.width = pureWidth - zoneArmy.width - zoneQueues.width;
        zoneOther.height = zoneQueues.height;

        applyInternalOffsets();
    }


    @Override
    public boolean checkToPerformAction() {
        if (readyToShowPopulationScene) {
            readyToShowPopulationScene = false;
            Scenes.population.create();
            return true;
        }
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderLimitViewElement;
    }


    @Override
    protected LimitViewElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        readyToShowPopulationScene = false;
        // The text is refreshed immediately so it shows before the first repeat; the bar fractions
        // keep their last values until then.
        updateString();
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onMove() {
        repeatUpdate.move();
        updateTitlePosition();
        updateIncBounds();
        updateDiagramPosition();
        updateZones();
    }


    @Override
    public boolean touchDown() {
        // The hit test widens incBounds by 4% of the UI frame height. Returning false on a miss
        // lets the touch go to other elements, and the later drag and release are ignored too.
        touchedCurrently = incBounds.isPointInside(currentTouch, 0.04f * Yio.uiFrame.height);
        if (!touchedCurrently) return false;

        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;

        if (isClicked()) {
            readyToShowPopulationScene = true;
            SoundManager.playSound(SoundType.button);
        }

        return true;
    }


    void updateDiagramValues() {
        int queuesCount = 0;
        int humansCount = 0;
        int armyCount = 0;

        for (Unit unit : getObjectsLayer().factionsWorker.getHumanUnits()) {
            // Units with an enabled spider or mimic component are left out of both the humans and
            // the army counts.
            if (unit.spiderComponent.enabled) continue;
            if (unit.mimicComponent.enabled) continue;
            humansCount++;
            if (unit.hasWeapon()) armyCount++;
        }

        for (Building building : getObjectsLayer().factionsWorker.getHumanBuildings()) {
            if (!building.isConverter()) continue;
            // queuesValue can exceed 1 when more items are queued than there are counted units;
            // ensureOtherZonePresence then scales it down.
            queuesCount += ((BbConverter) building.behavior).queue.size();
        }


        // With no counted humans the previous fractions stay, avoiding a division by zero. For 10
        // humans, 4 armed and 3 queued, the shares are 0.4 and 0.3, leaving 0.3 for the rest.
        if (humansCount == 0) return;
        armyValue = armyCount / (float) humansCount;
        queuesValue = queuesCount / (float) humansCount;

        ensureOtherZonePresence();
    }


    void updateString() {
        Faction humanFaction = getObjectsLayer().factionsWorker.humanFaction;
        String source = getObjectsLayer().unitsManager.countAliveUnits(humanFaction) + "/" + getObjectsLayer()
                .unitsManager.limit;
        // Comparing with the current string skips re-measuring the text while the count and limit
        // are unchanged.
        if (source.equals(title.string)) return;
        title.setString(source);
        title.updateMetrics();
    }
}
