/*
 * Checks that DBHandler keeps organisation names and ids, and vial names, in the order they were
 * added, and reads names and ids back as two lists in matching order. It then checks that each
 * clear call empties its own store.
 */
package com.solvolin.samadhaan.localstorege;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DBHandlerTest {

    @Test
    public void cachesOrganisationsAndVialsUntilCleared() {
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        db.ADD_ORGDATA("City Hospital", "11");
        db.ADD_ORGDATA("Care Clinic", "12");
        db.ADD_vialDATA("EDTA");

        assertEquals(Arrays.asList("City Hospital", "Care Clinic"), db.GETORGDATA_Name());
        assertEquals(Arrays.asList("11", "12"), db.GETORGDATA_ID());
        assertEquals(Collections.singletonList("EDTA"), db.GETALL_Vial());

        db.clearAllData_org();
        db.clearAllData_vial();
        // After clearing, the getters give empty lists, not null.
        assertEquals(Collections.emptyList(), db.GETORGDATA_Name());
        assertEquals(Collections.emptyList(), db.GETALL_Vial());
    }
}
