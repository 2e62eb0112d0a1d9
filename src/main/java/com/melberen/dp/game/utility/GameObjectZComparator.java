/*
 * Orders game objects by ascending z value, so a lower posz sorts first; the single shared
 * instance is created lazily by the holder class on the first getInstance call.
 */
package com.melberen.dp.game.utility;

import com.melberen.dp.game.logic.GameObject;

import java.util.Comparator;

public class GameObjectZComparator implements Comparator<GameObject> {

    private GameObjectZComparator(){}

    private static class GameObjectZComparatorHolder {
        private static final GameObjectZComparator INSTANCE = new GameObjectZComparator();
    }

    public static GameObjectZComparator getInstance() {
        return GameObjectZComparatorHolder.INSTANCE;
    }

    @Override
    public int compare(GameObject lhs, GameObject rhs) {
        return lhs.getPosz() - rhs.getPosz();
    }
}
