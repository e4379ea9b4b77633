/*
 * Clears all minerals and respawns them from the "minerals" section, one comma-separated entry per
 * stack.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.stuff.PointYio;

public class IwMinerals extends AbstractImportWorker {

    public IwMinerals(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        // Coordinates are stored in half-cell units. With cellSize 40, an entry starting "3 5"
        // maps to the point (60, 100), and the cell holding that point owns the minerals.
        float cellRadius = getObjectsLayer().cellField.cellSize / 2;
        PointYio position = new PointYio();

        getObjectsLayer().mineralsManager.clear();

        String parts[] = source.split(",");
        for (String part : parts) {
            if (part.length() < 3) continue;

            String cs[] = part.split(" ");
            float x = Float.valueOf(cs[0]);
            float y = Float.valueOf(cs[1]);
            MType mType = MType.valueOf(cs[2]);
            int amount = 1;
            // The fourth token is optional. Without it one mineral is spawned; with it, that many
            // are spawned in the same cell, and each one is given the type.
            if (cs.length > 3) amount = Integer.valueOf(cs[3]);

            position.set(x * cellRadius, y * cellRadius);
            Cell ownerCell = getObjectsLayer().cellField.getCellByPoint(position);

            for (int i = 0; i < amount; i++) {
                getObjectsLayer().mineralsManager.spawn(ownerCell).setType(mType);
            }
        }
    }


    @Override
    protected String getDefaultSectionName() {
        return "minerals";
    }


}
