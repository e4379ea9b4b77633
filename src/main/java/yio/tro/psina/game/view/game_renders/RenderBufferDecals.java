/*
 * Draws every currently visible decal with its own alpha. The texture is picked by decal type from
 * a map chosen by the decal's faction. loadTextures fills one map per colour from the game/decals/
 * atlas: faction-less decals use the plain type name, and faction decals add a colour prefix such
 * as green_. render restores full alpha at the end.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.game.general.decals.DecalType;
import yio.tro.psina.game.general.decals.DecalYio;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.stuff.AtlasLoader;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Storage3xTexture;

public class RenderBufferDecals extends GameRender {

    AtlasLoader localAtlas;
    HashMap<DecalType, TextureRegion> nullMapTextures;
    HashMap<DecalType, TextureRegion> greenMapTextures;
    HashMap<DecalType, TextureRegion> yellowMapTextures;
    HashMap<DecalType, TextureRegion> blueMapTextures;
    HashMap<DecalType, TextureRegion> redMapTextures;
    HashMap<DecalType, TextureRegion> whiteMapTextures;


    @Override
    protected void loadTextures() {
        localAtlas = new AtlasLoader("game/decals/", false);

        nullMapTextures = new HashMap<>();
        greenMapTextures = new HashMap<>();
        yellowMapTextures = new HashMap<>();
        blueMapTextures = new HashMap<>();
        redMapTextures = new HashMap<>();

        // Each decal type is tried in all five variants, with the name built from the enum's
        // string form, such as red_ followed by the type.
        for (DecalType decalType : DecalType.values()) {
            loadLocalTexture(nullMapTextures, decalType, "" + decalType);
            loadLocalTexture(greenMapTextures, decalType, "green_" + decalType);
            loadLocalTexture(yellowMapTextures, decalType, "yellow_" + decalType);
            loadLocalTexture(blueMapTextures, decalType, "blue_" + decalType);
            loadLocalTexture(redMapTextures, decalType, "red_" + decalType);
        }

        loadWhiteTextures();
    }


    private void loadWhiteTextures() {
        DecalType[] types = {
                DecalType.white_blood1,
                DecalType.white_blood2,
                DecalType.white_blood3,
                DecalType.white_blood4
        };

        whiteMapTextures = new HashMap<>();
        for (DecalType type : types) {
            loadLocalTexture(whiteMapTextures, type, "" + type);
        }
    }


    private void loadLocalTexture(HashMap<DecalType, TextureRegion> map, DecalType type, String name) {
        // A texture that fails to load is silently left out, so the map has no entry for that type
        // and get returns null for it.
        try{
            map.put(type, new Storage3xTexture(localAtlas, name + ".png").getNormal());
        }catch (Exception ignored) {}
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        for (DecalYio decal : getObjectsLayer().decalsManager.decals) {
            if (!decal.isCurrentlyVisible()) continue;

            // Alpha is set for each decal because each decal reports its own current alpha.
            GraphicsYio.setBatchAlpha(batchMovable, decal.getCurrentAlpha());
            GraphicsYio.drawByCircle(
                    batchMovable,
                    getMap(decal.faction).get(decal.decalType),
                    decal.position
            );
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1f);
    }


    private HashMap<DecalType, TextureRegion> getMap(Faction faction) {
        // Decals without a faction use the unprefixed textures.
        if (faction == null) return nullMapTextures;
        switch (faction) {
            case green:
                return greenMapTextures;
            case yellow:
                return yellowMapTextures;
            case blue:
                return blueMapTextures;
            // Any faction other than green, yellow or blue, including red, uses the red textures.
            default:
                return redMapTextures;
        }
    }
}
