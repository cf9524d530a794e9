package com.google.android.trivialdrive.util;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the in-app billing helper (stubs/, not Google Play billing): only the members this project calls. */
public class Inventory {
    private final List<Purchase> purchases;

    Inventory(List<Purchase> purchases) {
        this.purchases = new ArrayList<Purchase>(purchases);
    }

    public List<Purchase> getAllPurchases() {
        return purchases;
    }
}
