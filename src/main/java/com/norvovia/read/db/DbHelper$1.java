/*
 * Gson TypeToken subclass that captures the generic type List<PamResult> for reading lists of
 * results.
 */
package com.norvovia.read.db;

import com.google.gson.reflect.TypeToken;
import com.norvovia.common.model.PamResult;

import java.util.List;

class DbHelper$1 extends TypeToken<List<PamResult>> {
    public DbHelper$1() {
    }
}
