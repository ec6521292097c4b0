package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.ralvitor.ecalendar.common.CachePaths;

/**
 * Reads etouch_ecalendar.db, unpacked from the asset etouch_ecalendar.zip: provinces, the cities
 * of each province, the districts of each city with their weather keys, and the almanac.
 * City and district queries return the columns id, name and key. Every query returns null when
 * the database could not be opened.
 */
public class CityDao {
    private SQLiteDatabase db;

    public CityDao(Context context) {
        try {
            db = SQLiteDatabase.openDatabase(CachePaths.rootDir + "etouch_ecalendar.db", null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    private Cursor query(String sql, String... args) {
        return db == null ? null : db.rawQuery(sql, args);
    }

    /** The data version (user_version) of the database, 0 when it could not be opened. */
    public int getVersion() {
        return db == null ? 0 : db.getVersion();
    }

    /** Columns id and name. */
    public Cursor queryProvinces() {
        return query("select id, name from province order by id");
    }

    /** The cities of a province. */
    public Cursor queryDistricts(int provinceId) {
        return query("select id, name, key from city where province_id = ? order by id", String.valueOf(provinceId));
    }

    /** The districts of a city, the ones a weather city is picked from. */
    public Cursor queryCities(int cityId) {
        return query("select id, name, key from district where city_id = ? order by id", String.valueOf(cityId));
    }

    public Cursor queryHotCities() {
        return query("select id, name, key from district where hot = 1 order by id");
    }

    /** Districts whose name contains the text. */
    public Cursor searchCities(String text) {
        return query("select id, name, key from district where name like ? order by id", "%" + text + "%");
    }

    /** The city with the name, e.g. 深圳. */
    public Cursor queryCity(String name) {
        return query("select id, name, key from city where name = ?", name);
    }

    /** The district with the name in the city. */
    public Cursor queryDistrict(String name, String cityId) {
        return query("select id, name, key from district where name = ? and city_id = ?", name, cityId);
    }

    public Cursor queryDistrictByName(String name) {
        return query("select id, name, key from district where name = ?", name);
    }

    /**
     * {suit, avoid} of the day, from the cycle numbers of its month and day (calGongliToNongli [4]
     * and [5]): the day's officer of the twelve (建, 除, 满...) counts from 建, the day whose branch is
     * the month's.
     */
    public String[] getSuitAndAvoid(int month, int day, Context context) {
        String[] result = {"", ""};
        Cursor c = query("select suit, avoid from almanac where officer = ?", String.valueOf(((day - month) % 12 + 12) % 12));
        if (c != null) {
            if (c.moveToFirst()) {
                result[0] = c.getString(0);
                result[1] = c.getString(1);
            }
            c.close();
        }
        return result;
    }

    public void close() {
        if (db != null) {
            db.close();
        }
    }
}
