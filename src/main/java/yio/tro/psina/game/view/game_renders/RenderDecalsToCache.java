/*
 * Draws decals into the cache block currently being filled, taking them from the decals manager's
 * temporary list. render skips decals with no cell or an inactive cell, and decals whose position
 * misses the block. It then draws each remaining decal with its current alpha, using the texture
 * that getMap chooses by faction. loadTextures fills one DecalType-to-texture map per faction,
 * plus an unprefixed one, from a local atlas.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.decals.DecalType;
import yio.tro.psina.game.general.decals.DecalYio;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.stuff.AtlasLoader;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Storage3xTexture;

public class RenderDecalsToCache extends GameRender{

    HashMap<DecalType, TextureRegion> nullMapTextures;
    HashMap<DecalType, TextureRegion> greenMapTextures;
    HashMap<DecalType, TextureRegion> yellowMapTextures;
    HashMap<DecalType, TextureRegion> blueMapTextures;
    HashMap<DecalType, TextureRegion> redMapTextures;
    HashMap<DecalType, TextureRegion> whiteMapTextures;
    AtlasLoader localAtlas;


    /**
     * A null faction selects the unprefixed textures; since default falls through to red, any
     * faction without its own case shares the red map.
     */
    private HashMap<DecalType, TextureRegion> getMap(Faction faction) {
        if (faction == null) return nullMapTextures;
        switch (faction) {
            default:
            case red:
                return redMapTextures;
            case green:
                return greenMapTextures;
            case yellow:
                return yellowMapTextures;
            case blue:
                return blueMapTextures;
        }
    }


    private boolean isInValidPlaceForRender(DecalYio decalYio) {
        Cell cell = decalYio.currentCell;
        if (cell == null) return false;
        return cell.active;
    }


    private void loadLocalTexture(HashMap<DecalType, TextureRegion> mapTextures, DecalType decalType, String path) {
        // textures missing from the atlas are simply skipped
        try {
            // Only the normal-size region is kept; if loading throws, the map simply gets no key
            // for this decal type.
            Storage3xTexture texture = new Storage3xTexture(localAtlas, path + ".png");
            mapTextures.put(decalType, texture.getNormal());
        } catch (Exception e) {
        }
    }


    private void loadWhiteTextures() {
        // Only these four types get white textures, loaded by their plain unprefixed names.
        DecalType[] types = new DecalType[] {
                DecalType.white_blood1, DecalType.white_blood2, DecalType.white_blood3, DecalType.white_blood4,
        };

        whiteMapTextures = new HashMap<>();
        for (DecalType decalType : types) {
            loadLocalTexture(whiteMapTextures, decalType, "" + decalType);
        }
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        // Every map is recreated here, so calling loadTextures again replaces earlier entries
        // rather than merging with them.
        localAtlas = new AtlasLoader("game/decals/", false);
        nullMapTextures = new HashMap<>();
        greenMapTextures = new HashMap<>();
        yellowMapTextures = new HashMap<>();
        blueMapTextures = new HashMap<>();
        redMapTextures = new HashMap<>();
        // Each type is tried five times: a type printing as T looks up T.png, green_T.png,
        // yellow_T.png, blue_T.png and red_T.png.
        for (DecalType decalType : DecalType.values()) {
            loadLocalTexture(nullMapTextures, decalType, "" + decalType);
            loadLocalTexture(greenMapTextures, decalType, "green_" + decalType);
            loadLocalTexture(yellowMapTextures, decalType, "yellow_" + decalType);
            loadLocalTexture(blueMapTextures, decalType, "blue_" + decalType);
            loadLocalTexture(redMapTextures, decalType, "red_" + decalType);
        }

        loadWhiteTextures();
    }


    @Override
    public void render() {
        for (DecalYio decalYio : getObjectsLayer().decalsManager.tempList) {
            if (!isInValidPlaceForRender(decalYio)) continue;
            // A decal is drawn into a block only if its position overlaps that block's area.
            if (!getObjectsLayer().cacheManager.currentBlock.position.intersects(decalYio.position)) continue;
            GraphicsYio.setBatchAlpha(batchMovable, decalYio.getCurrentAlpha());
            GraphicsYio.drawByCircle(batchMovable, getMap(decalYio.faction).get(decalYio.decalType), decalYio.position);
        }

        // Restores full opacity so the batch is not left at the last decal's alpha.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
