// Stand-in for Fresco's GenericDraweeHierarchyBuilder: makes an empty hierarchy on the given resources.
package com.facebook.drawee.generic;

import android.content.res.Resources;

public class GenericDraweeHierarchyBuilder {
    private final Resources mResources;

    public GenericDraweeHierarchyBuilder(Resources resources) {
        mResources = resources;
    }

    public GenericDraweeHierarchy build() {
        return new GenericDraweeHierarchy(mResources);
    }
}
