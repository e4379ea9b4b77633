/*
 * Chooses a new area position for a storage building. Each click snaps the touch to the nearest
 * cell corner and writes it to the storage at once. loadFromStorage must run after onModeBegin and
 * before move, because onModeBegin nulls bbStorage and updateLine dereferences it. Each frame the
 * drawn circle eases toward the target, four markers are placed on its diagonals, and a line joins
 * the building's edge to the nearest marker. Touch downs spawn pooled highlights, and
 * redIndication reports whether any storage cell has a civilian building of the human faction.
 */
package yio.tro.psina.game.touch_modes;

import java.util.ArrayList;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.buildings.BbStorage;
import yio.tro.psina.game.general.units.TaskSpy;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.game.view.game_renders.GameRendersList;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.LineYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class TmChooseVacuumArea extends TouchMode{

    /**
     * The circle that is actually shown; moveViewPosition pulls it toward targetPosition every
     * frame.
     */
    public CircleYio viewPosition;
    /**
     * The area set by the last click, or loaded from the storage in loadFromStorage.
     */
    public CircleYio targetPosition;
    /**
     * The four markers. Their centers are recomputed from viewPosition in moveCorners on every
     * frame.
     */
    public CircleYio[] corners;
    public FactorYio appearFactor;
    PointYio tempPoint;
    BbStorage bbStorage;
    /**
     * Flash drawn at the clicked point, sized to a fifth of a cell. It fades out as sparkFactor is
     * destroyed.
     */
    public CircleYio sparkPosition;
    public FactorYio sparkFactor;
    public LineYio line;
    public ArrayList<TmbSelection> selections;
    public boolean touchedCurrently;
    ObjectPoolYio<TmbSelection> poolSelections;
    /**
     * True when TaskSpy.hasFriendlyCivilianBuilding holds for at least one of the storage's cells.
     */
    public boolean redIndication;


    public TmChooseVacuumArea(GameController gameController) {
        super(gameController);

        viewPosition = new CircleYio();
        targetPosition = new CircleYio();
        appearFactor = new FactorYio();
        tempPoint = new PointYio();
        sparkPosition = new CircleYio();
        sparkFactor = new FactorYio();
        line = new LineYio();
        selections = new ArrayList<>();

        initCorners();
        initPools();
    }


    private CircleYio findClosestCorner(PointYio position) {
        // Linear scan over the corners. The null check seeds minD with the first corner's
        // distance, and a tie keeps the earlier corner.
        CircleYio result = null;
        float d, minD = 0;

        for (CircleYio corner : corners) {
            d = position.distanceTo(corner.center);

            if (result == null || d < minD) {
                result = corner;
                minD = d;
            }
        }

        return result;
    }


    private void initCorners() {
        // Each radius is 1.5% of the UI frame width, and the angles step 0, -π/2, -π, -3π/2. The
        // centers are filled in later by moveCorners.
        corners = new CircleYio[4];
        double alpha = 0;
        for (int i = 0; i < corners.length; i++) {
            corners[i] = new CircleYio();
            corners[i].radius = Yio.uiFrame.width*0.015f;
            corners[i].angle = alpha;
            alpha -= Math.PI / 2;
        }
    }


    private void initPools() {
        poolSelections = new ObjectPoolYio<TmbSelection>(selections) {
            @Override
            public TmbSelection createObject() {
                return new TmbSelection();
            }
        };
    }


    private void moveCorners() {
        double alpha;
        PointYio center = viewPosition.center;
        double r = viewPosition.radius;
        // Markers sit 1.35 view radii out, at angles π/4, -π/4, -3π/4 and -5π/4, so they land on
        // the four diagonals. For example, radius 100 places each marker 135 from the center.
        r *= 1.35;

        for (int i = 0; i < corners.length; i++) {
            alpha = Math.PI / 4 - i * (Math.PI / 2);
            corners[i].center.setBy(center);
            corners[i].center.relocateRadial(r, alpha);
        }
    }


    private void moveViewPosition() {
        // Each frame closes a quarter of the gap, scaled by the refresh-rate multiplier. With
        // multiplier 1, a gap of 40 shrinks by 10. The radius grows from half the target radius to
        // the full radius as appearFactor rises from 0 to 1.
        float factor = RefreshRateDetector.getInstance().multiplier;
        factor *= 0.25f;
        viewPosition.center.x += (targetPosition.center.x - viewPosition.center.x) * factor;
        viewPosition.center.y += (targetPosition.center.y - viewPosition.center.y) * factor;
        viewPosition.radius = targetPosition.radius * (0.5f + 0.5f * appearFactor.getValue());
    }


    @Override
    public void move() {
        // Order matters: the corners read the view position just moved, and updateLine reads those
        // corners.
        moveViewPosition();
        appearFactor.move();
        moveCorners();
        sparkFactor.move();
        updateLine();
        moveSelections();
        poolSelections.move();
    }


    private void moveSelections() {
        if (touchedCurrently) return;

        for (TmbSelection tmbSelection : selections) {
            tmbSelection.move();
        }
    }


    @Override
    public boolean onClick() {
        tempPoint.setBy(gameController.currentTouchConverted);
        // An off-field click stops here and leaves both the storage and the view unchanged.
        if (!stickTempPointToClosestVertex()) return false;

        targetPosition.center.setBy(tempPoint);
        // The storage gets its new center right away; only viewPosition catches up over later
        // frames.
        bbStorage.setCenter(targetPosition.center);

        sparkPosition.center.setBy(targetPosition.center);
        sparkPosition.radius = getObjectsLayer().cellField.cellSize * 0.2f;
        sparkFactor.setValue(1);
        sparkFactor.destroy(MovementType.lighty, 1.6d);

        SoundManager.playSound(SoundType.tick);

        updateRedIndication();

        return false;
    }


    private boolean stickTempPointToClosestVertex() {
        // Shifts the point by half a cell before the lookup, then replaces it with the found
        // cell's center minus radius on both axes. For example, with cellSize 10, a touch at (13,
        // 12) is looked up at (18, 17). If that point is in a cell centered at (15, 15) with
        // radius 5, the result is (10, 10).
        tempPoint.x += getObjectsLayer().cellField.cellSize / 2;
        tempPoint.y += getObjectsLayer().cellField.cellSize / 2;

        Cell cell = getObjectsLayer().cellField.getCellByPoint(tempPoint);
        if (cell == null) return false;

        CircleYio position = cell.position;
        tempPoint.x = position.center.x - position.radius;
        tempPoint.y = position.center.y - position.radius;

        return true;
    }


    @Override
    public void onTouchDown() {
        touchedCurrently = true;

        TmbSelection tmbSelection = poolSelections.getFreshObject();
        // Touch highlights use a fixed size of 4, the same as the highlight selectOnBegin places
        // on the building.
        tmbSelection.spawn(gameController.currentTouchConverted, 4, getObjectsLayer().cellField);
    }

    @Override
    public void onTouchUp() {
        touchedCurrently = false;
    }

    @Override
    public void onTouchDrag() {

    }

    @Override
    public void onModeBegin() {
        appearFactor.reset();
        appearFactor.appear(MovementType.approach, 1.5d);
        Scenes.mechanicsOverlay.destroy();
        Scenes.tmChooseVacuumAreaOverlay.create();
        // Clearing bbStorage means updateRedIndication below leaves the flag false until
        // loadFromStorage sets a storage.
        bbStorage = null;
        sparkFactor.reset();
        line.reset();
        line.setThickness(GraphicsYio.borderThickness * 1.5f);
        poolSelections.clearExternalList();

        updateRedIndication();
    }

    @Override
    public void onModeEnd() {
        Scenes.tmChooseVacuumAreaOverlay.destroy();
        Scenes.mechanicsOverlay.create();
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }


    public void loadFromStorage(BbStorage bbStorage) {
        this.bbStorage = bbStorage;
        // View and target start out equal, so the circle does not ease on entry. The storage
        // building is highlighted once.
        viewPosition.setBy(bbStorage.areaPosition);
        targetPosition.setBy(viewPosition);

        selectOnBegin();
        updateRedIndication();
    }


    private void selectOnBegin() {
        TmbSelection tmbSelection = poolSelections.getFreshObject();
        tmbSelection.spawn(bbStorage.building.position.center, 4, getObjectsLayer().cellField);
    }


    private void updateLine() {
        CircleYio position = bbStorage.building.position;
        CircleYio nearestCorner = findClosestCorner(position.center);
        // The line starts on the building circle's edge facing the nearest marker. It ends half a
        // cell short of that marker, along the reversed angle.
        double angle = position.center.angleTo(nearestCorner.center);

        tempPoint.setBy(position.center);
        tempPoint.relocateRadial(position.radius, angle);
        line.setStart(tempPoint);

        tempPoint.setBy(nearestCorner.center);
        tempPoint.relocateRadial(getObjectsLayer().cellField.cellSize / 2, angle + Math.PI);
        line.setFinish(tempPoint);
    }


    private void updateRedIndication() {
        redIndication = false;

        if (bbStorage == null) return;

        // Null entries in the storage's cell list are skipped, and the first matching cell ends
        // the scan.
        for (Cell cell : bbStorage.cells) {
            if (cell == null) continue;
            if (TaskSpy.hasFriendlyCivilianBuilding(cell, getObjectsLayer().factionsWorker.humanFaction)) {
                redIndication = true;
                break;
            }
        }
    }


    @Override
    public String getNameKey() {
        return "storage";
    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmChooseVacuumArea;
    }
}
