/*
 * Draws the game field each frame as a stack of layers onto batchMovable: floor shadows, floor,
 * colored floor tiles, hole outlines, decorations, ancient eyes, wall shadows, walls with corner
 * and T-junction marks and top/bottom bands, wall outlines, small fillers inside wall blocks, a
 * lighting overlay and optional debug marks. loadTextures must run first to fill the texture maps
 * and fields. render then reads the current cellField from the objects layer and calls the layer
 * methods in a fixed painter's order, so later layers cover earlier ones. The layers share the
 * batch alpha and the scratch shapes tempRectangle, tempCircle, tempPoint, p1 and p2, which each
 * draw overwrites.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.PlatformType;
import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.FloorTile;
import yio.tro.psina.game.general.WallType;
import yio.tro.psina.game.general.ancient_eyes.AncientEye;
import yio.tro.psina.game.general.decorations.DecorType;
import yio.tro.psina.game.general.decorations.Decoration;
import yio.tro.psina.stuff.AtlasLoader;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

public class RenderFieldRaw extends GameRender {

    /**
     * Reread from the objects layer at the start of every render call; most layer methods read it
     * from here, while renderAncientEyes and renderLighting fetch it from the objects layer again.
     */
    private CellField cellField;
    /**
     * Scratch end points of the separator line built in renderOutlines.
     */
    PointYio p1;
    PointYio p2;
    private AtlasLoader atlas;
    /**
     * Floor tile textures, one per ColorYio value, keyed by the color and loaded by its string
     * form.
     */
    HashMap<ColorYio, TextureRegion> mapColors;
    HashMap<WallType, TextureRegion> mapWalls;
    /**
     * Decoration textures by color, then by type; an inner map holds only the types whose png file
     * exists for that color.
     */
    HashMap<ColorYio, HashMap<DecorType, TextureRegion>> mapDecorations;
    private TextureRegion debugCellTexture;
    private TextureRegion xTexture;
    private TextureRegion floorTexture;
    private TextureRegion shadowDownwardsTexture;
    private TextureRegion shadowRightTexture;
    private TextureRegion shadowLeftTexture;
    private TextureRegion cornerShadowRightTexture;
    private TextureRegion cornerShadowLeftTexture;
    private TextureRegion wallEdgeTexture;
    private TextureRegion wallTJunctionTexture;
    private TextureRegion convexBottomTexture;
    private TextureRegion convexTopTexture;
    private TextureRegion separatorTexture;
    private TextureRegion wallPixelTexture;
    private TextureRegion whitePixel;
    /**
     * Scratch rectangle shared by every shadow and convex draw; each user sets it from
     * cell.position before changing its size.
     */
    RectangleYio tempRectangle;
    private TextureRegion ancientEyeTexture;
    /**
     * Scratch circle shared by ancient eyes, internal wall fillers and wall decorations;
     * renderDebug and renderFloorTiles use their own local circle instead.
     */
    CircleYio tempCircle;
    /**
     * Walking point that steps from a cell center to the corners of an edge in renderOutlines.
     */
    private PointYio tempPoint;


    public RenderFieldRaw() {
        p1 = new PointYio();
        p2 = new PointYio();
        tempRectangle = new RectangleYio();
        tempCircle = new CircleYio();
        tempPoint = new PointYio();
    }


    @Override
    protected void loadTextures() {
        // Atlas rooted at game/field/; loadLocalTexture resolves names against it, so every
        // texture below except the debug ones and the white pixel must be packed there.
        atlas = new AtlasLoader("game/field/", false);
        mapColors = new HashMap<>();
        for (ColorYio colorYio : ColorYio.values()) {
            // The key's string form is the texture name, so each color needs a same-named png in
            // the atlas.
            mapColors.put(colorYio, loadLocalTexture("" + colorYio));
        }
        mapWalls = new HashMap<>();
        for (WallType wallType : WallType.values()) {
            mapWalls.put(wallType, loadLocalTexture("" + wallType));
        }
        mapDecorations = new HashMap<>();
        for (ColorYio colorYio : ColorYio.values()) {
            HashMap<DecorType, TextureRegion> map = new HashMap<>();
            mapDecorations.put(colorYio, map);
            for (DecorType decorType : DecorType.values()) {
                // Decoration files are checked on disk first and a missing color/type pair is
                // simply not put in the map, so a decoration drawn later must use a pair that has
                // a file.
                String path = "game/field/" + decorType + "_" + colorYio + ".png";
                if (Gdx.files.internal(path).exists()) {
                    map.put(decorType, loadLocalTexture(decorType + "_" + colorYio));
                }
            }
        }
        // Debug textures come from their own paths outside the field atlas.
        debugCellTexture = GraphicsYio.loadTextureRegion("game/debug/cell.png", true);
        xTexture = GraphicsYio.loadTextureRegion("game/debug/x.png", true);
        floorTexture = loadLocalTexture("floor");
        shadowDownwardsTexture = loadLocalTexture("shadow_downwards");
        shadowRightTexture = loadLocalTexture("shadow_right");
        shadowLeftTexture = loadLocalTexture("shadow_left");
        cornerShadowRightTexture = loadLocalTexture("corner_shadow_right");
        cornerShadowLeftTexture = loadLocalTexture("corner_shadow_left");
        wallEdgeTexture = loadLocalTexture("wall_edge");
        wallTJunctionTexture = loadLocalTexture("wall_t");
        convexBottomTexture = loadLocalTexture("convex_bottom");
        convexTopTexture = loadLocalTexture("convex_top");
        separatorTexture = loadLocalTexture("separator");
        wallPixelTexture = loadLocalTexture("wall_pixel");
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        ancientEyeTexture = loadLocalTexture("ancient_eye");
    }


    /**
     * Appends .png and looks the name up in the field atlas.
     */
    private TextureRegion loadLocalTexture(String name) {
        return atlas.getTexture(name + ".png");
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        // Reread each frame, so the layer methods below use the objects layer's current field.
        cellField = getObjectsLayer().cellField;
        // Order matters: floor shadows go before the floor so any part falling on a non-hole cell
        // is covered. Wall shadows go after decorations and eyes so they shade them, but before
        // walls. Outlines run twice, first for floor cells and then for wall cells, so each edge
        // lands on top of its own layer.
        renderFloorShadows();
        renderFloor();
        renderFloorTiles();
        renderOutlines(false);
        renderDecorations();
        renderAncientEyes();
        renderWallShadows();
        renderWalls();
        renderOutlines(true);
        renderInternalWallReplacements();
        renderLighting();
        renderDebug();
        // Some layers, such as lighting, leave a non-1 alpha behind, so it is restored for
        // whatever draws next.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderAncientEyes() {
        // Eyes are drawn at 60% opacity with a radius of a third of the cell size; the alpha is
        // not restored here because renderWallShadows sets its own.
        GraphicsYio.setBatchAlpha(batchMovable, 0.6);
        tempCircle.reset();
        tempCircle.radius = getObjectsLayer().cellField.cellSize * 0.33f;
        for (AncientEye ancientEye : getObjectsLayer().ancientEyesManager.eyes) {
            tempCircle.center.setBy(ancientEye.cell.position.center);
            GraphicsYio.drawByCircle(batchMovable, ancientEyeTexture, tempCircle);
        }
    }


    private void renderDebug() {
        if (!DebugFlags.fieldDebugEnabled) return;
        // Local circle, so the shared tempCircle is left untouched.
        CircleYio tempCircle = new CircleYio();
        for (Cell cell : cellField.cells) {
            tempCircle.setBy(cell.position);
            // Only inactive cells and holes get an X; a hole's X has half the cell radius, e.g.
            // radius 20 gives 10.
            if (cell.active && !cell.hole) continue;
            if (cell.hole) {
                tempCircle.radius /= 2;
            }
            GraphicsYio.drawByCircle(batchMovable, xTexture, tempCircle);
        }
    }


    private void renderDecorations() {
        for (Decoration decoration : getObjectsLayer().decorationsManager.decorations) {
            // Each decoration carries its own alpha; the texture comes from the color/type maps
            // built in loadTextures.
            GraphicsYio.setBatchAlpha(batchMovable, decoration.alpha);
            GraphicsYio.drawByCircle(batchMovable, mapDecorations.get(decoration.color).get(decoration.type), decoration.viewPosition);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderFloor() {
        GraphicsYio.setBatchAlpha(batchMovable, 1);
        for (Cell cell : cellField.cells) {
            if (cell.isHole()) continue;
            GraphicsYio.drawByCircle(batchMovable, floorTexture, cell.position);
        }
    }


    private void renderFloorTiles() {
        CircleYio tempCircle = new CircleYio();
        // Each tile is drawn as a circle whose radius is a quarter of the cell size, e.g. cellSize
        // 40 gives radius 10.
        tempCircle.radius = cellField.cellSize / 4;
        for (FloorTile floorTile : cellField.floorTiles) {
            if (floorTile.cell.isHole()) continue;
            // Tiles with no darkening are skipped; otherwise darkenValue doubles as the draw
            // alpha.
            if (floorTile.darkenValue == 0) continue;
            GraphicsYio.setBatchAlpha(batchMovable, floorTile.darkenValue);
            TextureRegion texture = mapColors.get(floorTile.color);
            if (YioGdxGame.platformType == PlatformType.pc) {
                // on pc tiles are drawn as faint black overlays instead of colored textures
                GraphicsYio.setBatchAlpha(batchMovable, Math.max(0.031, floorTile.darkenValue / 15d));
                texture = getBlackPixel();
            }
            tempCircle.center.x = floorTile.position.x + floorTile.position.width / 2;
            tempCircle.center.y = floorTile.position.y + floorTile.position.height / 2;
            // Angle and offset are random and drawn anew on every call: a rotation within ±0.1 rad
            // and a shift of up to 10% of the radius in any direction, so with radius 10 the
            // center moves at most 1 unit.
            tempCircle.angle = (YioGdxGame.random.nextDouble() * 2 - 1) * 0.1;
            tempCircle.center.relocateRadial(YioGdxGame.random.nextDouble() * 0.1 * tempCircle.radius, Yio.getRandomAngle());
            GraphicsYio.drawByCircle(batchMovable, texture, tempCircle);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * Draws a separator along each edge where a non-hole cell of the requested kind (wall or not,
     * per the flag) touches a hole neighbor; null neighbors are skipped.
     */
    private void renderOutlines(boolean walls) {
        GraphicsYio.setBatchAlpha(batchMovable, 1);
        for (Cell cell : cellField.cells) {
            if (cell.isHole()) continue;
            if (cell.isWall() != walls) continue;
            for (Cell nearbyCell : cell.adjacentCells) {
                if (nearbyCell == null) continue;
                if (!nearbyCell.isHole()) continue;
                // a points from the cell toward the hole. Half a cell along a reaches the shared
                // edge's midpoint, half a cell at a + 90° gives one corner (p1) and a full cell at
                // a − 90° gives the other (p2). E.g. with a = 0 along +x, center (10,10) and
                // cellSize 4: midpoint (12,10), p1 (12,12), p2 (12,8).
                double a = DirectionWorker.getAngle(cell.getDirectionTo(nearbyCell));
                tempPoint.setBy(cell.position.center);
                tempPoint.relocateRadial(cellField.cellSize / 2, a);
                tempPoint.relocateRadial(cellField.cellSize / 2, a + Math.PI / 2);
                p1.setBy(tempPoint);
                tempPoint.relocateRadial(cellField.cellSize, a - Math.PI / 2);
                p2.setBy(tempPoint);
                // Line thickness is twice the shared border thickness.
                GraphicsYio.drawLine(batchMovable, separatorTexture, p1, p2, 2 * GraphicsYio.borderThickness);
            }
        }
    }


    /**
     * Floor cells cast large shadows (factor 3, alpha 0.25) into hole neighbors below, to the
     * right and to the left, plus a diagonal corner piece when a hole is both below and to one
     * side; nothing is cast upward.
     */
    private void renderFloorShadows() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.25);
        for (Cell cell : cellField.cells) {
            if (cell.isHole()) continue;
            if (cell.isAdjacentToHole(Direction.down)) {
                renderDownwardsShadow(cell, 3);
            }
            if (cell.isAdjacentToHole(Direction.right)) {
                renderRightShadow(cell, 3);
            }
            if (cell.isAdjacentToHole(Direction.left)) {
                renderLeftShadow(cell, 3);
            }
            if (cell.isAdjacentToHole(Direction.down) && cell.isAdjacentToHole(Direction.right)) {
                // Holes below and right put the corner piece under the cell's right edge (see
                // renderLeftCornerShadow); holes below and left put it under the left edge.
                renderLeftCornerShadow(cell, 3);
            }
            if (cell.isAdjacentToHole(Direction.down) && cell.isAdjacentToHole(Direction.left)) {
                renderRightCornerShadow(cell, 3);
            }
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * Wall cells cast thin shadows (factor 1, alpha 0.33) on each of the down, right and left
     * sides that lack a wall neighbor, with the same corner rule as the floor shadows.
     */
    private void renderWallShadows() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.33d);
        for (Cell cell : cellField.cells) {
            if (!cell.isWall()) continue;
            if (!cell.isAdjacentToWall(Direction.down)) {
                renderDownwardsShadow(cell, 1);
            }
            if (!cell.isAdjacentToWall(Direction.right)) {
                renderRightShadow(cell, 1);
            }
            if (!cell.isAdjacentToWall(Direction.left)) {
                renderLeftShadow(cell, 1);
            }
            if (!cell.isAdjacentToWall(Direction.down) && !cell.isAdjacentToWall(Direction.right)) {
                renderLeftCornerShadow(cell, 1);
            }
            if (!cell.isAdjacentToWall(Direction.down) && !cell.isAdjacentToWall(Direction.left)) {
                renderRightCornerShadow(cell, 1);
            }
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }

    /**
     * Shadow size is multiplier × factor × cell radius: with radius 10 a floor shadow (factor 3)
     * reaches 14.4 below the cell and 5.4 to each side, and a wall shadow (factor 1) reaches 4.8
     * and 1.8.
     */
    private float downwardsMultiplier = 0.48f;
    private float horizontalMultiplier = 0.18f;


    /**
     * Places a corner piece just below and left of the cell: its right side meets the cell's left
     * edge and its top meets the bottom edge. It is as wide as a side shadow and as tall as a
     * downward shadow.
     */
    private void renderRightCornerShadow(Cell cell, float factor) {
        tempRectangle.setBy(cell.position);
        tempRectangle.width = horizontalMultiplier * factor * cell.position.radius;
        tempRectangle.x = cell.position.center.x - cell.position.radius - tempRectangle.width;
        tempRectangle.height = factor * downwardsMultiplier * cell.position.radius;
        tempRectangle.y = cell.position.center.y - cell.position.radius - tempRectangle.height;
        GraphicsYio.drawByRectangle(batchMovable, cornerShadowLeftTexture, tempRectangle);
    }


    /**
     * Mirror of renderRightCornerShadow: the piece starts at the cell's right edge and hangs below
     * its bottom edge, using the right corner texture.
     */
    private void renderLeftCornerShadow(Cell cell, float factor) {
        tempRectangle.setBy(cell.position);
        tempRectangle.width = horizontalMultiplier * factor * cell.position.radius;
        tempRectangle.height = factor * downwardsMultiplier * cell.position.radius;
        tempRectangle.x = cell.position.center.x + cell.position.radius;
        tempRectangle.y = cell.position.center.y - cell.position.radius - tempRectangle.height;
        GraphicsYio.drawByRectangle(batchMovable, cornerShadowRightTexture, tempRectangle);
    }


    /**
     * Height and y stay as copied from cell.position; a strip of the computed width is placed
     * flush against the cell's left edge.
     */
    private void renderLeftShadow(Cell cell, float factor) {
        tempRectangle.setBy(cell.position);
        tempRectangle.width = factor * horizontalMultiplier * cell.position.radius;
        tempRectangle.x = cell.position.center.x - cell.position.radius - tempRectangle.width;
        GraphicsYio.drawByRectangle(batchMovable, shadowLeftTexture, tempRectangle);
    }


    /**
     * Same as renderLeftShadow, but the strip starts at the cell's right edge.
     */
    private void renderRightShadow(Cell cell, float factor) {
        tempRectangle.setBy(cell.position);
        tempRectangle.width = factor * horizontalMultiplier * cell.position.radius;
        tempRectangle.x = cell.position.center.x + cell.position.radius;
        GraphicsYio.drawByRectangle(batchMovable, shadowRightTexture, tempRectangle);
    }


    /**
     * Width and x stay as copied from cell.position; only a strip of the computed height directly
     * under the bottom edge is drawn.
     */
    private void renderDownwardsShadow(Cell cell, float factor) {
        tempRectangle.setBy(cell.position);
        tempRectangle.height = factor * downwardsMultiplier * cell.position.radius;
        tempRectangle.y = cell.position.center.y - cell.position.radius - tempRectangle.height;
        GraphicsYio.drawByRectangle(batchMovable, shadowDownwardsTexture, tempRectangle);
    }


    /**
     * Darkens each active cell by up to 10%: alpha is 0.1 × (1 − lightingValue), so lightingValue
     * 1 adds nothing and 0.4 gives 0.06. render restores the alpha afterwards.
     */
    private void renderLighting() {
        for (Cell cell : getObjectsLayer().cellField.cells) {
            if (!cell.active) continue;
            GraphicsYio.setBatchAlpha(batchMovable, 0.1 * (1 - cell.lightingValue));
            GraphicsYio.drawByCircle(batchMovable, getBlackPixel(), cell.position);
        }
    }


    /**
     * Each wall cell gets its wallType texture, then its corner or T-junction mark at full alpha,
     * then the convex bands, which switch to 0.12 and restore 1 themselves.
     */
    private void renderWalls() {
        for (Cell cell : cellField.cells) {
            if (!cell.isWall()) continue;
            GraphicsYio.drawByCircle(batchMovable, mapWalls.get(cell.wallType), cell.position);
            GraphicsYio.setBatchAlpha(batchMovable, 1);
            renderWallDecorations(cell);
            renderWallConvex(cell);
        }
    }


    /**
     * Adds a faint band three quarters of the radius tall along the bottom edge when there is no
     * wall below, and along the top edge when there is no wall above; with radius 10 each band is
     * 7.5 tall.
     */
    private void renderWallConvex(Cell cell) {
        GraphicsYio.setBatchAlpha(batchMovable, 0.12f);
        float additionalY = 0;
        float height = cell.position.radius * 0.75f;
        if (!cell.isAdjacentToWall(Direction.down)) {
            tempRectangle.setBy(cell.position);
            tempRectangle.height = height;
            tempRectangle.y += additionalY;
            if (!cell.isAdjacentToWall(Direction.left)) {
                tempRectangle.increase(-additionalY, Direction.left);
            }
            if (!cell.isAdjacentToWall(Direction.right)) {
                tempRectangle.increase(-additionalY, Direction.right);
            }
            GraphicsYio.drawByRectangle(batchMovable, convexBottomTexture, tempRectangle);
        }
        if (!cell.isAdjacentToWall(Direction.up)) {
            tempRectangle.setBy(cell.position);
            tempRectangle.height = height;
            // The top band's y is the top edge minus the band height, so the band ends flush with
            // the cell's top.
            tempRectangle.y = cell.position.center.y + cell.position.radius - additionalY - height;
            if (!cell.isAdjacentToWall(Direction.left)) {
                tempRectangle.increase(-additionalY, Direction.left);
            }
            if (!cell.isAdjacentToWall(Direction.right)) {
                tempRectangle.increase(-additionalY, Direction.right);
            }
            GraphicsYio.drawByRectangle(batchMovable, convexTopTexture, tempRectangle);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * Finds wall cells whose right, upper and upper-right neighbors are all walls (the upper
     * neighbor's right wall is the diagonal one). It draws a small wall pixel there, with a
     * quarter of the cell radius, centered on the corner those four cells share.
     */
    private void renderInternalWallReplacements() {
        for (Cell cell : cellField.cells) {
            if (!cell.isWall()) continue;
            if (!cell.isAdjacentToWall(Direction.right)) continue;
            if (!cell.isAdjacentToWall(Direction.up)) continue;
            if (!cell.getAdjacentCell(Direction.up).isAdjacentToWall(Direction.right)) continue;
            tempCircle.center.setBy(cell.position.center);
            tempCircle.center.x += cell.position.radius;
            tempCircle.center.y += cell.position.radius;
            tempCircle.radius = 0.25f * cell.position.radius;
            GraphicsYio.drawByCircle(batchMovable, wallPixelTexture, tempCircle);
        }
    }


    /**
     * Only cells with exactly 2 or 3 wall neighbors get a mark; a 2-wall cell that matches no
     * corner direction, or a 3-wall cell that matches no T direction, draws nothing.
     */
    private void renderWallDecorations(Cell cell) {
        int nearbyWalls = countNearbyWalls(cell);
        CircleYio circleYio = cell.position;
        switch (nearbyWalls) {
            case 2:
                Direction cellDirection = detectCornerDirection(cell);
                if (cellDirection == null) return;
                tempCircle.center.setBy(circleYio.center);
                tempCircle.setRadius(circleYio.radius * 0.4f);
                tempCircle.setAngle(DirectionWorker.getAngle(cellDirection));
                // Edge mark: 0.4 of the cell radius, rotated to the corner direction and shifted
                // 0.25 radius toward angle − 3π/4.
                tempCircle.center.relocateRadial(circleYio.radius * 0.25f, tempCircle.angle - 3 * Math.PI / 4);
                GraphicsYio.drawByCircle(batchMovable, wallEdgeTexture, tempCircle);
                break;
            case 3:
                Direction directionTJunction = detectTJunctionDirection(cell);
                if (directionTJunction == null) return;
                tempCircle.center.setBy(circleYio.center);
                tempCircle.setRadius(circleYio.radius * 0.4f);
                tempCircle.setAngle(DirectionWorker.getAngle(directionTJunction));
                // T mark: the same size, rotated to the junction direction and pushed 0.15 radius
                // the opposite way (angle + π).
                tempCircle.center.relocateRadial(circleYio.radius * 0.15f, tempCircle.angle + Math.PI);
                GraphicsYio.drawByCircle(batchMovable, wallTJunctionTexture, tempCircle);
                break;
        }
    }


    /**
     * True when there are walls toward direction and toward its rotation by 3 steps, and none at
     * its rotations by 1 and 2 steps.
     */
    private boolean isCorner(Cell cell, Direction direction) {
        if (!cell.isAdjacentToWall(direction)) return false;
        if (cell.isAdjacentToWall(DirectionWorker.rotate(direction, 1))) return false;
        if (cell.isAdjacentToWall(DirectionWorker.rotate(direction, 2))) return false;
        if (!cell.isAdjacentToWall(DirectionWorker.rotate(direction, 3))) return false;
        return true;
    }


    /**
     * True when direction and its rotations by 1 and 3 steps have walls and the rotation by 2
     * steps does not.
     */
    private boolean isTJunction(Cell cell, Direction direction) {
        if (!cell.isAdjacentToWall(direction)) return false;
        if (!cell.isAdjacentToWall(DirectionWorker.rotate(direction, 1))) return false;
        if (cell.isAdjacentToWall(DirectionWorker.rotate(direction, 2))) return false;
        if (!cell.isAdjacentToWall(DirectionWorker.rotate(direction, 3))) return false;
        return true;
    }


    /**
     * Counts wall neighbors over every Direction value, the same set that isCorner and isTJunction
     * test.
     */
    private int countNearbyWalls(Cell cell) {
        int x = 0;
        for (Direction direction : Direction.values()) {
            if (cell.isAdjacentToWall(direction)) x++;
        }
        return x;
    }


    /**
     * Returns the first direction in Direction.values() order that forms a corner, or null when
     * none does, in which case renderWallDecorations draws nothing.
     */
    private Direction detectCornerDirection(Cell cell) {
        for (Direction direction : Direction.values()) {
            if (isCorner(cell, direction)) return direction;
        }
        return null;
    }


    /**
     * Same search as detectCornerDirection, using the T-junction test.
     */
    private Direction detectTJunctionDirection(Cell cell) {
        for (Direction direction : Direction.values()) {
            if (isTJunction(cell, direction)) return direction;
        }
        return null;
    }
}
