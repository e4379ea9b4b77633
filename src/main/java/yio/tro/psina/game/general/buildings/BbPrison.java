/*
 * Animates a prison with 20 fish and 7 silhouettes that circle the building. Each is given a
 * random angle when created, and its distance and speed come from one squared random value. Every
 * move call advances each of them. Clicking does nothing, and nothing but a dash is encoded.
 */
package yio.tro.psina.game.general.buildings;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;

public class BbPrison extends AbstractBuildingBehavior{


    public ArrayList<CbFish> fishes;
    public ArrayList<PrSilhouette> silhouettes;
    /**
     * Also the number of silhouettes created.
     */
    public static final int UNITS_PER_PRISON = 7;


    public BbPrison(Building building) {
        super(building);
        fishes = new ArrayList<>();
        silhouettes = new ArrayList<>();
        initFishes();
        initSilhouettes();
    }


    private void initSilhouettes() {
        for (int i = 0; i < UNITS_PER_PRISON; i++) {
            PrSilhouette silhouette = new PrSilhouette(building);
            silhouettes.add(silhouette);
            float f = YioGdxGame.random.nextFloat();
            // Squaring a uniform value skews f toward 0. At f = 0 a silhouette sits at 0.85 of the
            // radius with speed -0.01625 and angle speed -0.00375. At f = 1 it sits at 0.25 of the
            // radius and the two speeds swap.
            f = f * f;
            silhouette.angle = Yio.getRandomAngle();
            silhouette.speed = (0.015 + 0.05 * (1 - f)) * -0.25;
            silhouette.angleSpeed = (0.015 + 0.05 * f) * -0.25;
            silhouette.distance = building.position.radius * (0.25 + 0.6 * (1 - f));
            silhouette.position.radius = 0.25f * building.position.radius;
        }
    }


    private void initFishes() {
        for (int i = 0; i < 20; i++) {
            CbFish fish = new CbFish(building);
            fishes.add(fish);
            float f = YioGdxGame.random.nextFloat();
            // At f = 0 a fish is at 1.15 radii with size 0.045 radii. At f = 1 it is at 0.4 radii
            // with size 0.09 radii, so larger fish stay closer in and move more slowly.
            f = f * f;
            fish.angle = Yio.getRandomAngle();
            fish.speed = (0.015 + 0.05 * (1 - f)) * -0.25;
            fish.distance = building.position.radius * (0.4 + 0.75 * (1 - f));
            fish.position.radius = (0.045f + 0.045f * f) * building.position.radius;
        }
    }


    @Override
    public void onDeath() {

    }


    @Override
    public void move() {
        moveFishes();
        moveSilhouettes();
    }


    private void moveSilhouettes() {
        for (PrSilhouette silhouette : silhouettes) {
            silhouette.move();
        }
    }


    private void moveFishes() {
        for (CbFish fish : fishes) {
            fish.move();
        }
    }


    @Override
    public void onClick() {

    }


    @Override
    public String encode() {
        return "-";
    }
}
