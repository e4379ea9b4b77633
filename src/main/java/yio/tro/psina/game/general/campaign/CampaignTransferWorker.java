/*
 * Turns campaign progress into a five-symbol code of PceType values and back again. encrypt fills
 * each position from java.util.Random, seeded with the level index times that position's seed, so
 * a level always yields the same code. decrypt finds a level by encrypting every index until one
 * matches. On the pc platform, the constructor checks that no two levels share a code.
 */
package yio.tro.psina.game.general.campaign;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import yio.tro.psina.PlatformType;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.menu.elements.progress_import.PceType;

import static yio.tro.psina.game.general.campaign.CampaignManager.LAST_LEVEL_INDEX;

public class CampaignTransferWorker {

    private static CampaignTransferWorker instance;
    private Random random;
    /**
     * One seed per code position, so at least five entries are needed.
     */
    private long[] seeds;
    /**
     * A pool of 23 symbols. A symbol is chosen as r % length, so changing the order or size
     * changes every code.
     */
    public PceType[] types;


    public CampaignTransferWorker() {
        initTypes();
        initSeeds();
        random = new Random();
        checkForOverlaps();
    }


    private boolean contains(PceType[] code, PceType type) {
        for (PceType pceType : code) {
            if (pceType == type) {
                return true;
            }
        }

        return false;
    }


    /**
     * Compares only over code1's length, so code2 must be at least as long.
     */
    private boolean equals(PceType[] code1, PceType[] code2) {
        for (int i = 0; i < code1.length; i++) {
            if (code1[i] != code2[i]) {
                return false;
            }
        }
        return true;
    }


    /**
     * Level 0 is five circles. Other codes never repeat a symbol, so this code cannot collide with
     * them.
     */
    private PceType[] generateZeroCode() {
        PceType[] code = new PceType[5];
        Arrays.fill(code, PceType.circle);
        return code;
    }


    public static CampaignTransferWorker getInstance() {
        if (instance == null) {
            instance = new CampaignTransferWorker();
        }
        return instance;
    }


    private void initSeeds() {
        seeds = new long[] {2017, 1697, 3511, 3571, 2749};
    }


    private void initTypes() {
        types = new PceType[] {
                PceType.circle,
                PceType.ring,
                PceType.dotted_ring,
                PceType.bomb,
                PceType.studded_ring,

                PceType.radioactive_ring,
                PceType.gear,
                PceType.triangle,
                PceType.square,
                PceType.wheel,

                PceType.dice1,
                PceType.dice2,
                PceType.dice4,
                PceType.dice6,
                PceType.hypno,

                PceType.heart,
                PceType.swords,
                PceType.skull,
                PceType.star,
                PceType.crown,

                PceType.cherry,
                PceType.face1,
                PceType.face3,
        };
    }


    public static void initialize() {
        instance = null;
        getInstance();
    }


    /**
     * Compares every pair of levels, re-encrypting inside the inner loop. It prints the first
     * collision found and stops.
     */
    public void checkForOverlaps() {
        if (YioGdxGame.platformType != PlatformType.pc) return;
        for (int i = 0; i <= LAST_LEVEL_INDEX; i++) {
            PceType[] code1 = encrypt(i);
            for (int j = i + 1; j <= LAST_LEVEL_INDEX; j++) {
                PceType[] code2 = encrypt(j);
                if (equals(code1, code2)) {
                    System.out.println();
                    System.out.println("CampaignTransferWorker.checkForOverlaps, problem");
                    System.out.println(i + " " + Arrays.toString(code1));
                    System.out.println(j + " " + Arrays.toString(code2));
                    return;
                }
            }
        }
    }


    /**
     * Returns the first matching index. A code that matches nothing also returns 0, the same
     * result as level 0's code.
     */
    public int decrypt(PceType[] code) {
        for (int i = 0; i <= LAST_LEVEL_INDEX; i++) {
            PceType[] candidate = encrypt(i);
            if (equals(candidate, code)) {
                return i;
            }
        }

        return 0;
    }


    public PceType[] encrypt() {
        return encrypt(getHighestCompletedLevel());
    }


    /**
     * Each position reseeds and then draws until it gets a symbol not already in the code.
     * contains skips the still-null slots. With 23 symbols and only 5 positions, the loop always
     * ends.
     */
    public PceType[] encrypt(int levelIndex) {
        if (levelIndex == 0) return generateZeroCode();

        PceType[] code = new PceType[5];

        for (int i = 0; i < code.length; i++) {
            random.setSeed(levelIndex * seeds[i]);
            while (true) {
                int r = random.nextInt(999999999);
                PceType type = types[r % types.length];
                if (contains(code, type)) continue;
                code[i] = type;
                break;
            }
        }

        return code;
    }


    /**
     * Returns the largest completed index, not the count of completed levels. No progress gives 0,
     * so it encodes the same as level 0.
     */
    public int getHighestCompletedLevel() {
        ArrayList<Integer> completedLevels = CampaignManager.getInstance().completedLevels;
        if (completedLevels.size() == 0) return 0;
        int res = 0;
        for (int lvl : completedLevels) {
            if (lvl > res) res = lvl;
        }
        return res;
    }


    /**
     * Prints every level's code, for levels 0 to 257.
     */
    public void showAllCodesInConsole() {
        System.out.println();
        System.out.println("CampaignTransferWorker.showAllCodesInConsole");
        for (int i = 0; i <= LAST_LEVEL_INDEX; i++) {
            System.out.println(i + ": " + Arrays.toString(encrypt(i)));
        }
    }

}
