// Stand-in for ActiveAndroid's Delete query (ActiveAndroid is not served by any registry).
package com.activeandroid.query;

import com.activeandroid.Model;

public class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
