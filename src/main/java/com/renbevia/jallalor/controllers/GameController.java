/*
 * Holds client-side state for the tables the user is taking part in: a list of active tables
 * identified by table id, the selected table id, a viewer flag, a GameInfo per table id, and a GDC
 * object. One eagerly created instance is shared through getInstance. Methods that add, merge or
 * clear tables tell ViewController to refresh its active-table count. The status-request methods
 * pass each table's id, tournament flag and the id parsed as a Long to NetworkController.
 */
package com.renbevia.jallalor.controllers;

import com.renbevia.jallalor.entities.jallalor.ActiveTable;
import com.renbevia.jallalor.entities.jallalor.ActiveTableData;
import com.renbevia.jallalor.entities.jallalor.GameInfo;
import com.renbevia.jallalor.gameinside.gcontrollers.GDC;
import com.renbevia.jallalor.gameinside.gutils.GUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GameController {

    /**
     * Each entry is identified by getActiveTableData().getTableId(); every lookup below compares
     * that id with equals, so each entry needs non-null data and a non-null id.
     */
    private List<ActiveTable> activeTables = new ArrayList<>();
    private String selectedTableId;
    private boolean isViewer;
    private Map<String, GameInfo> gameInfoMap = new HashMap<>();
    /**
     * resetData replaces this object rather than clearing it, so a caller still holding the old
     * GDC keeps the old data.
     */
    private GDC gameData = new GDC();
    /**
     * Built when the class loads; the private constructor keeps it the only instance.
     */
    private static GameController gameController = new GameController();

    private GameController() {

    }


    public int getActiveTablesCount() {
        return activeTables.size();
    }

    public GDC getGameData() {
        return gameData;
    }

    public void resetData() {
        gameData = new GDC();
    }

    public boolean isViewer() {
        return isViewer;
    }

    public void setViewer(boolean isViewer) {
        this.isViewer = isViewer;
    }

    public static GameController getInstance() {
        return gameController;
    }

    // Merges the incoming tables: entries with a known table id replace the old ones, the rest are appended
    public void setActiveTables(List<ActiveTable> activeTables) {
        // tmpActiveTables refers to the stored list itself, so the replacements and appends below
        // change it in place. Example: stored [A, B] merged with incoming [B', C] gives [A, B',
        // C].
        List<ActiveTable> tmpActiveTables = this.activeTables;
        if (tmpActiveTables.size() > 0) {
            for (int i = 0; i < activeTables.size(); i++) {
                boolean isNew = true;
                for (int j = 0; j < tmpActiveTables.size(); j++) {
                    if (tmpActiveTables.get(j).getActiveTableData().getTableId().equals(activeTables.get(i).getActiveTableData().getTableId())) {
                        isNew = false;
                        tmpActiveTables.set(j, activeTables.get(i));
                        break;
                    }
                }
                if (isNew)
                    tmpActiveTables.add(activeTables.get(i));
            }
        } else {
            // With nothing stored, the caller's own list object becomes the stored list, and later
            // adds, removes and clears act on it; duplicate ids inside it are kept as they arrive.
            this.activeTables = activeTables;
        }

        // Runs after both branches so the shown count matches the merged list.
        ViewController.getViewController().updateActiveTableCount();
    }

    public List<ActiveTable> getActiveTables() {
        return activeTables;
    }

    public void setSelectedTableId(String tableId) {
        selectedTableId = tableId;
    }

    public String getSelectedTableId() {
        return selectedTableId;
    }

    public void deleteTableFromList() {
    }


    public GameInfo getGameInfo(String tableID) {
        return gameInfoMap.get(tableID);
    }



    public void setGameInfo(String tableID, GameInfo gameInfo) {
        gameInfoMap.put(tableID, gameInfo);
    }

    /**
     * Looks up the stored entry for tableID, passes it together with the incoming object to
     * GUtils.updateObjectOfClass, and stores that same object back under tableID. When no entry
     * is stored yet, the incoming object is stored under tableID instead.
     */
    public void setGameInfoUpdate(String tableID, GameInfo gameInfo) {
        // getGameInfoById scans the keys and returns null when tableID has no entry.
        GameInfo mGameInfo = getGameInfoById(tableID);
        if (mGameInfo == null) {
            gameInfoMap.put(tableID, gameInfo);
            return;
        }
        GUtils.updateObjectOfClass(mGameInfo, gameInfo);
        gameInfoMap.put(tableID, mGameInfo);
    }

    /**
     * Linear scan that returns the first matching table's data, or null when the list is empty or
     * no id matches.
     */
    public ActiveTableData getActiveTableInfoById(String tableId) {
        if (activeTables.size() > 0) {
            for (ActiveTable activeTable : activeTables) {
                if (activeTable.getActiveTableData().getTableId().equals(tableId))
                    return activeTable.getActiveTableData();
            }
        }
        return null;
    }

    /**
     * Same scan as getActiveTableInfoById, but returns the whole ActiveTable entry.
     */
    public ActiveTable getActiveTableById(String tableId) {
        if (activeTables.size() > 0) {
            for (ActiveTable activeTable : activeTables) {
                if (activeTable.getActiveTableData().getTableId().equals(tableId))
                    return activeTable;
            }
        }
        return null;
    }

    /**
     * Same scan again, reduced to a yes or no.
     */
    public boolean containActiveTable(String tableId) {
        if (activeTables.size() > 0) {
            for (ActiveTable activeTable : activeTables) {
                if (activeTable.getActiveTableData().getTableId().equals(tableId))
                    return true;
            }
        }
        return false;
    }

    /**
     * Removes every entry whose id matches, through the iterator so the list can shrink during the
     * loop; it does not refresh the view count itself.
     */
    public void removeActiveTableById(String tableId) {
        if (activeTables.size() > 0) {
            Iterator<ActiveTable> iterator = activeTables.iterator();
            while (iterator.hasNext()) {
                ActiveTable activeTable = iterator.next();
                if (activeTable.getActiveTableData().getTableId().equals(tableId))
                    iterator.remove();
            }
        }
    }

    public void clearActiveTable() {
        this.activeTables.clear();
        ViewController.getViewController().updateActiveTableCount();
    }



    /**
     * Sends one status request per table whose id matches, passing requestType and that table's
     * tournament flag; an id that is not numeric makes Long.valueOf throw NumberFormatException.
     */
    public void getActiveTableInfoForSelectedTable(String id, int requestType) {
        if (getActiveTables().size() > 0) {
            for (ActiveTable activeTable : getActiveTables()) {
                if (activeTable.getActiveTableData().getTableId().equals(id)) {
                    NetworkController.getNetworkController().getTableStatusesForActiveTables(activeTable.getActiveTableData().getTableId(), false, requestType, activeTable.getActiveTableData().getIsTournament(),
                            Long.valueOf(id));
                }
            }
        }
    }

    /**
     * Viewer path: asks for the status of the selected table with the flag true and request type
     * 0, and does not look it up in the active list.
     */
    public void getActiveTableInfoForSelectedTableForViewer() {
        NetworkController.getNetworkController().getTableStatus(selectedTableId, true, 0, false);
    }

    /**
     * Requests the status of every stored table with request type 0; the ids must be numeric for
     * Long.valueOf.
     */
    public void getActiveTableInfos() {
        for (ActiveTable activeTable : getActiveTables())
            NetworkController.getNetworkController().getTableStatusesForActiveTables(activeTable.getActiveTableData().getTableId(), false, 0, activeTable.getActiveTableData().getIsTournament(),
                    Long.valueOf(activeTable.getActiveTableData().getTableId()));

    }


    /**
     * Unsubscribes from the table's status first, then drops it from the list, then refreshes the
     * count so the view sees the shorter list.
     */
    public void removeActiveTableInfoForSelectedTable(String id) {
        NetworkController.getNetworkController().unsubscribeTableStatus(id);
        removeActiveTableById(id);
        ViewController.getViewController().updateActiveTableCount();
    }


    /**
     * Appends without checking the id, so unlike setActiveTables this can store a second entry for
     * the same table.
     */
    public void addActiveTables(ActiveTable activeTable) {
        activeTables.add(activeTable);
        ViewController.getViewController().updateActiveTableCount();
    }

    /**
     * Scans the keys instead of calling get; since keys are unique, at most one matches, and the
     * result equals gameInfoMap.get(id). A null id throws on id.equals when the map is not empty.
     */
    public GameInfo getGameInfoById(String id) {
        GameInfo gameInfo = null;

        for (String stringKey : gameInfoMap.keySet()) {
            if (id.equals(stringKey)) {
                gameInfo = gameInfoMap.get(id);
            }

        }
        return gameInfo;
    }

    /**
     * The break right after remove stops the key-set loop before it advances again; without it,
     * the next step of the iteration would throw ConcurrentModificationException.
     */
    private void clearGameInfoFromMap(String id) {
        for (String stringKey : gameInfoMap.keySet()) {
            if (id.equals(stringKey)) {
                gameInfoMap.remove(stringKey);
                break;
            }
        }
    }

}
