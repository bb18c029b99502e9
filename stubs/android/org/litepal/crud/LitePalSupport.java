// Stand-in for LitePal's org.litepal.crud.LitePalSupport (LitePal is served by no registry we can reach):
// the base of the stored entities, with the save calls the app makes.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.LitePal;
import org.litepal.Operator;

import java.util.List;

public class LitePalSupport {
    /** Row id once stored, 0 before. */
    transient long baseObjId;

    /** Inserts the entity, or updates its row when it was stored or loaded before. False on failure. */
    public boolean save() {
        try {
            SQLiteDatabase db = Operator.getDatabase();
            String table = DataHandler.table(getClass());
            ContentValues values = DataHandler.values(this);
            if (baseObjId > 0) {
                db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                long id = db.insert(table, null, values);
                if (id == -1) return false;
                baseObjId = id;
            }
            DataHandler.setId(this, baseObjId);
            return true;
        } catch (Exception e) {
            Log.e("LitePal", "save failed", e);
            return false;
        }
    }

    /** Updates every row that matches the conditions (where clause, then its ? arguments) with this entity; saves it when none does. */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) return save();
        List<? extends LitePalSupport> rows = LitePal.where(conditions).find(getClass());
        if (rows.isEmpty()) return save();
        for (LitePalSupport row : rows) {
            baseObjId = row.baseObjId;
            if (!save()) return false;
        }
        return true;
    }
}
