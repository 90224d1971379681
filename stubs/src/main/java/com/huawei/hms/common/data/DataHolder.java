// Replaces the vendor's common library (com.huawei.hms.common.data): rows of named cells.
package com.huawei.hms.common.data;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DataHolder {
    private final List<Map<String, Object>> rows;

    private DataHolder(List<Map<String, Object>> rows) {
        this.rows = rows;
    }

    public static Builder builder(String[] columns) {
        return new Builder(columns);
    }

    public int getCount() {
        return rows.size();
    }

    /**
     * The cell of a column in a row; null when the row has no value for it.
     */
    public Object get(String column, int row) {
        return rows.get(row).get(column);
    }

    public static final class Builder {
        private final String[] columns;

        private final List<Map<String, Object>> rows = new ArrayList<>();

        private Builder(String[] columns) {
            this.columns = columns;
        }

        /**
         * Adds one row; keys that are not columns are left out.
         */
        public Builder setDataForContentValuesHashMap(HashMap<String, Object> values) {
            Map<String, Object> row = new HashMap<>();
            for (String column : columns) {
                if (values.containsKey(column)) {
                    row.put(column, values.get(column));
                }
            }
            rows.add(row);
            return this;
        }

        /**
         * Status code and metadata are dropped here; the library's holder keeps both for its
         * callers.
         */
        public DataHolder build(int statusCode, Bundle metadata) {
            return new DataHolder(rows);
        }
    }
}
