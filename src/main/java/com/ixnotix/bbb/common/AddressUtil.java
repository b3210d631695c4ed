/*
 * Loads the province and city tree from an asset JSON file the first time it is asked for, then
 * keeps it in memory. One shared instance serves every caller, and the synchronized getter stops
 * two threads from reading the file at the same time.
 */
package com.ixnotix.bbb.common;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telradex.baselib.BaseApplication;

import java.util.List;

import unnamed.ExtensionsKt;

/**
 * The provinces and their cities, read once from assets/data/address.json.
 */
public class AddressUtil {

    private static final AddressUtil instance = new AddressUtil();

    private List<Address> addressList;

    public static AddressUtil getInstance() {
        return instance;
    }

    /**
     * Null when the data file cannot be read.
     */
    public synchronized List<Address> getAddressList() {
        if (addressList == null) {
            try {
                String json = ExtensionsKt.fileAsString(BaseApplication.Companion.getContext().getAssets(), "data", "address.json");
                addressList = new Gson().fromJson(json, new TypeToken<List<Address>>() {}.getType());
            } catch (Exception e) {
                // A failed read leaves addressList null, so the next call tries the whole load
                // again.
                return null;
            }
        }
        return addressList;
    }
}
