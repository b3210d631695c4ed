/*
 * Keeps an in-memory list of profession types that getData fills asynchronously from the server.
 * Until that reply arrives, getTypeList returns an empty list and getTypeName returns null for
 * every id. Each successful reply replaces the whole list, while a failed call leaves the previous
 * contents in place.
 */
package com.ixnotix.bbb.common;

import com.ixnotix.bbb.common.bean.BuildType;
import com.ixnotix.bbb.common.net.ICommonService;
import com.ixnotix.bbb.common.net.ListCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The profession (build) types, loaded from the server by getData.
 */
public class BuildTypeUtil {

    public static final BuildTypeUtil INSTANCE = new BuildTypeUtil();

    private final List<BuildType> typeList = new ArrayList<>();

    public void getData() {
        ICommonService.Companion.get().getBuildType("common", "getBuildType").enqueue(new ListCallback<BuildType>() {
            @Override
            public void succ(List<? extends BuildType> response) {
                typeList.clear();
                if (response != null) typeList.addAll(response);
            }

            @Override
            public void fail(String msg) {
            }
        });
    }

    public List<BuildType> getTypeList() {
        return typeList;
    }

    /**
     * Null for an id that is not in the list.
     */
    public String getTypeName(Long id) {
        for (BuildType type : typeList) {
            // The null check on id comes first, so an absent id matches no entry and the loop ends
            // with null.
            if (id != null && type.getId() == id) return type.getName();
        }
        return null;
    }
}
